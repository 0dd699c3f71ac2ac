package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * The Interface ProductPriceSelectionStrategy.
 * 
 * A ProductPriceSelectionStrategy allows to define your own strategy to select among
 * different prices. It is a comparator.
 */
public interface ProductPriceSelectionStrategy
{
	/**
	 * Gets the strategy name.
	 *
     * @return the strategy name
     * @throws SystemException when retrieving the strategy name fails
	 */
    public String getStrategyName()
	throws SystemException;

	/**
	 * This method allows the comparison of two different prices 
     * and decides upon the applied strategy which of 
     * variant should be taken instead of the other.        
	 * 
	 * The method follows the definition of the <b>java.util.Comparator</b>.
	 * 
     * @param price1 the first price to be compared.
     * @param price2 the second price to be compared.
     * @return a negative integer, zero, or a positive integer as the first 
     *         argument is less than, equal to, or greater than the second
     * @throws SystemException when the comparison fails
	 */
	public int compare(Money price1, Money price2)
	throws SystemException;
}
