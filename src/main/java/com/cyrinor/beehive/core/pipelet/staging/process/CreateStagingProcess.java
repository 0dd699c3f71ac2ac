package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcess;
import com.cyrinor.beehive.core.capi.replication.ReplicationProcessMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.process.StagingContentProvider;
import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.internal.locking.LockingProcess;
import com.cyrinor.beehive.core.rapi.staging.StagingContent;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * Creates a staging process to transfer content to the target system (live).
 * <p>
 * <b>Input Parameters:</b>
 * <ul>
 * <li>{@link #DN_STAGING_CONTEXT}: {@link StagingContext} holding the staging process mode and the target cluster.</li>
 * <li>{@link #DN_STAGING_CONTENT_PROVIDER}: {@link StagingContentProvider} providing content for the staging.</li>
 * </ul>
 * </p>
 * <p>
 * <b>Output Parameters:</b>
 * <ul>
 * <li>{@link #DN_STAGING_PROCESS}: Reference to the {@link StagingProcess} created by this pipelet.</li>
 * <li>{@link #DN_STAGING_PROCESS_ID}: UUID of the created staging process.</li>
 * </ul>
 * </p>
 * 
 */
public class CreateStagingProcess
    extends Pipelet
{

    /**
     * Dictionary name of the StagingProcess
     */
    public static final String DN_STAGING_PROCESS = "StagingProcess";

    /**
     * Dictionary name of the StagingContentProvider
     */
    public static final String DN_STAGING_CONTENT_PROVIDER = "StagingContentProvider";

    /**
     * Dictionary name of th StagingService
     */
    public static final String DN_STAGING_SERVICE = "StagingService";
    
    /**
     * DN to access the staging context
     */
    public static final String DN_STAGING_CONTEXT = "StagingContext";
    
    @Inject
    private StagingProcessMgr stagingProcessMgr;
    
    @Inject
    private ReplicationProcessMgr replicationProcessMgr;
    
    @Inject
    private ProcessMgr processMgr;

    /**
     * Dictionary name of the StagingProcessID
     */
    public static final String DN_STAGING_PROCESS_ID = "StagingProcessID";

    /**
     * Executes the pipelet code.
     * 
     * @param dict
     *            input dictionary (optional)
     * @return returns PIPELET_NEXT.
     * @throws PipeletExecutionException
     *             during execution
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // The context supplies both the staging mode and the target cluster used below.
        StagingContext stagingContext = (StagingContext) dict.getRequired(DN_STAGING_CONTEXT);
        //
        // Get content provider from dictionary.
        //
        StagingContentProvider stagingContentProvider = (StagingContentProvider) dict.getRequired(DN_STAGING_CONTENT_PROVIDER);
        // The mode is set on the content before the process is created from it, so the new process
        // carries the mode.
        StagingContent content = stagingContentProvider.getStagingContent();
        content.setStagingMode(stagingContext.getStagingProcessMode());
        //
        // Create the staging process.
        
        //
        // check, if a replication-process is already open
        // if so, connect the new process to it
        //
        ReplicationProcess replicationProcess = replicationProcessMgr.getCurrentReplicationProcess(stagingContext.getTargetCluster());
        // An open replication process for the same target cluster is passed to startProcess with
        // its own current state before the staging process is created.
        if(replicationProcess != null)
        {
        	processMgr.startProcess(replicationProcess, replicationProcess.getState());
        }
        
        // The new staging process always starts in state "EDITING".
        StagingProcess stagingProcess = stagingProcessMgr.createStagingProcess(stagingContentProvider.getID(), content, stagingContext.getTargetCluster(), "EDITING");
        //
        // set the replication process as parent of the staging process
        //
        if(null != replicationProcess)
        {
        	// The parent link is set first, and then the locking settings are copied from the
        	// parent.
        	stagingProcess.getProcess().setParent(replicationProcess);
        	
        	// Align the current (new) staging process with the existing long running (parent) replication process
			LockingProcess replicationLockingProcess = new LockingProcess(replicationProcess.getProcess()) ;
			// Correlated locking and both conflict policies are copied, so the staging process
			// locks by the same rules as its parent replication process.
			LockingProcess stagingLockingProcess = new LockingProcess(stagingProcess.getProcess()) ;
        	stagingLockingProcess.setCorrelatedLockingEnabled(replicationLockingProcess.isCorrelatedLockingEnabled());
        	stagingLockingProcess.setUserLockingConflictPolicy(replicationLockingProcess.getUserLockingConflictPolicy());
        	stagingLockingProcess.setSystemLockingConflictPolicy(replicationLockingProcess.getSystemLockingConflictPolicy());
        }
		
		// Only a non-blank IS_DATA_CENTER is stored. A missing or blank value leaves no DataCenter
		// entry on the process.
		String dataCenter = ConfigurationMgr.getInstance().getConfiguration().getString("IS_DATA_CENTER");
		if(StringUtils.isNotBlank(dataCenter))
		{
			stagingProcess.getProcess().putString("DataCenter", dataCenter);
			Logger.info(this, "Data center configuration: 'DataCenter={}' stored within the staging process.", dataCenter);
		}
        //
        // put staging process to the dictionary.
        //
        stagingContext.setStagingProcess(stagingProcess);
		
        // The context, the process and its UUID are all published, so later pipelets can use any
        // of them.
        dict.put(DN_STAGING_PROCESS, stagingProcess);
        dict.put(DN_STAGING_PROCESS_ID, stagingProcess.getUUID());
        return PIPELET_NEXT;
    }

    
}
