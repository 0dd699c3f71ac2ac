package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;

import javax.inject.Inject;

/**
 * The pipelet gets a staging process for the given UUID.
 * 
 * 
 */
public class GetStagingProcess
    extends Pipelet
{
    /**
     * The input dictionary name of the UUID of the staging process
     */
    public static final String DN_STAGING_PROCESS_ID = "StagingProcessID";

    /**
     * The output dictionary name of the staging process
     */
    public static final String DN_STAGING_PROCESS = "StagingProcess";
    
    /**
     * This is injected, so no lookup is done in init.
     */
    @Inject
    private StagingProcessMgr stagingProcessMgr;

    /**
     * Executes the pipelet code.
     * 
     * @param dict
     *            input dictionary (optional)
     * @return PIPELET_NEXT if ok.
     * @throws PipeletExecutionException
     *             during execution
     * @throws SystemException
     *             during execution
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        String stagingProcessID = (String) dict.get(DN_STAGING_PROCESS_ID);
        if (null == stagingProcessID)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'StagingProcessID' not available in pipeline dictionary.");
        }
        
		// The lookup result is stored without a check. This pipelet has no error exit for an
		// unknown ID.
		dict.put(DN_STAGING_PROCESS, stagingProcessMgr.getStagingProcessByUUID(stagingProcessID));
		
        return PIPELET_NEXT;
    }

}
