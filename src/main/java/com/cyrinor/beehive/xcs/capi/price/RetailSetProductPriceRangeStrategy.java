package com.cyrinor.beehive.xcs.capi.price;

import java.util.Collection;

/**
 * Price range strategy for retail sets.
 *
 * The lower bound is the lowest price of the assigned products and the upper bound is the sum
 * of the prices of all assigned products.
 */
public class RetailSetProductPriceRangeStrategy extends AbstractProductPriceRangeStrategy
{
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceRangeStrategy#getLowerBound(java.util.Collection)
     */
    public ProductPriceEntry getLowerBound(Collection<ProductPriceEntry> priceEntries)
    {
        // The lower bound is the minimum of the entries, while the upper bound below is their sum.
        // For entries priced 5, 7 and 10 the range is 5 to 22.
        return getMinimumPrice(priceEntries);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceRangeStrategy#getUpperBound(java.util.Collection)
     */
    public ProductPriceEntry getUpperBound(Collection<ProductPriceEntry> priceEntries)
    {
        // Summing instead of taking the maximum is the only difference from the variation master
        // strategy.
        return getSumPrice(priceEntries);
    }
}
