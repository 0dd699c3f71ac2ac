package com.cyrinor.beehive.pipeline.capi;

/**
 * A <code>PipelineNotFoundException</code> is thrown when a requested pipeline or start node
 * does not exist in any pipeline set of the context.
 */
public class PipelineNotFoundException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * @param message the message
     */
    public PipelineNotFoundException(String message)
    {
        super(message);
    }
}
