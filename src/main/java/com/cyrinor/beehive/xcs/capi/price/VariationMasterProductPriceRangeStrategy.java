package com.cyrinor.beehive.xcs.capi.price;

import java.util.Collection;

/**
 * Price range strategy for variation masters.
 * 
 * The lower bound is the lowest price of all items of a master and
 * the upper bound is the highest price of all items of a master. 
 */
public class VariationMasterProductPriceRangeStrategy extends AbstractProductPriceRangeStrategy
{
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceRangeStrategy#getLowerBound(java.util.Collection)
     */
    public ProductPriceEntry getLowerBound(Collection<ProductPriceEntry> priceEntries)
    {
        // The range runs from the cheapest to the dearest item of the master. For items priced 5,
        // 7 and 10 it is 5 to 10.
        return getMinimumPrice(priceEntries);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceRangeStrategy#getUpperBound(java.util.Collection)
     */
    public ProductPriceEntry getUpperBound(Collection<ProductPriceEntry> priceEntries)
    {
        // This takes the maximum rather than the sum; the retail set strategy adds the prices up
        // instead.
        return getMaximumPrice(priceEntries);
    }
}
