package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * ResourceLockPOKey is a key object for ResourceLockPO instances
 */
public class ResourceLockPOKey extends ORMObjectKey
{
    /**
     * Static version ID of serialized instances
     */
    private static final long serialVersionUID = 1;

    /**
     * The only key field. hashCode and equals read it directly, so it must be non-null before the
     * key is hashed or compared.
     */
    private String lockID;

    /**
     * Default constructor.
     */
    public ResourceLockPOKey()
    {
    }

    /**
     * Extended constructor. Sets primary key attribute lockID.
     *
     * @param aLockID    the value to set lockID to.
     */
    public ResourceLockPOKey(java.lang.String aLockID)
    {
        this.lockID = aLockID;
    }

    /**
     * Returns attribute value lockID.
     *
     * @return the value of attribute lockID.
     */
    public String getLockID()
    {
        return this.lockID;
    }

    /**
     * Sets attribute lockID.
     *
     * @param aValue    the value to set lockID to.
     */
    public void setLockID(String aValue)
    {
        // Changing the lockID changes hashCode, so a key must not be modified while it sits in a
        // hash-based collection.
        this.lockID = aValue;
    }

    /**
     * Returns the hash code of this key, derived from the lockID.
     *
     * @return the hash code of this key.
     */
    public int hashCode()
    {
        int result = 0;
        // XOR with 0 leaves the value unchanged, so the hash is just lockID.hashCode(); for
        // example, "A" gives 65.
        result = result ^ (lockID.hashCode());

        return result;
    }

    /**
     * Answers true if the given <code>anObject</code> is equal to this instance.
     * A key is equal to another key if they are the same object (same type) and
     * have the same key values.
     *
     * @param anObject   The object to compare this key with.
     *
     * @return       <code>true</code> if the given <code>anObject</code>
     *         is equal to this instance.
     */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        // The instanceof check lets a subclass key with the same lockID compare equal.
        if ((anObject == null) || !(anObject instanceof ResourceLockPOKey))
        {
            return false;
        }

        ResourceLockPOKey aKey = (ResourceLockPOKey) anObject;

        if (! lockID.equals(aKey.lockID))
        {
            return false;
        }

        return true;
    }

    public String toString()
    {
        final StringBuilder stringBuffer = new StringBuilder(this.getClass().getName());
        stringBuffer.append("[");
        // Yields e.g. "com.cyrinor.beehive.core.internal.locking.ResourceLockPOKey[L1]".
        stringBuffer.append(lockID);
        stringBuffer.append("]");

        return stringBuffer.toString();
    }
}
