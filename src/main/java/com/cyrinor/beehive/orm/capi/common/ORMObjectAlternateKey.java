package com.cyrinor.beehive.orm.capi.common;

/**
 * Alternate key base class. The alternate key is used in addition to the primary key
 * of an {@link ORMObject}.
 */
public abstract class ORMObjectAlternateKey extends ORMObjectKey
{
    /**
     * Fixed so that serialized keys stay readable. Changing it makes keys serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Implementations need to implement this method.
     * @return <code>true</code> if any property in this alternate key is <code>null</code>, <code>false</code> otherwise.
     */
    public abstract boolean isNullKey();
}
