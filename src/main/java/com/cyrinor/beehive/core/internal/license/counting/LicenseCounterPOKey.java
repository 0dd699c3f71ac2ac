/*
 * Primary key for LicenseCounterPO that holds a single UUID string. Hashing, equality and the
 * string form all depend only on that UUID.
 */
package com.cyrinor.beehive.core.internal.license.counting;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The primary key class for LicenseCounterPO.
 */
public class LicenseCounterPOKey extends ORMObjectKey
{
    // serialVersionUID
    private static final long serialVersionUID = 1L;

    /**
     * Key attribute 'UUID'.
     */
    private String UUID;

    /**
     * With the no-argument constructor, setUUID must be called before the key is hashed or
     * compared, because both dereference UUID.
     */
    public LicenseCounterPOKey()
    {
        super();
    }

    public LicenseCounterPOKey(String UUID)
    {
        super();
        this.UUID = UUID;
    }

    public String getUUID()
    {
        return UUID;
    }

    public void setUUID(String value)
    {
        UUID = value;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // XOR with a starting 0 leaves the UUID's hash unchanged, so the key hash equals
        // UUID.hashCode().
        hash ^= UUID.hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        if (anObject != null && anObject instanceof LicenseCounterPOKey)
        {
            LicenseCounterPOKey that = (LicenseCounterPOKey) anObject;
            // Two keys are equal exactly when their UUID strings are equal. A non-key argument or
            // null gives false.
            if (!this.UUID.equals(that.UUID))
                return false;
            return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        // For UUID "abc" this yields the class's fully qualified name followed by "[abc]".
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        buf.append(this.UUID);
        buf.append("]");
        return buf.toString();
    }
}
