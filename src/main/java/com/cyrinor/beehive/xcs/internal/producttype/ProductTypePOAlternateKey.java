package com.cyrinor.beehive.xcs.internal.producttype;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

/**
 * This is the alternate key representation of a {@link ProductTypePO}
 * instance. This key class is used to query single instances or
 * collections of instances of this object, using the alternate
 * key API of the ORM object factory.
 * Fields of this class consist of single attributes of this
 * object.
 */
public class ProductTypePOAlternateKey extends ORMObjectAlternateKey
{
    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds the name field (part of the alternate key) of this instance.
     */
    private String name;

    /**
     * Holds the domainID field (part of the alternate key) of this instance.
     */
    private String domainID;


    /**
     * The default constructor. It does nothing.
     */
    public ProductTypePOAlternateKey()
    { }


    /**
     * The standard constructor. It creates an instance of a product type key
     * and initializes the key fields properly.
     * 
     * @param name The name field of this alternate key.
     * @param domainID The domainID field of this alternate key.
     */
    public ProductTypePOAlternateKey(String name, String domainID)
    {
        // The name and domainID together form the lookup pair for a product type within one
        // domain.
        this.name = name;
        this.domainID = domainID;
    }


    /**
     * @return the name field of this alternate key. 
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Sets the name field of this alternate key to the given value
     * <CODE>value</CODE>.
     */
    public void setName(String value)
    {
        this.name = value;
    }


    /**
     * @return the domainID field of this alternate key. 
     */
    public String getDomainID()
    {
        return this.domainID;
    }

    /**
     * Sets the domainID field of this alternate key to the given value
     * <CODE>value</CODE>.
     */
    public void setDomainID(String value)
    {
        this.domainID = value;
    }


    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey#isNullKey()
     */
    public boolean isNullKey()
    {
        // A key counts as null only when both fields are null. A key with just one field set is
        // not a null key.
        return name == null && domainID == null;
    }


    /**
     * @see java.lang.Object#hashCode() 
     */
    public int hashCode()
    {
        // Null fields contribute nothing, and XOR ignores order, so ("a","b") and ("b","a") hash
        // alike. Equal keys always hash equally, since equals compares the same two fields.
        int hash = 0;
        if (name != null)
        {
            hash ^= name.hashCode();
        }
        if (domainID != null)
        {
            hash ^= domainID.hashCode();
        }
        return hash;
    }

    /**
     * @see java.lang.Object#equals(Object) 
     */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        // A null key equals only itself. Two separately built empty keys are never equal, even
        // though both hash to 0.
        if (isNullKey())
        {
            return false;
        }

        if (anObject == null || !(anObject instanceof ProductTypePOAlternateKey))
        {
            return false;
        }

        ProductTypePOAlternateKey that = (ProductTypePOAlternateKey)anObject;

        // Each field matches when both values are null or both are equal. ("a", null) equals ("a",
        // null) but not ("a", "d").
        if ((name != null && !(name.equals(that.name))))
        {
            return false;
        }
        if (name == null && that.name != null)
        {
            return false;
        }

        if ((domainID != null && !(domainID.equals(that.domainID))))
        {
            return false;
        }
        if (domainID == null && that.domainID != null)
        {
            return false;
        }

        return true;
    }


    /**
     * @see java.lang.Object#toString() 
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder(128);
        // A null field prints as "null".
        buf.append("com.cyrinor.beehive.xcs.internal.producttype.ProductTypePOAlternateKey[");
        buf.append(name);
        buf.append(", ");
        buf.append(domainID);
        buf.append("]");
        return buf.toString();
    }

}
