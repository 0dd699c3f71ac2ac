package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;

/**
 * Simple implementation of the values returned by the <code>process()</code> method of the pipelines. <br>
 * <br>
 *
 */
public class PipelineResultImpl implements PipelineResult
{
    /** Constant indicating that the pipeline finished with an EndPoint */
    public static final int FINISHED_WITH_END = 1;
    /** Constant indicating that the pipeline finished with an Interaction */
    public static final int FINISHED_WITH_INTERACTION = 2;
    /** Constant indicating that the pipeline finished with a Stop */
    public static final int FINISHED_WITH_STOP = 3;
    /** Constant indicating that the pipeline has not finished yet or no pipeline was executed to get the data */
    public static final int FINISHED_UNKNOWN = 0;

    private Exception exception = null;
    private String endName = null;
    /**
     * FINISHED_UNKNOWN (0) makes all three hasFinishedWith predicates return false.
     */
    private int finishMode = FINISHED_UNKNOWN;
    private PipelineDictionary pipelineDictionary = null;
    private boolean disablePageCaching = false;

    /**
     * The finish mode stays FINISHED_UNKNOWN and the end name stays null, so only
     * hasFinishedWithException() can return true.
     */
    public PipelineResultImpl(PipelineDictionary aPipelineDictionary, Exception anException)
    {
        pipelineDictionary = aPipelineDictionary;
        exception = anException;
    }

    public PipelineResultImpl(PipelineDictionary aPipelineDictionary, int aFinishMode)
    {
        pipelineDictionary = aPipelineDictionary;
        // The mode is not validated. A value outside 0 to 3 makes every hasFinishedWith predicate
        // return false.
        finishMode = aFinishMode;
    }

    public PipelineResultImpl(PipelineDictionary aPipelineDictionary, int aFinishMode, String anEndName)
    {
        pipelineDictionary = aPipelineDictionary;
        finishMode = aFinishMode;
        endName = anEndName;
    }

    /**
     * This constructor always implies FINISHED_WITH_END.
     */
    public PipelineResultImpl(PipelineDictionary aPipelineDictionary, String anEndName)
    {
        pipelineDictionary = aPipelineDictionary;
        endName = anEndName;
        finishMode = FINISHED_WITH_END;
    }

    /**
     * Returns the exception that ended the <code>process()</code> execution, if any.
     */
    @Override
    public Exception getException()
    {
        return exception;
    }

    /**
     * Returns the data structure that was used during the <code>process()</code> execution.
     *
     * @return the dictionary
     */
    @Override
    public PipelineDictionary getPipelineDictionary()
    {
        return pipelineDictionary;
    }

    /**
     * Returns the node name with which the pipeline was ended.
     */
    @Override
    public String getEndName()
    {
        return endName;
    }

    /**
     * Returns true if the pipeline finished with an exception.
     *
     * @return <code>true</code> if there was an exception in the pipeline
     */
    @Override
    public boolean hasFinishedWithException()
    {
        // The exception and the finish mode are independent fields. Only the exception constructor
        // sets the exception, so every other result reports false here.
        return (exception != null);
    }

    /**
     * Returns true if the pipeline finished with an end.
     *
     * @return <code>true</code> if the pipeline finished with an end
     */
    @Override
    public boolean hasFinishedWithEnd()
    {
        return (finishMode == FINISHED_WITH_END);
    }

    /**
     * Returns true if the pipeline finished with a stop.
     *
     * @return <code>true</code> if the pipeline finished with a stop
     */
    @Override
    public boolean hasFinishedWithStop()
    {
        return (finishMode == FINISHED_WITH_STOP);
    }

    /**
     * Returns true if the pipeline finished with interaction.
     *
     * @return <code>true</code> if the pipeline finished with interaction
     */
    @Override
    public boolean hasFinishedWithInteraction()
    {
        return (finishMode == FINISHED_WITH_INTERACTION);
    }

    /**
     * Indicates if caching is disabled for the pipeline.
     *
     * @return <code>boolean</code> status to indicate if caching should be done for the pipeline execution
     */
    public boolean isPageCachingDisabled()
    {
        return disablePageCaching;
    }

    /**
     * Disables caching of the pipeline execution.
     */
    public void disablePageCaching()
    {
        // This is one-way; no method turns page caching back on.
        disablePageCaching = true;
    }
}
