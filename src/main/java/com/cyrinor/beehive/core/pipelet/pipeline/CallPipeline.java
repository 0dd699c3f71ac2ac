package com.cyrinor.beehive.core.pipelet.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;

import java.util.Map;

/**
 * Runs a named pipeline through the PipelineExecutor found in the dictionary and accepts only an
 * end node as the outcome.
 */
public class CallPipeline extends Pipelet
{

    /**
     * The execute method closely follows the typical pipeline calling
     *
     * It always expects to return the pipeline result of the called pipeline. Throws an exception if the called pipeline ends with an exception,
     * interaction node or stop node.
     *
     * @param dict
     *            PipelineDictionary
     * @return The pipeline position. This is always PIPELET_NEXT
     * @throws PipeletExecutionException
     *             Exception in case of pipeline error
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // build parameter for pipeline processor
        String startNode = (String)dict.getRequired("StartNode");
        String pipeline = (String)dict.getRequired("Pipeline");
        // Parameters is optional. A missing entry is passed to executePipeline as null.
        Map<String, Object> parameters = (Map<String, Object>)dict.getOptional("Parameters"); // allow null
        PipelineExecutor pipelineExecutor = (PipelineExecutor)dict.getRequired("PipelineExecutor");

        // execute pipeline
        PipelineResult result = pipelineExecutor.executePipeline(pipeline, startNode, parameters);
        
        // handle pipeline result
        if (result.hasFinishedWithException())
        {
            // Exception, interaction and stop outcomes are rejected in that order. Any other
            // outcome falls through as success.
            throw new PipeletExecutionException(
                            "Pipeline " + pipeline + "-" + startNode + " has finished with an exception!", result.getException()); 
        }
        else if (result.hasFinishedWithInteraction())
            throw new PipeletExecutionException(
                            "Pipeline " + pipeline + "-" + startNode + " has finished an interaction node! Pipelet 'CallPipeline' can handle only end nodes.");
        else if (result.hasFinishedWithStop())
            throw new PipeletExecutionException(
                            "Pipeline " + pipeline + "-" + startNode + " has finished a stop node! Pipelet 'CallPipeline' can handle only end nodes.");
        
        // Stored only after all checks pass, so later nodes see PipelineResult only for a run that
        // ended at an end node.
        dict.put("PipelineResult", result);
        
        return PIPELET_NEXT;
    }

}
