package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.foundation.quantity.Money;

public class ProductPriceSelectionStrategyImpl implements ProductPriceSelectionStrategy
{

    private String strategyName = null;
	
	public ProductPriceSelectionStrategyImpl(String strategyName) {
		this.strategyName = strategyName;
	}

    /**
     *  Available prices are compared by value and are ordered before
     *  prices that are <code>null</code> or not available.
     */
	@Override
    public int compare(Money price1, Money price2)
	{
	    // Each side scores 1 if available, else -1. A sum of 2 means both are available and are
	    // compared by value. Otherwise the result is the score difference: available against
	    // unavailable gives -2, so available sorts first, and two unavailable prices give 0.
	    int price1Value = price1 != null && price1.isAvailable() ? 1 : -1;
	    int price2Value = price2 != null && price2.isAvailable() ? 1 : -1;
	    
	    if ((price1Value + price2Value) == 2)
	    {
	        return price1.getValue().compareTo(price2.getValue());
	    }
	    return price2Value - price1Value;
	}

    /**
     * Get the strategy name
     *
     * @return the strategy name
     */
	@Override
    public String getStrategyName()
    {
        return strategyName;
    }
}
