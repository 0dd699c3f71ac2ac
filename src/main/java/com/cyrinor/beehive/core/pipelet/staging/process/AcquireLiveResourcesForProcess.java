/*
 * Asks the live system, through a remote pipeline call, to acquire the resources held by one
 * staging process, and turns the answer into a pipelet exit. init looks up the staging manager
 * once; execute needs it for the permission ID, so init must run first. execute reads the domain,
 * process ID and staging service from the dictionary and throws if any is missing. It then runs
 * the "StagingResources" pipeline at start node "Acquire" on the service's target system. Only an
 * "AcquisitionResult" of "Succeed" takes the next exit; a missing or different result, or any
 * exception, takes the error exit.
 */
package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingService_SOAPStub;

import java.util.HashMap;
import java.util.Map;

/**
 * Acquires the resources of the staging-process in the live system to controll that the resources are not stolen
 * 
 */
public class AcquireLiveResourcesForProcess
    extends Pipelet
{

    /**
     * DN to access the staging service
     */
    public static final String DN_STAGING_SERVICE = "StagingService";

    /**
     * DN to access the current staging process id
     */
    public static final String DN_STAGING_PROCESS_ID = "StagingProcessID";
    
    /**
     * the staging manager instance
     */
    private StagingMgr stagingMgr = null;

    /**
     * DN to access the current domain
     */
    public static final String DN_CURRENT_DOMAIN = "CurrentDomain";


    /**
   * Initialises the stagingMgr
   * 
   * @throws SystemException thrown if something goes wrong
   */
    @Override
    public void init()
        throws SystemException
    {
        // If init is skipped this stays null, and the createPermissionID call in execute throws
        // inside the try, which ends on the error exit.
        stagingMgr =
            (StagingMgr) NamingMgr.getInstance().lookupManager("StagingMgr");
    }

    /**
     * Executes the pipelet code.
     * 
     * @param dict input dictionary (optional)
     * @return returns the success messages of this pipelet
     * @throws PipeletExecutionException an unspecified error occurred during pipelet execution.
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {

        Domain currentDomain = (Domain) dict.get(DN_CURRENT_DOMAIN);
        if (null == currentDomain)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'CurrentDomain' not available in pipeline dictionary.");
        }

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

        // The cast requires the proxy to be a StagingService_SOAPStub; it sits outside the try, so
        // a ClassCastException here propagates instead of taking the error exit.
        TargetSystem targetSystem = (TargetSystem) ((StagingService_SOAPStub) proxy).getConnectionProperties().get("TargetSystem");
        Map<String, Object> properties = new HashMap<String, Object>();
        // Only the process ID is sent to the remote pipeline, not the whole dictionary as in the
        // other live-system calls.
        properties.put(DN_STAGING_PROCESS_ID, stagingProcessID);
        try
        {
            Map<String, Object> result = proxy.executePipeline(stagingMgr.createPermissionID(), targetSystem, currentDomain.getDomainName(), "StagingResources", "Acquire", properties);
            // A null result means the remote pipeline put no acquisition result into its output
            // map.
            String lockResult = (String)result.get("AcquisitionResult");
            if(lockResult == null)
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2479");   
                return PIPELET_ERROR;
            }
            else if(lockResult.equals("Succeed"))
            {
                return PIPELET_NEXT;
            }
            else
            {
                // The unexpected result value is logged so the refusal reason can be seen.
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2478", lockResult);  
                return PIPELET_ERROR;
            }
            
        }
        catch (Exception ex)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2477", ex);
            // Only this branch sets ErrorStatus and Exception, so later steps can tell a failed
            // remote call from a refused acquisition.
            dict.put("ErrorStatus", "ErrorConnectLiveSystem");
            dict.put("Exception", ex);
            return Pipelet.PIPELET_ERROR;
        }
    }

}
