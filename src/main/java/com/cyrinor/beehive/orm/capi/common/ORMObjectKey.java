package com.cyrinor.beehive.orm.capi.common;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;

import java.io.Serializable;

/**
 * Primary key base class of an {@link ORMObject}. A key identifies one persistent object; the
 * engine uses keys as lookup keys of its caches and sends them to other servers, so each
 * subclass holds the key attributes with getters and setters and implements equals and hashCode
 * over them.
 */
public abstract class ORMObjectKey implements Serializable, Cloneable, CacheClearKey
{
    /**
     * Fixed so that serialized keys stay readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Compares the key attributes of both keys.
     * @param anObject the object to compare with
     * @return <code>true</code> if anObject is a key of the same kind with equal attributes
     */
    @Override
    public abstract boolean equals(Object anObject);

    /**
     * @return the hash code computed from the key attributes
     */
    @Override
    public abstract int hashCode();

    /**
     * Creates a copy of this key, so that the caller may change this key afterwards without
     * changing the copy.
     * @return a copy of this key
     */
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // cannot happen, this class is Cloneable
            throw new ORMException("Cloning of key not possible.", ex);
        }
    }
}
