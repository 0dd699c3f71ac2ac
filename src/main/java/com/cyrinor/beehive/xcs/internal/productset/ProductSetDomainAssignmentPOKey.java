package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The persistent key object for a product set to domain assignment.  The key
 * consists of the following attributes:  productSetUUID and domainID.
 * <p>
 * All key objects need to implement equals() and hashcode(). The toString()
 * returns the class name followed by all key attributes in brackets, separated by ", ".
 */
public class ProductSetDomainAssignmentPOKey extends ORMObjectKey
{
    /**
     * Explicit so the serialized form keeps a fixed version identifier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The productSetUUID value
     */
    private String productSetUUID;

    /**
     * The domainID value
     */
    private String domainID;

    /**
     * Create a new "null" version of the key.  This constructor is
     * required for all keys that have information stored in multiple fields.
     */
    public ProductSetDomainAssignmentPOKey()
    {
    }

    /**
     * Create a new key with the productSetUUID and domainID values.
     * @param productSetUUID The productSetUUID
     * @param domainID The domainID
     */
    public ProductSetDomainAssignmentPOKey(String productSetUUID, String domainID)
    {
        // No value is checked here; hashCode and equals later dereference both fields, so both
        // must be non-null.
        this.productSetUUID = productSetUUID;
        this.domainID = domainID;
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
        // Setters exist so a key made with the no-arg constructor can be filled in before it is
        // hashed or compared.
        this.productSetUUID = value;
    }

    /**
     * Get the domainID value
     * @return The domainID
     */
    public String getDomainID()
    {
        return this.domainID;
    }

    /**
     * Set the domainID value of the key
     * @param value The domainID
     */
    public void setDomainID(String value)
    {
        this.domainID = value;
    }

    /**
     * Provide a hashcode that corresponds to the ORMObject hashcode.
     * @return hash value
     */
    @Override
    public int hashCode()
    {
        // Starting from 0, the result is productSetUUID.hashCode() ^ domainID.hashCode(). Keys
        // that are equal have equal fields and therefore equal hashes, which hash-based lookups
        // rely on.
        int hash = 0;

        hash ^= productSetUUID.hashCode();
        hash ^= domainID.hashCode();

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
        if (anObject == null || !(anObject instanceof ProductSetDomainAssignmentPOKey))
        {
            return false;
        }

        ProductSetDomainAssignmentPOKey that = (ProductSetDomainAssignmentPOKey) anObject;

        // Only this key's fields are dereferenced; a null field in the other key just makes the
        // comparison return false.
        if (!this.productSetUUID.equals(that.productSetUUID))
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
     * Provide a string representation of the key
     * @return the string representation of the key
     */
    @Override
    public String toString()
    {
        // For example, the key ("s1", "d1") prints as
        // com.cyrinor.beehive.xcs.internal.productset.ProductSetDomainAssignmentPOKey[s1, d1],
        // and an unset field prints as "null".
        StringBuilder buf = new StringBuilder(getClass().getName());

        buf.append("[");
        buf.append(this.productSetUUID);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append("]");
        return buf.toString();
    }
}
