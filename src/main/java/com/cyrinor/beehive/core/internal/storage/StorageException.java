package com.cyrinor.beehive.core.internal.storage;

/**
 *
 * Implements an exception to take care of error situations during the work withthe backup storage service.
 * 
 */
public class StorageException extends Exception
{

    public StorageException(String aMessage)
    {
        super(aMessage);
    }

    /**
     * Wraps an underlying failure as the cause, so its stack trace stays attached.
     */
    public StorageException(Exception cause)
    {
        super(cause);
    }

}
