package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ProductCostPrice and ProductListPrice extend this interface and only redeclare getProduct().
 */
public interface ProductPrice
{
	/**
	 * This method gets the amount contained in the object of this price type (abstract class).
	 *
	 * @return the exported amount of the object.
	 */
	 Money getAmount();

	 /**
	 * This method return the last modification date for the price.
	 * @return lastModified date
	 */
	Date getLastModified();

	/**
	 * This method sets the last modification date for the price.
	 * @param date new lastModified date
	 */
	void setLastModified(Date date);
	
	ProductPrice getOriginalPrice();

	/**
	 * @return the product UUID
	 */
	String getProductID();

	/**
	 * @return the currency mnemonic.
	 */
	String getCurrency();

	BigDecimal getValue();

	void setValue(BigDecimal priceValue);
	
	boolean isNetPrice();
	
	void setNetPrice(boolean theNetPrice);

	/**
	 * This method sets the domain ID.
	 *
	 */
	void setDomainID(String domainID);

	/**
	 * This method returns the domain ID.
	 *
	 */
	String getDomainID();
	
	/**
	 * Redeclared in ProductCostPrice and ProductListPrice, so a change to this signature must be
	 * made there as well.
	 */
	Product getProduct();
}
