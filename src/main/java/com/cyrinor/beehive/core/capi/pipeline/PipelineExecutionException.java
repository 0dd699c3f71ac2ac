package com.cyrinor.beehive.core.capi.pipeline;

/**
 * The <code>PipelineExecutionException</code> .
 *
 */
public class PipelineExecutionException extends Exception
{
    /**
     * Constructor with no parameters.
     */
    public PipelineExecutionException()
    {
        // No message and no cause; getMessage returns null.
        super();
    }

    /**
     * Constructor with a cause.
     * @param cause the cause
     */
    public PipelineExecutionException(Throwable cause)
    {
        // The detail message becomes cause.toString(), or null if the cause is null.
        super(cause);
    }

    /**
     * Constructor with a message.
     * @param message a message
     */
    public PipelineExecutionException(String message)
    {
        super(message);
    }

    /**
     * Constructor with a message and a cause.
     * @param message a message
     * @param cause the cause
     */
    public PipelineExecutionException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
