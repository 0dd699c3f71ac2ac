package com.cyrinor.beehive.xcs.capi.price;

import java.util.Collection;

/**
 * A <code>ProductPriceRangeStrategy</code> is used to retrieve the lower bound and upper bound
 * of a range of prices.
 * For each range strategy a <code>ProductPriceSelectionStrategy</code> is needed to determine different prices from
 * the same price repository.
 */
public interface ProductPriceRangeStrategy
{
    /**
     * This method provides the logic to get the lower bound price from a collection of price entries, that is valid
     * for the current session. <br>
     *
     * @param priceEntries The list with valid price entries for a product.
     * @return Returns the price with the lowest price possible as specified in this strategy.
     */
    public ProductPriceEntry getLowerBound(Collection<ProductPriceEntry> priceEntries);

    /**
     * This method provides the logic to get the upper bound price from a collection of price entries, that is valid
     * for the current session. <br>
     *
     * @param priceEntries The list with valid price entries for a product.
     * @return Returns the price with the highest price possible as specified in this strategy.
     */
    public ProductPriceEntry getUpperBound(Collection<ProductPriceEntry> priceEntries);

    /**
     * Determines the validity period for the input price entry collection. 
     * @param priceEntries The list of price entries valid for a product.
     * @return the validity period of the price entries
     */
    public ProductPriceValidityPeriod getValidityPeriod(Collection<ProductPriceEntry> priceEntries);

    /**
     * Detects the range for a normally unknown amount of price entries. The range is established by
     * a minimum and maximum price that fits in the scope of this range definition. 
     * @param priceEntries The list of price entries valid for a product.
     * @return Returns the range spanned up by minimum and maximum price of a the price range bounds.
     */
    public ProductPriceRangeEntry getProductPriceRange(Collection<ProductPriceEntry> priceEntries);

    /**
     * Returns the selection strategy to determine different price entries in the repository using this
     * range strategy. This can be used e.g. to get prices for different user groups respectively to
     * establish a repository for price entries that base on the currency used.
     * @return A strategy to determine the appropriate price entry list for a range determination.
     */
    public ProductPriceSelectionStrategy getProductPriceSelectionStrategy();

    /**
     * Set the selection strategy to determine different price entries in the repository using this range strategy.
     * @param strategy A strategy to determine the appropriate price entry list for a range determination.
     */
    public void setProductPriceSelectionStrategy(ProductPriceSelectionStrategy strategy);
}
