package com.cyrinor.platform.objectgraph.capi;

/**
 * Signals that an object graph could not create, find or inject an object.
 */
public class ObjectGraphException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public ObjectGraphException(String message)
    {
        super(message);
    }

    public ObjectGraphException(Throwable cause)
    {
        super(cause);
    }

    public ObjectGraphException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
