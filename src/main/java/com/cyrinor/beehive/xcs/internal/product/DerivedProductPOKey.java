/*
 * Holds a base product ID and a domain ID; two keys are equal only when both IDs match, and both
 * must be non-null before hashCode or equals is used, since both methods dereference them.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The key for uniquely identifying a persistent business object of type DerivedProductPO.
 */
public class DerivedProductPOKey extends ORMObjectKey
{

    private static final long serialVersionUID = 1L;
    private String baseProductID;
    private String domainID;

    public DerivedProductPOKey()
    {
        super();
    }

    public DerivedProductPOKey(String aBaseProductID, String aDomainID)
    {
        super();
        this.baseProductID = aBaseProductID;
        this.domainID = aDomainID;
    }

    public String getBaseProductID()
    {
        return this.baseProductID;
    }

    public void setBaseProductID(String aValue)
    {
        this.baseProductID = aValue;
    }

    public String getDomainID()
    {
        return this.domainID;
    }

    public void setDomainID(String aValue)
    {
        this.domainID = aValue;
    }

    /**
     * The two string hashes are XORed, so swapping the values gives the same hash, for example
     * ("a","b") and ("b","a"), and equal IDs such as ("x","x") hash to 0; equals still tells these
     * keys apart.
     */
    public int hashCode()
    {
        int hash = 0;
        hash ^= this.baseProductID.hashCode();
        hash ^= this.domainID.hashCode();
        return hash;
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        if ((anObject == null) || !(anObject instanceof DerivedProductPOKey))
        {
            return false;
        }

        DerivedProductPOKey that = (DerivedProductPOKey) anObject;

        if (!this.baseProductID.equals(that.baseProductID))
        {
            return false;
        }

        if (!this.domainID.equals(that.domainID))
        {
            return false;
        }

        return true;
    }

    /**
     * Produces the class name followed by the two IDs in brackets, base product first, as in "[P1,
     * D1]".
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder(this.getClass().getName());

        buf.append("[");
        buf.append(this.baseProductID);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append("]");

        return buf.toString();
    }
}
