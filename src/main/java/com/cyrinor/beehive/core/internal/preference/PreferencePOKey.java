package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * This is the primary key class for the domain object type {@link PreferencePO}.
 *
 * @see PreferencePO
 */
public class PreferencePOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Primary key part, see {@link #getDomainID()}
     */
    private String domainID;

    /**
     * Primary key part, see {@link #getPreferenceName()}
     */
    private String preferenceName;

    /**
     * When using this constructor the fields of the key instances must be set separately.
     * Otherwise hashCode and equals fail.
     */
    public PreferencePOKey()
    {
    }

    /**
     * Creates a key instance of type <code>PreferencePOKey</code>
     * with the specified values.
     *
     * @param domainIDValue   Primary key part domainID.
     * @param preferenceNameValue   Primary key part preferenceName.
     */
    public PreferencePOKey(String domainIDValue, String preferenceNameValue)
    {
        super();

        this.domainID = domainIDValue;
        this.preferenceName = preferenceNameValue;
    }

    /**
     * Returns the primary key part <code>domainID</code>.
     *
     * @return the domainID
     */
    public String getDomainID()
    {
        return this.domainID;
    }

    /**
     * Sets the primary key part <code>domainID</code>.
     *
     * @param value   The primary key part <code>domainID</code>.
     */
    public void setDomainID(String value)
    {
        // Changing a key part changes hashCode and equals; do not change a key that is already in
        // use in a hash-based collection.
        this.domainID = value;
    }

    /**
     * Returns the primary key part <code>preferenceName</code> of the domain object
     * type {@link PreferencePO}.
     *
     * @return  Primary key part <code>preferenceName</code> of the domain object
     *          type {@link PreferencePO}.
     */
    public String getPreferenceName()
    {
        return this.preferenceName;
    }

    /**
     * Sets the primary key part <code>preferenceName</code> of the domain object
     * type {@link PreferencePO}.
     *
     * @param value   The primary key part <code>preferenceName</code> of the domain object
     *                type {@link PreferencePO}.
     */
    public void setPreferenceName(String value)
    {
        // Same rule as setDomainID: do not change this part while the key is stored in a
        // hash-based collection.
        this.preferenceName = value;
    }

    /**
     * See {@link java.lang.Object#hashCode()}
     */
    @Override
    public int hashCode()
    {
        // XOR of both parts, so a null part throws a NullPointerException. Swapped parts collide,
        // e.g. ("a","b") and ("b","a") give the same hash, and a key with two equal parts hashes
        // to 0; equals still tells such keys apart.
        int hash = 0;

        hash ^= this.domainID.hashCode();

        hash ^= this.preferenceName.hashCode();

        return hash;
    }

    /**
     * See {@link java.lang.Object#equals(Object)}
     */
    @Override
    public boolean equals(Object anObject)
    {
        // this object
        if (this == anObject)
        {
            return true;
        }

        // other object must be a key too
        if (anObject == null || !(anObject instanceof PreferencePOKey))
        {
            // Subclasses of PreferencePOKey are accepted and compared on the same two parts.
            return false;
        }

        // narrow down the checks
        PreferencePOKey that = (PreferencePOKey) anObject;

        // Both parts of this key must be non-null. A null part in the other key just compares
        // unequal.
        if (!this.domainID.equals(that.domainID))
        {
            return false;
        }

        if (!this.preferenceName.equals(that.preferenceName))
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the <code>String</code> representation of this key instance.
     */
    @Override
    public String toString()
    {
        // Example: a key with domainID "d1" and name "n" prints as the class name followed by
        // "[d1, n]"; null parts print as "null".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(this.domainID);
        buf.append(", ");
        buf.append(this.preferenceName);
        buf.append("]");
        return buf.toString();
    }
}
