package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * ScaledPricePOKey
 */
public class ScaledPricePOKey extends ORMObjectKey
{
    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = 1L;

    /** the key attribute 'SKU' of product reference of the the ScaledPricePO.*/
    private String productRefSKU;

    /** the key attribute 'domain name' of product reference of the the ScaledPricePO.*/
    private String productRefDomainName;

    /** the key attribute 'user group ID' of the the ScaledPricePO. */
    private String userGroupID;

    /** the key attribute 'user group Domain ID' of the the ScaledPricePO. */
    private String userGroupDomainID;

    /** the key attribute 'currency' of the ScaledPricePO.  */
    private String currency;

    /**
     * Initializes a new instance of a ScaledPricePOKey.
     */
    public ScaledPricePOKey()
    {
    }

    /**
     * Creates a new ScaledPricePOKey object.
     *
     * @param aProductRefSKU ScaledPricePO::productRefSKU.
     * @param aProductRefDomainName ScaledPricePO::productRefDomainName.
     * @param aUserGroupID  ScaledPricePO::userGroupID.
     * @param aUserGroupDomainID ScaledPricePO::userGroupDomainID.
     * @param aCurrency ScaledPricePO::currency.
     */
    public ScaledPricePOKey(String aProductRefSKU, String aProductRefDomainName, String aUserGroupID,
                            String aUserGroupDomainID, String aCurrency)
    {
        // Values are stored as given. hashCode and equals read all five fields, so every field
        // must be non-null before the key is hashed or compared.
        this.productRefSKU = aProductRefSKU;
        this.productRefDomainName = aProductRefDomainName;
        this.userGroupID = aUserGroupID;
        this.userGroupDomainID = aUserGroupDomainID;
        this.currency = aCurrency;
    }

    /**
     * Returns the key attribute productRefSKU of the ScaledPricePO.
     *
     * @return the key attribute productRefSKU
     */
    public String getProductRefSKU()
    {
        return productRefSKU;
    }

    /**
     * Sets the key attribute productRefSKU of the ScaledPricePO.
     *
     * @param value the key attribute 'SKU' of product reference of the ScaledPricePO.
     */
    public void setProductRefSKU(String value)
    {
        // Changing a field of a key already held in a hashed collection changes its hash, and the
        // collection can then no longer find it.
        productRefSKU = value;
    }

    /**
     * Gets the key attribute productRefDomainName of the ScaledPricePO.
     *
     * @return the key attribute productRefDomainName
     */
    public String getProductRefDomainName()
    {
        return productRefDomainName;
    }

    /**
     * Sets the key attribute productRefDomainName of the ScaledPricePO.
     *
     * @param value the key attribute productRefDomainName of product reference of the ScaledPricePO.
     */
    public void setProductRefDomainName(String value)
    {
        productRefDomainName = value;
    }

    /**
     * Gets the key attribute user group ID of the ScaledPricePO.
     *
     * @return the key attribute user group ID
     */
    public String getUserGroupID()
    {
        return userGroupID;
    }

    /**
     * Sets the key attribute user group ID of the ScaledPricePO.
     *
     * @param value the key attribute user group ID of the ScaledPricePO.
     */
    public void setUserGroupID(String value)
    {
        userGroupID = value;
    }

    /**
     * Gets the key attribute domain ID of the user group.
     *
     * @return the key attribute user group domain ID
     */
    public String getUserGroupDomainID()
    {
        return userGroupDomainID;
    }

    /**
     * Sets the key attribute domain ID of the user group.
     *
     * @param value the key attribute user group domain ID of the ScaledPricePO.
     */
    public void setUserGroupDomainID(String value)
    {
        userGroupDomainID = value;
    }

    /**
     * Gets the key attribute currency of the ScaledPricePO.
     *
     * @return the key attribute currency.
     */
    public String getCurrency()
    {
        return currency;
    }

    /**
     * Sets the key attribute currency of the ScaledPricePO.
     *
     * @param value the key attribute currency of the ScaledPricePO.
     */
    public void setCurrency(String value)
    {
        currency = value;
    }

    /**
     * @see Object#hashCode()
     */
    public int hashCode()
    {
        int hash = 0;
        // The key's hash is the XOR of the five field hashes. A null field throws
        // NullPointerException here.
        hash ^= productRefSKU.hashCode();
        hash ^= productRefDomainName.hashCode();
        hash ^= userGroupID.hashCode();
        hash ^= userGroupDomainID.hashCode();
        hash ^= currency.hashCode();
        return hash;
    }

    /**
     * @see Object#equals(Object)
     */
    public boolean equals(Object anObject)
    {
        // The same instance is equal even when its fields are null, because this returns before
        // any field is read.
        if (this == anObject)
        {
            return true;
        }
        // Only keys of this class or a subclass can match. A UserGroupPricePOKey with the same
        // five values is never equal to this key.
        if (anObject != null && anObject instanceof ScaledPricePOKey)
        {
            ScaledPricePOKey that = (ScaledPricePOKey)anObject;
            // Fields are compared in key order, and the first difference ends the check. A null
            // field on this side throws, while a null on the other side only yields false.
            if (!this.productRefSKU.equals(that.productRefSKU))
            {
                return false;
            }
            if (!this.productRefDomainName.equals(that.productRefDomainName))
            {
                return false;
            }
            if (!this.userGroupID.equals(that.userGroupID))
            {
                return false;
            }
            if (!this.userGroupDomainID.equals(that.userGroupDomainID))
            {
                return false;
            }
            if (!this.currency.equals(that.currency))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * @see Object#toString()
     */
    public String toString()
    {
        // Example: com.cyrinor.beehive.xcs.internal.price.ScaledPricePOKey[A-1, Shop, G1, D1,
        // USD]. A null field prints as "null".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(productRefSKU);
        buf.append(", ");
        buf.append(productRefDomainName);
        buf.append(", ");
        buf.append(userGroupID);
        buf.append(", ");
        buf.append(userGroupDomainID);
        buf.append(", ");
        buf.append(currency);
        buf.append("]");
        return buf.toString();
    }

}
