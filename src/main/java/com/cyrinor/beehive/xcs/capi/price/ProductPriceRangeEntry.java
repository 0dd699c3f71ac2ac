package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * A price range entry defines a range of prices, established by a minimum
 * price entry and a maximum price entry.
 */
public class ProductPriceRangeEntry extends ProductPriceEntry
{
    /** The entry containing the minimum price */
    private ProductPriceEntry minimum = null;
    /** The  entry containing the maximum price */
    private ProductPriceEntry maximum = null;

    /**
     * Creates a range entry without a quantity or bounds.
     */
    public ProductPriceRangeEntry()
    {
    }

    /**
     * Returns the minimum price specified for this range entry. In case the minimum could not be found <code>null</code>
     * is returned.
     * @return the entry with the minimum price or <code>null</code>
     */
    public ProductPriceEntry getMinimum()
    {
        return minimum;
    }

    /**
     * Sets the minimum price specified for this range entry.
     * @param minimum minimum price entry or <code>null</code>
     */
    public void setMinimum(ProductPriceEntry minimum)
    {
        this.minimum = minimum;
    }

    /**
     * Returns the maximum price specified for this range entry. In case the maximum could not be found <code>null</code>
     * is returned.
     * @return the entry with the maximum price or <code>null</code>
     */
    public ProductPriceEntry getMaximum()
    {
        return maximum;
    }

    /**
     * Sets maximum price specified for this range entry.
     * @param maximum the entry with the maximum price or <code>null</code>
     */
    public void setMaximum(ProductPriceEntry maximum)
    {
        this.maximum = maximum;
    }

    /**
     * Returns the own price if available, otherwise the minimum price if available,
     * otherwise the maximum price if a maximum entry is set, otherwise the own price.
     * @return the price of this range entry
     * @see com.cyrinor.beehive.xcs.capi.price.ProductPriceEntry#getPrice()
     */
    @Override
    public Money getPrice()
    {
        // Order: own price if available, else the minimum's price if available. Otherwise the
        // maximum's price is returned as is, even when it is unavailable or null, and only without
        // a maximum does the own price come back.
        Money price = null;
        Money localPrice = super.getPrice();
        if (localPrice != null && localPrice.isAvailable())
        {
            price = localPrice;
        }
        else if (minimum != null)
        {
            Money minimumPrice = minimum.getPrice();
            if (minimumPrice != null && minimumPrice.isAvailable())
            {
                price = minimumPrice;
            }
        }

        // Example: own price unavailable, minimum unavailable, maximum set; the result is the
        // maximum's price.
        if (price == null && maximum != null)
        {
            return maximum.getPrice();
        }

        if (price == null)
        {
            price = localPrice;
        }
        
        return price;
    }


}
