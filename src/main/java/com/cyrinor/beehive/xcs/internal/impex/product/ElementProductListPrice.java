package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Element;

/**
 * Holds a parsed product list price: the currency, the price as given in the import file, the net
 * price flag and the optimistic control attribute (oca) that the bulkers write.
 */
public class ElementProductListPrice extends Element
{
    protected String currency;

    protected String price;

    protected boolean netPrice;

    /**
     * The bulkers write a new price with this optimistic control attribute.
     */
    protected int oca = 0;

    public ElementProductListPrice()
    {
        super();
    }

    /**
     * @return the currency code of the price
     */
    public String getCurrency()
    {
        return currency;
    }

    /**
     * @param aCurrency the currency code of the price
     */
    public void setCurrency(String aCurrency)
    {
        currency = aCurrency;
    }

    /**
     * @return the price as given in the import file; the validator checks that it is numeric
     */
    public String getPrice()
    {
        return price;
    }

    /**
     * @param aPrice the price as given in the import file
     */
    public void setPrice(String aPrice)
    {
        price = aPrice != null ? aPrice.trim() : null;
    }

    /**
     * @return <code>true</code> if the price is a net price
     */
    public boolean isNetPrice()
    {
        return netPrice;
    }

    /**
     * Sets the net price flag from the value of the "net-price" attribute: "1" or "true" (in any
     * letter case) stand for a net price, anything else for a gross price.
     *
     * @param aFlag the attribute value
     */
    public void setNetPriceFlag(String aFlag)
    {
        netPrice = aFlag != null && ("1".equals(aFlag.trim()) || "true".equalsIgnoreCase(aFlag.trim()));
    }

    /**
     * @return the optimistic control attribute of the price
     */
    public int getOca()
    {
        return oca;
    }
}
