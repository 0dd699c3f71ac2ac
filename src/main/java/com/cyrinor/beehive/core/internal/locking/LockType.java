package com.cyrinor.beehive.core.internal.locking;

/**
 * Types of locks that can be acquired for a resource.
 */
public interface LockType
{
    
    /**
     * Transient Lock type.
     */
    public static final int TRANSIENT  = 0;
    /**
     * Persistent Lock type.
     */
    public static final int PERSISTENT = 1;
    /**
     * all names of the lock types.
     */
    public static final String TYPE_NAMES[] =
    {
        "TRANSIENT",
        "PERSISTENT"
    };
}
