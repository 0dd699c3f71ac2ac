package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.locking.Resource;

/**
 * <code>ResourceLockException</code> is the exception thrown from locking and unlocking methods. It carries an
 * error code and, in case of contention, the contending process and resource.
 *
 */
public class ResourceLockException extends Exception
{
    /**
     * Error code plus the contending process and resource, all fixed at construction. The
     * contention fields are null unless the four-argument constructor supplied them.
     */
    private final int errorCode;
    private final com.cyrinor.beehive.core.capi.locking.Process contentionProcess;
    private final Resource contentionResource;

    /**
     * Constructs a <code>ResourceLockException</code> with the default error code and the specified
     * detail message.
     * @param msg detail message
     */
    public ResourceLockException(String msg)
    {
        // -1 is the error code used when the caller gives none.
        this(msg, -1);
    }

    /**
     * Constructs a <code>ResourceLockException</code> with the specified
     * detail message and error code.
     * @param msg detail message
     * @param errorCode detail error code
     */
    public ResourceLockException(String msg, int errorCode)
    {
        // No contention details are available through this constructor; both getters return null.
        this(msg, errorCode, null, null);
    }

    /**
     * Constructs a <code>ResourceLockException</code> with the specified
     * detail message and error code.
     * @param msg detail message
     * @param errorCode detail error code
     * @param contentionProcess - the failing Process
     * @param contentionResource - the failing Resource
     */
    public ResourceLockException(String msg, int errorCode,
            com.cyrinor.beehive.core.capi.locking.Process contentionProcess, Resource contentionResource)
    {
        super(msg);
        this.errorCode = errorCode;
        this.contentionProcess = contentionProcess;
        this.contentionResource = contentionResource;
    }

    /**
     * Get the error code
     * @return error code - the error code
     */
    public int getErrorCode()
    {
        // Returns -1 for exceptions built without an explicit code.
        return errorCode;
    }

    /**
     * Get the failing Process
     * @return the failing Process - if contention problems
     */
    public com.cyrinor.beehive.core.capi.locking.Process getContentionProcess()
    {
        return contentionProcess;
    }

    /**
     * Get the failing Resource
     * @return the failing Resource - if contention problems
     */
    public Resource getContentionResource()
    {
        return contentionResource;
    }
}
