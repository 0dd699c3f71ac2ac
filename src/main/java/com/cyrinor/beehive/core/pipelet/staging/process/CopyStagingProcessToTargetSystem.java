package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.pipelet.staging.StagingPipelet;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingService_SOAPStub;

/**
 * Copies the given staging process to the given target system.
 * 
 */
public class CopyStagingProcessToTargetSystem
    extends StagingPipelet

{

    /**
     * DN for input parameter StagingService
     */
    public static final String DN_STAGING_SERVICE = "StagingService";

    /**
     * DN for the input parameter staging process ID
     */
    public static final String DN_STAGING_PROCESS_ID = "StagingProcessID";

    /**
     * Executes the pipelet code.
     * 
     * @param dict
     *            input dictionary (optional)
     * 
     * @throws PipeletExecutionException
     *             an unspecified error occurred during pipelet execution.
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // The process ID is checked before the proxy, and the first missing input throws.
        String stagingProcessID = (String) dict.get(DN_STAGING_PROCESS_ID);
        if (null == stagingProcessID)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'StagingProcessID' not available in pipeline dictionary.");
        }

        StagingService proxy = (StagingService) dict.get(DN_STAGING_SERVICE);
        if (null == proxy)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'StagingService' not available in pipeline dictionary.");
        }
        
        // This lies outside the try, so a proxy that is not the SOAP stub throws
        // ClassCastException instead of taking the error exit.
        TargetSystem targetSystem = (TargetSystem) ((StagingService_SOAPStub) proxy).getConnectionProperties().get("TargetSystem");
        //
        // Transfer staging process to target system.
        //
        try
        {
            // The staging manager comes from StagingPipelet, and a new permission ID is created
            // per call.
            proxy.copyStagingProcess(getStagingMgr().createPermissionID(), targetSystem, stagingProcessID);
            return PIPELET_NEXT;
        }
        catch (Exception ex)
        {
            // Only Exception is put into the dictionary. ErrorStatus is not set here, unlike the
            // other live-system calls.
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", ex);
            dict.put("Exception", ex);
            return PIPELET_ERROR;
        }
    }

}
