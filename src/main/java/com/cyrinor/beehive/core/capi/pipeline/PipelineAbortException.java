package com.cyrinor.beehive.core.capi.pipeline;

/**
 * The <code>PipelineAbortException</code> .
 */
public class PipelineAbortException extends PipelineExecutionException
{
    /**
     * Constructor with no parameters.
     */
    public PipelineAbortException()
    {
        // As a subclass of PipelineExecutionException, it is caught by any handler for that type.
        super();
    }

    /**
     * Constructor with a message.
     * @param aMessage a message
     */
    public PipelineAbortException(String aMessage)
    {
        super(aMessage);
    }
}
