package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * Checked exception through which setPipeline and deletePipeline reject a change.
 */
public class PipelineModificationException extends Exception
{
    /**
     * Constructs an instance of the class.
     */
    public PipelineModificationException (final String msg)
    {
        super(msg);
    }
}
