package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The persistent key object for a product to product set assignment.  The key
 * consists of the following attributes:  productUUID, productSetUUID.
 * <p>
 * All key objects need to implement equals() and hashcode(). The toString()
 * returns the class name followed by all key attributes in brackets, separated by ", ".
 */
public class ProductSetAssignmentPOKey extends ORMObjectKey
{
    /**
     * Explicit so the serialized form keeps a fixed version identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The productUUID value
     */
    private String productUUID;

    /**
     * The productSetUUID value
     */
    private String productSetUUID;

    /**
     * Create a new "null" version of the key.  This constructor is
     * required for all keys that have information stored in multiple fields.
     */
    public ProductSetAssignmentPOKey()
    {
    }

    /**
     * Create a new key with the productUUID and productSetUUID values.
     * @param productUUID The productUUID
     * @param productSetUUID The productSetUUID
     */
    public ProductSetAssignmentPOKey(String productUUID, String productSetUUID)
    {
        // No value is checked here; hashCode and equals later dereference both fields, so both
        // must be non-null.
        this.productUUID = productUUID;
        this.productSetUUID = productSetUUID;
    }

    /**
     * Get the productUUID value
     * @return The productUUID
     */
    public String getProductUUID()
    {
        return this.productUUID;
    }

    /**
     * Set the productUUID value of the key
     * @param value The productUUID
     */
    public void setProductUUID(String value)
    {
        // Setters exist so a key made with the no-arg constructor can be filled in before it is
        // hashed or compared.
        this.productUUID = value;
    }

    /**
     * Get the productSetUUID value
     * @return The productSetUUID
     */
    public String getProductSetUUID()
    {
        return this.productSetUUID;
    }

    /**
     * Set the productSetUUID value of the key
     * @param value The productSetUUID
     */
    public void setProductSetUUID(String value)
    {
        this.productSetUUID = value;
    }

    /**
     * Provide a hashcode that corresponds to the ORMObject hashcode.
     * @return hash value
     */
    @Override
    public int hashCode()
    {
        // Starting from 0, the result is productUUID.hashCode() ^ productSetUUID.hashCode(). Keys
        // that are equal have equal fields and therefore equal hashes, which hash-based lookups
        // rely on.
        int hash = 0;

        hash ^= productUUID.hashCode();
        hash ^= productSetUUID.hashCode();

        return hash;
    }

    /**
     * Provide an equals that corresponds to the ORMObject equality.
     * @param anObject Other object to be compared
     * @return true for equality, false if not
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        // A subclass instance passes this instanceof test and is compared field by field.
        if (anObject == null || !(anObject instanceof ProductSetAssignmentPOKey))
        {
            return false;
        }

        ProductSetAssignmentPOKey that = (ProductSetAssignmentPOKey) anObject;

        // Only this key's fields are dereferenced; a null field in the other key just makes the
        // comparison return false.
        if (!this.productUUID.equals(that.productUUID))
        {
            return false;
        }
        if (!this.productSetUUID.equals(that.productSetUUID))
        {
            return false;
        }

        return true;
    }

    /**
     * Provide a string representation of the key
     * @return the string representation of the key
     */
    @Override
    public String toString()
    {
        // For example, the key ("p1", "s1") prints as
        // com.cyrinor.beehive.xcs.internal.productset.ProductSetAssignmentPOKey[p1, s1], and an
        // unset field prints as "null".
        StringBuilder buf = new StringBuilder(this.getClass().getName());

        buf.append("[");
        buf.append(this.productUUID);
        buf.append(", ");
        buf.append(this.productSetUUID);
        buf.append("]");
        return buf.toString();
    }
}
