package com.cyrinor.beehive.core.internal.locking;

/**
 * Types for common acquisition and release errors.
 */
public interface LockErrors
{
    /**
     * Undefined error code.
     */
    public static final int UNDEFINED = -1;
    /**
     * The requested resource is already in use by a different thread.
     */
    public static final int RESOURCE_IN_USE = 1;
    /**
     * The requested resource is already in use by the current thread.
     */
    public static final int RESOURCE_IN_USE_BY_CURRENT_THREAD = 2;
    /**
     * The requested resource is not defined.
     */
    public static final int RESOURCE_UNDEFINED = 3;
    /**
     * Lock with the given UUID could not be found.
     */
    public static final int LOCK_NOT_FOUND = 4;
    
    /**
     * No resource has been found for the given resource id.
     */
    public static final int RESOURCE_NOT_FOUND_BY_ID = 5;
    /**
     * No error occured during acquisition or release of a lock.
     */
    public static final int NO_ERROR = 0;
}
