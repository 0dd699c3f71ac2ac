package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key class for ApplicationDomainRelationPO.
 */
public class ApplicationDomainRelationPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;
    /**
     * The fields are mutable. Changing them while the key sits in a hash map breaks lookup for
     * that entry.
     */
    private String applicationUUID;
    private String name;
    private int position;

    /**
     * Default constructor.
     */
    public ApplicationDomainRelationPOKey()
    {
        // Leaves applicationUUID and name null, so both must be set before hashCode or equals is
        // called.
        super();
    }

    /**
     * Constructor with key properties.
     */
    public ApplicationDomainRelationPOKey(String applicationUUID, String name, int position)
    {
        super();
        this.applicationUUID = applicationUUID;
        this.name = name;
        this.position = position;
    }

    /**
     * Returns the applicationUUID (GET).
     *
     * @return The applicationUUID.
     */
    public String getApplicationUUID()
    {
        return applicationUUID;
    }

    /**
     * Sets the applicationUUID (PUT).
     *
     * @param value The applicationUUID to set.
     */
    public void setApplicationUUID(String value)
    {
        this.applicationUUID = value;
    }

    /**
     * Returns the name (GET).
     *
     * @return The name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the name (PUT).
     *
     * @param value The name to set.
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Returns the position (GET).
     *
     * @return The position.
     */
    public int getPosition()
    {
        return position;
    }

    /**
     * Sets the position (PUT).
     *
     * @param value The position to set.
     */
    public void setPosition(int value)
    {
        this.position = value;
    }

    /**
     * To compute the hash function use the XOR bit operation for all primary key attributes.
     * @return This's hash value.
     */
    @Override
    public int hashCode()
    {
        // XOR of the parts, so keys differing only in position differ by the XOR of the positions.
        // For example, positions 2 and 3 give hashes differing by 1.
        int hash = 0;
        hash ^= applicationUUID.hashCode();
        hash ^= name.hashCode();
        hash ^= position;

        return hash;
    }

    /**
     * Required implementation for Hash-maps. Check for all primary key attributes.
     * @param anObject The other key object to compare.
     * @return The equality of the other object.
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        // instanceof is already false for null. Subclass instances with the same parts compare
        // equal.
        if ((anObject == null) || !(anObject instanceof ApplicationDomainRelationPOKey))
        {
            return false;
        }

        ApplicationDomainRelationPOKey that = (ApplicationDomainRelationPOKey)anObject;

        if (!applicationUUID.equals(that.applicationUUID))
        {
            return false;
        }

        if (!name.equals(that.name))
        {
            return false;
        }

        if (position != that.position)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the class name followed by the key attributes in brackets.
     *
     * @return The string representation of this object.
     */
    @Override
    public String toString()
    {
        // For example "…ApplicationDomainRelationPOKey[uuid, name, 3]", with null printed as
        // "null".
        final StringBuilder buf = new StringBuilder(this.getClass().getName());

        buf.append("[");
        buf.append(applicationUUID);
        buf.append(", ");
        buf.append(name);
        buf.append(", ");
        buf.append(position);
        buf.append("]");

        return buf.toString();
    }
}
