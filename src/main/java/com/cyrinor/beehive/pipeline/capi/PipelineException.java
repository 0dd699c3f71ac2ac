package com.cyrinor.beehive.pipeline.capi;

/**
 * A <code>PipelineException</code> is thrown by the pipeline engine when a pipeline cannot be
 * executed.
 */
public class PipelineException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the message
     */
    public PipelineException(String message)
    {
        super(message);
    }

    /**
     * @param message the message
     * @param cause the cause
     */
    public PipelineException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * @param cause the cause
     */
    public PipelineException(Throwable cause)
    {
        super(cause);
    }
}
