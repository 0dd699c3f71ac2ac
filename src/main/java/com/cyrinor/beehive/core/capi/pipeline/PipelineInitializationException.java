package com.cyrinor.beehive.core.capi.pipeline;

/**
 * The <code>PipelineInitializationException</code> .
 *
 */
public class PipelineInitializationException extends Exception
{
    /**
     * Constructor with no parameters.
     */
    public PipelineInitializationException()
    {
        // No message and no cause; getMessage returns null.
        super();
    }

    /**
     * Constructor with the cause.
     * @param cause the cause
     */
    public PipelineInitializationException(Throwable cause)
    {
        // The detail message becomes cause.toString(), or null if the cause is null.
        super(cause);
    }

    /**
     * Constructor.
     * @param aMessage a message
     */
    public PipelineInitializationException(String aMessage)
    {
        super(aMessage);
    }
    
    /**
     * Constructor with message and cause.
     * @param message a message
     * @param cause the cause
     */
    public PipelineInitializationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
