package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;
import com.cyrinor.beehive.core.rapi.staging.StagingService;
import com.cyrinor.beehive.core.rapi.staging.StagingService_SOAPStub;

import java.sql.SQLException;
import java.util.Hashtable;

import javax.inject.Inject;

/**
 * Calls the staging pipeline within the live (target) system.
 * 
 */
public class TriggerStagingProcess

    extends Pipelet

{

    /**
     * {@link List} of {@link String}s with the components that do not support undo when undoing a staging process
     */
    public static final String IO_NONUNDOCOMPONENTS_NAME = "NonUndoComponents";

    // --- IO PARAMS ---

    /**
     * {@link Long}: staging polling interval
     */
    public static final String IO_POLLING_INTERVAL_NAME = "PollingInterval";

    /**
     * {@link Long}: staging polling timeout
     */
    public static final String IO_POLLING_TIMEOUT_NAME = "PollingTimeout";

    /**
     * {@link String}: the staging process mode
     */
    public static final String IO_STAGINGPROCESSMODE_NAME = "StagingProcessMode";

    /** name for vfuse component iterator within current transaction */
    public static final String DN_NON_UNDO_COMPONENTS_ITERATOR = "NonUndoComponents";

    /**
     * Reference of the {@link StagingMgr}
     */
    @Inject
    private StagingMgr stagingMgr;

    /**
     * Dictionary name of staging service (input value)
     */
    public static final String DN_STAGING_SERVICE = "StagingService";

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
        // The proxy is later cast to StagingService_SOAPStub to read the target system. That cast
        // sits inside the try below, so a proxy of another type takes the error exit instead of
        // throwing.
        StagingService proxy = (StagingService) dict.get(DN_STAGING_SERVICE);
        // If an error ocurred connecting the live system
        if (null == proxy) { throw new PipeletExecutionException(
                "Mandatory input parameter 'StagingService' not available in pipeline dictionary."); }

        //
        // Retrieve current domain
        //
        Domain aDomain = (Domain) dict.get("CurrentDomain");
        // Missing inputs throw, while a failed remote call takes the error exit. So ErrorStatus is
        // only ever set for the remote call.
        if (null == aDomain) { throw new PipeletExecutionException(
                "Mandatory input parameter 'CurrentDomain' not available in pipeline dictionary."); }

        // A fresh permission ID is created for every call. The whole dictionary is converted and
        // copied into a Hashtable, and a Hashtable rejects null values, so a null value here also
        // ends in the catch block.
        try
        {
            // process the staging now on server
            proxy.processStaging(
                stagingMgr.createPermissionID(),
                (TargetSystem) ((StagingService_SOAPStub) proxy).getConnectionProperties().get("TargetSystem"),
                aDomain.getDomainName(), new Hashtable<>(dict.convertToSerializableMap()));
            // This is reached only when processStaging returns without throwing.
            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1",
                "Staging pipeline in live system sucessfully called.");
            return Pipelet.PIPELET_NEXT;
        }
        catch (Exception ex)
        {
            // Every exception, including a failed cast or lookup, is logged and reported through
            // ErrorStatus and Exception, not rethrown.
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", ex);
            dict.put("ErrorStatus", "ErrorConnectLiveSystem");
            dict.put("Exception", ex);
            return Pipelet.PIPELET_ERROR;
        }

    }

    /**
     * Waits for the currently running staging process. The implementation is empty and returns immediately.
     * 
     * @param proxy
     *            StagingService to fetch processID
     * @throws SystemException
     * @throws IdentificationException
     * @throws SQLException
     */
    public void waitForCurrentRunningStagingProcess(StagingService proxy)
        throws SystemException, IdentificationException, SQLException
    {
    }
}
