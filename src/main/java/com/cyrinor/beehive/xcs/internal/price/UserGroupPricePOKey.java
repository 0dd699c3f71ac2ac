package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * UserGroupPricePOKey
 */
public class UserGroupPricePOKey
    extends ORMObjectKey
{
    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     * SKU of the product reference
     */
    private String productRefSKU;

    /**
     * domain name of the product reference
     */
    private String productRefDomainName;

    /** ID of the user group */
    private String userGroupID;

    /** place holder for the user group domain ID  */
    private String userGroupDomainID;
    
    /** ISO code of the currency */
    private String currency;

    /**
     * Initializes a new UserGroupPricePOKey.
     */
    public UserGroupPricePOKey()
    {
    }

    /**
     * Creates a new UserGroupPricePOKey object.
     *
     * @param productRefSKU        the productRefSKU for the product of the UserGroupPricePO
     * @param aProductRefDomainName the domain name of the product of the UserGroupPricePO
     * @param userGroupID   the ID of the user group of the UserGroupPricePO
     * @param aUserGroupDomainID   the domain ID of the user group of the UserGroupPricePO
     * @param currency      the iso code of the currency of the UserGroupPricePO
     */
    public UserGroupPricePOKey(String productRefSKU,
                               String aProductRefDomainName, 
                               String userGroupID, 
                               String aUserGroupDomainID, 
                               String currency)
    {
        // Values are stored as given. hashCode and equals read all five fields, so each must be
        // non-null before the key is hashed or compared.
        this.productRefSKU = productRefSKU;
        this.productRefDomainName = aProductRefDomainName;
        this.userGroupID = userGroupID;
        this.userGroupDomainID = aUserGroupDomainID;
        this.currency = currency;
    }

    /**
     * Returns the key attribute product reference SKU of the UserGroupPricePO.
     *
     * @return the key attribute product reference SKU of the UserGroupPricePO
     */
    public String getProductRefSKU()
    {
        return productRefSKU;
    }

    /**
     * Sets the key attribute product reference SKU of the UserGroupPricePO.
     * 
     * @param value the key attribute product reference SKU of the UserGroupPricePO
     */
    public void setProductRefSKU( String value)
    {
        // Changing a field of a key already held in a hashed collection changes its hash, and the
        // collection can then no longer find it.
        productRefSKU = value;
    }

    /**
     * Returns the key attribute product reference domain name of the UserGroupPricePO.
     *
     * @return the key attribute product reference domain name of the UserGroupPricePO
     */
    public String getProductRefDomainName()
    {
        return productRefDomainName;
    }

    /**
     * Sets the key attribute product reference domain name of the UserGroupPricePO.
     *
     * @param value the key attribute product reference domain name of the UserGroupPricePO
     */
    public void setProductRefDomainName( String value)
    {
        productRefDomainName = value;
    }

    /**
     * Returns the key attribute user group ID of the UserGroupPricePO.
     *
     * @return the key attribute user group ID of the UserGroupPricePO
     */
    public String getUserGroupID()
    {
        return userGroupID;
    }

    /**
     * Sets the key attribute user Group ID of the UserGroupPricePO.
     *
     * @param value the key attribute user group ID of the UserGroupPricePO
     */
    public void setUserGroupID( String value)
    {
        userGroupID = value;
    }

    /**
     * Returns the key attribute user group domain ID of the UserGroupPricePO.
     *
     * @return the key attribute user group domain ID of the UserGroupPricePO
     */
    public String getUserGroupDomainID()
    {
        return userGroupDomainID;
    }

    /**
     * Sets the key attribute user group domain ID of the UserGroupPricePO.
     *
     * @param value the key attribute user group domain ID of the UserGroupPricePO
     */
    public void setUserGroupDomainID( String value)
    {
        userGroupDomainID = value;
    }

    /**
     * Returns the key attribute currency of the UserGroupPricePO.
     *
     * @return the key attribute currency of the UserGroupPricePO
     */
    public String getCurrency()
    {
        return currency;
    }

    /**
     * Sets the key attribute currency of the UserGroupPricePO.
     *
     * @param value the key attribute currency of the UserGroupPricePO
     */
    public void setCurrency( String value )
    {
        currency = value;
    }

    /**
     * @see Object#hashCode()
     */
    public int hashCode()
    {
        int hash = 0;
       
        // The key's hash is the XOR of the five field hashes, in the same layout as
        // ScaledPricePOKey. A null field throws NullPointerException here.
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
    public boolean equals( Object anObject)
    {
        // The same instance is equal even when its fields are null, because this returns before
        // any field is read.
        if (this == anObject)
        {
            return true;
        }

        // Only keys of this class or a subclass can match. A ScaledPricePOKey with the same five
        // values is never equal to this key.
        if (anObject != null && anObject instanceof UserGroupPricePOKey)
        {
            UserGroupPricePOKey that = (UserGroupPricePOKey)anObject;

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
        // Example: com.cyrinor.beehive.xcs.internal.price.UserGroupPricePOKey[A-1, Shop, G1, D1,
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
