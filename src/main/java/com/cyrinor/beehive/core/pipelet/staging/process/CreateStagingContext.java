package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;

/**
 * Creates a context that holds information about a staging-process. Is used to initiate a staging-process
 */
public class CreateStagingContext
    extends Pipelet
{
    /**
     * the name of the attribute containing the staging context
     */
    public static final String DN_STAGING_CONTEXT = "StagingContext";
    
    /**
     * the name of the attribute containing the staging process mode
     */
    public static final String DN_STAGING_PROCESS_MODE = "StagingProcessMode";
    
    /**
     * the name of the attribute containing the target cluster of the staging
     */
    public static final String DN_TARGET_CLUSTER = "TargetCluster";

    /**
     * Executes the pipelet code.
     * 
     * @param dict input dictionary (optional)
     * @return the next path for the pipeline
     * @throws PipeletExecutionException an error occurs
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        
        // The target cluster is mandatory, while the process mode is optional.
        TargetCluster targetCluster = (TargetCluster)dict.get(DN_TARGET_CLUSTER);
        if (null == targetCluster)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'TargetCluster' not available in pipeline dictionary.");
        }
        
        // A missing mode is stored as null, and no default is applied here.
        String stagingProcessMode = (String) dict.get(DN_STAGING_PROCESS_MODE);

        StagingContext ctx = new StagingContext();
        ctx.setStagingProcessMode(stagingProcessMode);
        ctx.setTargetCluster(targetCluster);
        // This replaces any StagingContext already in the dictionary.
        dict.put(DN_STAGING_CONTEXT, ctx);
                
        return PIPELET_NEXT;
    }
    
}
