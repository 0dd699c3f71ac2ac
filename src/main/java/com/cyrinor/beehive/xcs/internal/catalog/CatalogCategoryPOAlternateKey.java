package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

/**
 * This class is the alternate key object for instances of class
 * CatalogCategoryPO
 */
public class CatalogCategoryPOAlternateKey extends ORMObjectAlternateKey
{
    private static final long serialVersionUID = 1L;

    private String name;

    private String domainID;


    /**
     * Default constructor
     */
    public CatalogCategoryPOAlternateKey()
    {
        super();
    }

    /**
     * Constructor with property initialization.
     */
    public CatalogCategoryPOAlternateKey(String name, String domainID)
    {
        // Either field may be null. A key whose fields are both null is the null key.
        this.name = name;
        this.domainID = domainID;
    }

    /** Give access to 'name'. */
    public String getName()
    {
        return this.name;
    }

    /** Give access to 'name'. */
    public void setName(String value)
    {
        this.name = value;
    }

    /** Give access to 'domainID'. */
    public String getDomainID()
    {
        return this.domainID;
    }

    /** Give access to 'domainID'. */
    public void setDomainID(String value)
    {
        this.domainID = value;
    }

    /** Check whether the key is the null key. */
    public boolean isNullKey()
    {
        // A key with only one of the two fields set is not a null key.
        return ((this.name == null) && (this.domainID == null));
    }

    /**
     * This method returns the hash code of the CatalogCategoryPOAlternateKey
     * based on name and domainID.
     */
    @Override
    public int hashCode()
    {
        // The field hashes are XOR-ed, and a null field adds nothing. For example, name "a" with a
        // null domainID hashes to "a".hashCode(), which is 97. Swapping the name and domainID
        // values gives the same hash, and equal non-null values cancel to 0; equals still tells
        // such keys apart.
        int hash = 0;
        if (this.name != null)
        {
            hash ^= this.name.hashCode();
        }
        if (this.domainID != null)
        {
            hash ^= this.domainID.hashCode();
        }
        return hash;
    }

    /**
     * Checks if the specified key object is equal to this
     * CatalogCategoryPOAlternateKey by comparing the attributes
     * name and domainID.
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        // A null key equals only the very same instance. Two distinct null keys are never equal,
        // so a null key never matches another key in a lookup.
        if (this.isNullKey())
        {
            return false;
        }
        if ((anObject == null) || !(anObject instanceof CatalogCategoryPOAlternateKey))
        {
            return false;
        }
        CatalogCategoryPOAlternateKey that = (CatalogCategoryPOAlternateKey) anObject;
        // Each field is compared null-safely. Two nulls match, and a null against a non-null value
        // does not.
        if ((this.name != null) && !this.name.equals(that.name))
        {
            return false;
        }
        if ((this.name == null) && (that.name != null))
        {
            return false;
        }
        if ((this.domainID != null) && !this.domainID.equals(that.domainID))
        {
            return false;
        }
        if ((this.domainID == null) && (that.domainID != null))
        {
            return false;
        }
        return true;
    }

    /**
     * Print the key to a string representation for debugging use.
     */
    @Override
    public String toString()
    {
        // Null fields are printed as "null" by StringBuilder.append.
        StringBuilder buf = new StringBuilder("com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOAlternateKey[");
        buf.append(this.name);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append("]");
        return buf.toString();
    }
}
