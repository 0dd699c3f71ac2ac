package com.cyrinor.beehive.cache.capi.common;

/**
 * Thrown when a cache can't be started, switched or cleared.
 */
public class CacheException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public CacheException(String message)
    {
        super(message);
    }

    public CacheException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public CacheException(Throwable cause)
    {
        super(cause);
    }
}
