package com.cyrinor.beehive.xcs.internal.productcompleteness;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Class to represent the unique id of an ProductCompletenessPO
 */
public class ProductCompletenessPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    /** key attribute */
    private String productID;

    /** key attribute */
    private String domainID;

    /**
     * Constructor of the key.
     */
    public ProductCompletenessPOKey()
    {
    }

    /**
     * Creates the key of its parts. All parts are required.
     */
    public ProductCompletenessPOKey(String productID, String domainID)
    {
        this.productID = productID;
        this.domainID = domainID;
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

    @Override
    public int hashCode()
    {
        int h = 0;
        h = 31 * h + (productID != null ? productID.hashCode() : 0);
        h = 31 * h + (domainID != null ? domainID.hashCode() : 0);
        return h;
    }

    @Override
    public boolean equals(Object objectToCompareWith)
    {
        if (this == objectToCompareWith)
        {
            return true;
        }
        if (!(objectToCompareWith instanceof ProductCompletenessPOKey))
        {
            return false;
        }
        ProductCompletenessPOKey that = (ProductCompletenessPOKey)objectToCompareWith;
        return java.util.Objects.equals(productID, that.productID)
            && java.util.Objects.equals(domainID, that.domainID);
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "[" + productID + ", " + domainID + "]";
    }
}
