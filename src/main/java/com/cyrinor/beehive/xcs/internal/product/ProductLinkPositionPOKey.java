package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * ProductLinkPositionPOKey is the primary key implementation of class
 * com.cyrinor.beehive.xcs.internal.product.ProductLinkPositionPO.
 */
public class ProductLinkPositionPOKey
    extends ORMObjectKey
{
    //------------------------------------------------------------
    // serialization
    //------------------------------------------------------------

    /** the serial version UID */
    private static final long serialVersionUID = 1L;

    //------------------------------------------------------------
    // private members
    //------------------------------------------------------------

    /** link id */
    private String linkID;

    /** domain id */
    private String domainID;

    //------------------------------------------------------------
    // public constructors
    //------------------------------------------------------------

    /** default constructor needed for proper serialization */
    public ProductLinkPositionPOKey()
    {
        // default constructor
    }

    /**
     * Creates a new object of class ProductLinkPositionPOKey with
     * the values of the given attributes.
     *
     * @param aLinkID     the UUID of the product link
     * @param aDomainID   the ID of the domain
     */
    public ProductLinkPositionPOKey(String aLinkID,
                                    String aDomainID)
    {
        // Both fields must be non-null before hashCode or equals is called, because both methods
        // dereference them.
        linkID = aLinkID;
        domainID = aDomainID;
    }

    //------------------------------------------------------------
    // public accessor methods
    //------------------------------------------------------------

    /**
     * Accessor method for the (mandatory) member variable linkID.
     *
     * @return the link id
     */
    public String getLinkID()
    {
        return linkID;
    }

    /**
     * Mutator method for the (mandatory) member variable linkID.
     *
     * @param newValue  the new link id
     */
    public void setLinkID(String newValue)
    {
        // Changing a field after the key is stored in a hash-based collection changes its hash,
        // and the entry may then no longer be found.
        linkID = newValue;
    }

    /**
     * Accessor method for the (mandatory) member variable domainID.
     *
     * @return the domain id
     */
    public String getDomainID()
    {
        return domainID;
    }

    /**
     * Mutator method for the (mandatory) member variable domainID.
     *
     * @param newValue  the new domain id
     */
    public void setDomainID(String newValue)
    {
        domainID = newValue;
    }

    //------------------------------------------------------------
    // public methods
    //------------------------------------------------------------

    /**
     * Returns a hash code value for this object.
     * See {@link java.lang.Object#hashCode Object.hashCode}
     *
     * @return the hash code
     */
    public int hashCode()
    {
        int hash = 0;
        // XOR is symmetric, so swapping linkID and domainID gives the same hash, and equal values
        // cancel: ("a", "a") gives 97 ^ 97 = 0. equals still tells such keys apart.
        hash ^= linkID.hashCode();
        hash ^= domainID.hashCode();
        return hash;
    }

    /**
     * Returns <code>true</code> if this attribute key and the object
     * passed in are considered equal.
     *
     * @param anObject  the object to test for equality
     *
     * @return <code>true</code> if equal and <code>false</code> otherwise
     */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        // instanceof also admits subclasses. Both fields are compared with String.equals, so the
        // comparison is exact and case-sensitive.
        if ((anObject != null) && (anObject instanceof ProductLinkPositionPOKey))
        {
            ProductLinkPositionPOKey that = (ProductLinkPositionPOKey)anObject;
            if (!(this.linkID.equals(that.linkID)))
            {
                return false;
            }
            if (!(this.domainID.equals(that.domainID)))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a string representation of associated attribute
     * key object.
     *
     * @return the string representation
     */
    public String toString()
    {
        // Example output: "...ProductLinkPositionPOKey[L1, D1]". Because getClass is used, a
        // subclass prints its own name.
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(this.linkID);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append("]");
        return buf.toString();
    }

}
