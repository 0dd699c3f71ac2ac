package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingService_SOAPStub;

import java.util.Hashtable;

/**
 * Calls the configured pipeline asynchronously within the live (target) system.
 * 
 */
public class CallPipelineInLiveSystem
    extends Pipelet

{

    /**
     * DN to access the staging service
     */
    private static final String DN_STAGING_SERVICE = "StagingService";

    /**
     * DN to access the current domain
     */
    private static final String DN_CURRENT_DOMAIN = "CurrentDomain";

    /** name of the configuration property to define the starting node for the pipeline */
    private static final String CN_START_NODE = "StartNode";

    /** name of the configuration property to define the pipeline to be executed */
    private static final String CN_PIPELINE_NAME = "PipelineName";

    /**
     * the staging manager instance
     */
    private StagingMgr stagingMgr = null;
    
    /**
     * These defaults are replaced in init, which throws when either attribute is absent, so
     * execute never sees null here.
     */
    private String cfg_startNode = ""; //$NON-NLS-1$
    
    private String cfg_pipelineName = ""; //$NON-NLS-1$

    /**
     * Initialises the stagingMgr
     * 
     * @throws SystemException An exception occurred by getting manager
     */
    @Override
    public void init()
        throws PipelineInitializationException, SystemException
    {
        // init: Get values
        cfg_pipelineName =
            (String) getConfiguration().get(CN_PIPELINE_NAME);
        // Only a missing attribute is rejected, and an empty string is accepted.
        if (null == cfg_pipelineName)
        {
            throw new PipelineInitializationException("Mandatory attribute 'PipelineName' not found in pipelet configuration.");
        }

        cfg_startNode = (String)getConfiguration().get(CN_START_NODE);
        if (null == cfg_startNode)
        {
            throw new PipelineInitializationException("Mandatory attribute 'StartNode' not found in pipelet configuration.");
        }
        // The manager is looked up only after both configuration attributes have passed.
        stagingMgr =
            (StagingMgr) NamingMgr.getInstance().lookupManager("StagingMgr");
    }

    /**
     * Executes the pipelet code.
     * 
     * @param dict input dictionary (optional)
     * 
     * @throws PipeletExecutionException An unspecified error occurred during pipelet execution.
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        //
        // Retrieve current domain from dictionary.
        //
        Domain domain = (Domain) dict.get(DN_CURRENT_DOMAIN);
        // The domain must be non-null because the error message in the catch block reads its name.
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'CurrentDomain' not available in pipeline dictionary.");
        }

        //
        // Retrieve the proxy from dictionary.
        //
        StagingService proxy = (StagingService) dict.get(DN_STAGING_SERVICE);
        if (null == proxy)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'StagingService' not available in pipeline dictionary.");
        }
        // This lies outside the try, so a proxy that is not the SOAP stub throws
        // ClassCastException unwrapped.
        TargetSystem targetSystem = (TargetSystem) ((StagingService_SOAPStub) proxy).getConnectionProperties().get("TargetSystem");

        //
        // Trigger the remote pipeline in the live/target system
        //
        try
        {
            // The call is asynchronous, so PIPELET_NEXT only means the call returned without
            // throwing. The whole dictionary is copied into a Hashtable as the remote input.
            proxy.executeAsyncPipeline(
                stagingMgr.createPermissionID(),
                targetSystem,
                domain.getDomainName(),
                cfg_pipelineName,
                cfg_startNode,
                new Hashtable<>(dict.convertToSerializableMap()));

            return Pipelet.PIPELET_NEXT;
        }
        catch (Exception ex)
        {
            // Here a failure is rethrown rather than sent to an error exit. With start node
            // "Start", pipeline "Foo" and domain "Bar", the message ends "Start-Foo@Bar".
            throw new PipeletExecutionException("Error calling live pipline: " + cfg_startNode + "-" + cfg_pipelineName + "@" + domain.getDomainName(), ex); 
        }
    }

}
