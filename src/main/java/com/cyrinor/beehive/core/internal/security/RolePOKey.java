package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Key class for persisting roles.
 */
public class RolePOKey
    extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Must be non-null before hashCode or equals is called, since both dereference it.
     */
    private java.lang.String ID;

    /**
     * Creates an empty key.
     */
    public RolePOKey()
    {
        super();
    }

    /**
     *
     * @param aID type String
     */
    public RolePOKey(String aID)
    {
        super();
        ID = aID;
    }

    /**
     *
     * @return type String
     */
    public java.lang.String getID()
    {
        return ID;
    }

    /**
     *
     * @param value type String
     */
    public void setID(String value)
    {
        ID = value;
    }

    /**
     * Overrides the hashCode method
     */
    @Override
    public int hashCode()
    {
        int hash = 0;
        // XOR into 0 leaves the value unchanged, so a key with ID "R1" hashes exactly like the
        // string "R1".
        hash ^= ID.hashCode();
        return hash;
    }

    /**
     * Overrides the equals method
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        // The instanceof test lets subclass instances compare equal when their IDs match.
        if (anObject != null && anObject instanceof RolePOKey)
        {
            RolePOKey that = (RolePOKey) anObject;

            if (!this.ID.equals(that.ID))
            {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns the class name followed by the ID in brackets.
     */
    @Override
    public String toString()
    {
        // A key with ID "R1" prints as
        // "com.cyrinor.beehive.core.internal.security.RolePOKey[R1]"; a null ID prints "[null]".
        StringBuilder buf = new StringBuilder(this.getClass().getName());

        buf.append("[");
        buf.append(ID);
        buf.append("]");
        return buf.toString();
    }

}
