package com.cyrinor.beehive.core.capi.cache;

/**
 * Exception that rises up during processing an CacheListener.
 * 
 */
public class CacheListenerException extends Exception
{
    /**
     * A fixed serial version keeps serialized instances readable while the class stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instances a new CacheListenerException.
     */
    public CacheListenerException()
    {
        super();
    }

    /**
     * Instances a new CacheListenerException with a message.
     * 
     * @param msg the Message.
     */
    public CacheListenerException(String msg)
    {
        super(msg);
    }
}
