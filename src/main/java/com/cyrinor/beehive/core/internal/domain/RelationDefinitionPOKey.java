package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key for persistent object of type 
 * {@link RelationDefinitionPO}.
 *
 */
public class RelationDefinitionPOKey extends ORMObjectKey
{
    /**
     * Version timestamp for this object (serialization).
     */
    private static final long serialVersionUID = 1L;

    /**
     * the primary key attribute 'name'
     */
    private String name;

    /**
     * Creates a new key with default (null) values.
     */
    public RelationDefinitionPOKey()
    {
    }

    /**
     * Creates a new key with the given values.
     *@param  name     value of primary key attribute.
     */
    public RelationDefinitionPOKey(String name)
    {
        this.name = name;
    }

    /**
     * Returns the value of the 'name' attribute.
     * @return The value of the primary key attribute.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the 'name' attribute.
     * @param value The new value for the primary key attribute.
     */
    public void setName(String value)
    {
        // Changing the name changes hashCode and equals, so a key must not be mutated while it
        // sits in a hash-based collection.
        this.name = value;
    }

    /**
     * Returns the hash code of the represented object.
     * The returned integer is the XOR result of all hash
     * codes calculated from the elements of the key.
     * If for this class the key consists of only
     * one attribute this attributes hash code is returned.
     * @return Hash code for this {@link ORMObjectKey}.
     */
    public int hashCode()
    {
        int hash = 0;
        // XOR of a single hash onto 0 is just name.hashCode(), so the name must be non-null before
        // the key is hashed.
        hash ^= name.hashCode();
        return hash;
    }

    /**
     * Compares this object with the specified object for equality.
     * @return true if and only if the specified object is also an instance
     * of {@link RelationDefinitionPOKey} and all elements of this
     * key are equal to the same elements of the specified object.
     */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        // Subclass instances also pass this test and are compared by name alone.
        if (anObject != null && anObject instanceof RelationDefinitionPOKey)
        {
            RelationDefinitionPOKey that = (RelationDefinitionPOKey) anObject;

            // The name must be non-null here as well. Equality is an exact, case-sensitive string
            // match.
            if (!this.name.equals(that.name))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Return the primary key in String representation.
     * Note: all substructures/keys of this key are represented by the
     * keys toString method. e.g. if a key of type java.util.Date is part
     * of this key, the toString method of this Date object will be called.
     * @return the string representation of this primary key.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");

        // For example, a key named "X" prints as
        // com.cyrinor.beehive.core.internal.domain.RelationDefinitionPOKey[X], and a null name
        // prints as [null].
        buf.append(name);
        buf.append("]");
        return buf.toString();
    }
}
