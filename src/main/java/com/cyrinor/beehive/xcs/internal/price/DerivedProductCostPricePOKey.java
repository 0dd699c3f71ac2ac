package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Class to represent the unique id of an DerivedProductCostPricePO
 */
public class DerivedProductCostPricePOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    /** key attribute */
    private String productID;

    /** key attribute */
    private String domainID;

    /** key attribute */
    private String currency;

    /**
     * Constructor of the key.
     */
    public DerivedProductCostPricePOKey()
    {
    }

    /**
     * Creates the key of its parts. All parts are required.
     */
    public DerivedProductCostPricePOKey(String productID, String domainID, String currency)
    {
        this.productID = productID;
        this.domainID = domainID;
        this.currency = currency;
    }

    /**
     * @return the productID attribute of this key
     */
    public String getProductID()
    {
        return productID;
    }

    /**
     * @param avalue the new value of the productID attribute
     */
    public void setProductID(String avalue)
    {
        productID = avalue;
    }

    /**
     * @return the domainID attribute of this key
     */
    public String getDomainID()
    {
        return domainID;
    }

    /**
     * @param avalue the new value of the domainID attribute
     */
    public void setDomainID(String avalue)
    {
        domainID = avalue;
    }

    /**
     * @return the currency attribute of this key
     */
    public String getCurrency()
    {
        return currency;
    }

    /**
     * @param avalue the new value of the currency attribute
     */
    public void setCurrency(String avalue)
    {
        currency = avalue;
    }

    @Override
    public int hashCode()
    {
        int h = 0;
        h = 31 * h + (productID != null ? productID.hashCode() : 0);
        h = 31 * h + (domainID != null ? domainID.hashCode() : 0);
        h = 31 * h + (currency != null ? currency.hashCode() : 0);
        return h;
    }

    @Override
    public boolean equals(Object objectToCompareWith)
    {
        if (this == objectToCompareWith)
        {
            return true;
        }
        if (!(objectToCompareWith instanceof DerivedProductCostPricePOKey))
        {
            return false;
        }
        DerivedProductCostPricePOKey that = (DerivedProductCostPricePOKey)objectToCompareWith;
        return java.util.Objects.equals(productID, that.productID)
            && java.util.Objects.equals(domainID, that.domainID)
            && java.util.Objects.equals(currency, that.currency);
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "[" + productID + ", " + domainID + ", " + currency + "]";
    }
}
