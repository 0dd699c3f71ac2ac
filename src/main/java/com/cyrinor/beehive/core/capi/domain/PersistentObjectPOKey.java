package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * This is the primary key of the persistent object base class.
 * 
 */
public class PersistentObjectPOKey extends ORMObjectKey
{

    /**
     * Constant for serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null after the default constructor until setUUID is called.
     */
    private String UUID;

    /**
     * Default constructor.
     */
    public PersistentObjectPOKey()
    {}

    /**
     * Constructor
     * 
     * @param anUUID The "UUID" property
     */
    public PersistentObjectPOKey(String anUUID)
    {
        this.UUID = anUUID;
    }

    public String getUUID()
    {
        return UUID;
    }

    /**
     * Sets the UUID.
     * 
     * @param aValue The value to set for UUID.
     */
    public void setUUID(String aValue)
    {
        UUID = aValue;
    }

    /**
     * Only the UUID contributes; XOR with 0 leaves exactly UUID.hashCode(). A null UUID throws
     * NullPointerException here.
     */
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash ^= UUID.hashCode();
        return hash;
    }

    /**
     * Two keys are equal when their UUIDs are equal, which matches hashCode. This key's UUID must
     * not be null.
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        if (anObject != null && anObject instanceof PersistentObjectPOKey)
        {
            PersistentObjectPOKey that = (PersistentObjectPOKey) anObject;
            if (!this.UUID.equals(that.UUID))
            {
                return false;
            }
            return true;
        }
        return false;

    }

    @Override
    public String toString()
    {
        // Uses the runtime class, so a subclass prints its own name, for example
        // "com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey[abc]".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(UUID);
        buf.append("]");
        return buf.toString();
    }
}
