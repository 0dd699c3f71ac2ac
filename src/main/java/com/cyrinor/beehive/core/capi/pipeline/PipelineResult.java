package com.cyrinor.beehive.core.capi.pipeline;

/**
 * The <code>PipelineResult</code> contains information about the result (success or error?) and the pipeline dictionary
 * resulting from a pipeline execution.
 */
public interface PipelineResult
{
    /**
     * Returns an exception that was thrown during the pipeline processing.
     * 
     * @return the exception that was thrown during the pipeline processing.
     */
    public Exception getException();

    /**
     * Returns the resulting pipeline dictionary of the pipeline execution.
     * 
     * @return the pipeline dictionary resulting from the pipeline execution.
     */
    public PipelineDictionary getPipelineDictionary();

    /**
     * Returns the name of the end-node where execution ended. Returns null,if execution ended with an exception.
     * 
     * @return the name of the end-node where execution ended. Returns null, if execution ended with an exception.
     */
    public String getEndName();

    /**
     * Returns true if execution ended due to an exception.
     * 
     * @return true if execution ended due to an exception else false
     */
    public boolean hasFinishedWithException();

    /**
     * Returns true if execution ended with an end-node.
     * 
     * @return true if execution ended with an end-node else false
     */
    public boolean hasFinishedWithEnd();

    /**
     * Returns true if execution ended with a stop-node.
     * 
     * @return true if execution ended with a stop-node else false
     */
    public boolean hasFinishedWithStop();

    /**
     * Returns true if execution ended due to an interaction.
     * 
     * @return true if execution ended due to an interaction else false
     */
    public boolean hasFinishedWithInteraction();
}
