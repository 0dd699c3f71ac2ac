package com.cyrinor.platform.objectgraph.capi;

/**
 * Signals that an object graph could not be created.
 */
public class ObjectGraphCreationException extends ObjectGraphException
{
    private static final long serialVersionUID = 1L;

    public ObjectGraphCreationException(String message)
    {
        super(message);
    }

    public ObjectGraphCreationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
