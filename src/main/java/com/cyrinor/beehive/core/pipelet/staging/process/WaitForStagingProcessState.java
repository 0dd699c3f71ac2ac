package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingState;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingStateMgr;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * This pipelet waits until a staging process has reached a specified state.
 */
public class WaitForStagingProcessState extends Pipelet
{
    /**
     * The property name specifying the state to wait for.
     */
    private static final String CN_WAIT_FOR_STAGING_STATE = "WaitForStagingState";
    /**
     * Resolved once in init from the configured name, and init fails on an unknown name, so this
     * is never null during execute.
     */
    private StagingState waitForStagingState;

    /**
     * The property name of a dictionary parameter specifying the id of a staging process.
     */
    private static final String DN_STAGING_PROCESS_ID = "StagingProcessID";

    /**
     * The property name specifying the poll interval [in seconds]. Omit this value to use the default.
     */
    private static final String CN_POLL_INTERVAL = "PollInterval";

    /**
     * The property name specifying the name of staging group component. This
     * parameter is optional. If it is specified the pipelet waits only for
     * the sub-process handling the corresponding staging group. If missing the
     * pipelet waits for the whole process to be finished.
     */
    private static final String CN_STAGING_GROUP_NAME = "StagingGroupName";

    /**
     * The property name specifying the name of staging domain component.
     */
    private static final String CN_STAGING_DOMAIN_NAME = "StagingDomainName";

    /**
     * The property name specifying the maximum time to wait [in seconds]. Omit this value to use the default.
     */
    private static final String CN_TIMEOUT = "Timeout";

    /**
     * {0} is replaced with the editing-side Process table name. The single bind parameter is the
     * process UUID.
     */
    private static final String STMT_SELECT_PROCESS_STATE =
        "SELECT state FROM {0} WHERE uuid=?";

    private StagingMgr stagingMgr;
    private StagingProcessMgr stagingProcessMgr;
    private StagingStateMgr stagingStateMgr;
    private ProcessMgr processMgr;
    /**
     * Both values are in milliseconds, and init always replaces both. With nothing configured,
     * init sets the timeout to 10800 s (10,800,000 ms) and the interval to 10 s.
     */
    private long timeout = 60L * 60L * 1000L; // 1h
    private long pollInterval = 10L * 1000L; // 10sec
    private String cfg_stagingGroupName;
    private String cfg_stagingDomainName;

    @Override
    public int execute(PipelineDictionary pipelineDictionary)
                    throws PipeletExecutionException
    {
        String state = null;
        // A missing process ID throws instead of leaving through the error port.
        final String stagingProcessID = (String)pipelineDictionary.get(DN_STAGING_PROCESS_ID);
        if (null == stagingProcessID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                DN_STAGING_PROCESS_ID +
                "' not available in pipeline dictionary.");
        }
        try
        {
            // Taken before the process lookup, so the lookup time counts toward the timeout.
            final long start = System.currentTimeMillis();

            final StagingProcess process = stagingProcessMgr.getStagingProcessByUUID(stagingProcessID);

            StagingProcessComponent component = null;
            // A single component is awaited only when both names are configured. If only one is
            // set, the pipelet waits for the whole process.
            if (cfg_stagingGroupName != null && cfg_stagingDomainName != null)
            {
                component =
                    stagingProcessMgr.getStagingProcessComponent(process, cfg_stagingDomainName, cfg_stagingGroupName);
                // No matching component is treated as success: the awaited state is reported and
                // execution continues on the next port.
                if (component == null)
                {
                    Logger.log(StagingConstants.LOG_SCOPE,
                                    "staging",
                                    this,
                                    "core.StdInfo1",
                                    "<WaitForProcessState> No component refererencing " +
                                    cfg_stagingGroupName + '@' + cfg_stagingDomainName + " found -> proceeding...");

                    pipelineDictionary.put(DN_STAGING_STATE, waitForStagingState.toString());
                    return PIPELET_NEXT;
                }
            }

            final String localSystemType = process.getStagingSystemType();
            // Used only in log text; it names the side opposite to the local system.
            final String remoteSystemType =
                            ("EDITING".equals(localSystemType))
                            ? "LIVE"
                            : "EDITING";

            // Each round polls once and then sleeps. The deadline is checked only here, so after
            // the last sleep the loop ends without another poll. A timeout of zero or less skips
            // polling and goes straight to the timeout error.
            while (System.currentTimeMillis() - start < timeout)
            {
                if (component != null)
                {
                    // Reloaded on every round before the state is read.
                    stagingProcessMgr.load(component);
                    state = component.getState();
                }
                else
                {
                    state = getStagingState(process);
                }

                // Error states are tested before the awaited state, so awaiting an error state
                // still ends on the error port.
                if (stagingStateMgr.getStagingStateByName(state).isErrorState())
                {
                    Logger.log(StagingConstants.LOG_SCOPE,
                                    "staging",
                                    this,
                                    "core.StdInfo1",
                                    "Waiting for " + remoteSystemType + " process...Failed!");
                    pipelineDictionary.put(DN_STAGING_STATE, state.toString());
                    return PIPELET_ERROR;
                }
                else if (state.equals(waitForStagingState.getName()))
                {
                    Logger.log(StagingConstants.LOG_SCOPE,
                                    "staging",
                                    this,
                                    "core.StdInfo1",
                                    "Waiting for " + remoteSystemType + " process...Ok!");
                    pipelineDictionary.put(DN_STAGING_STATE, state.toString());
                    return PIPELET_NEXT;
                }

                try
                {
                    Logger.log(StagingConstants.LOG_SCOPE,
                                    "staging",
                                    this,
                                    "core.StdInfo1",
                                    "Waiting for " + remoteSystemType + " process...");
                    Thread.sleep(pollInterval);
                }
                catch (final InterruptedException ex)
                {
                    Logger.log(StagingConstants.LOG_SCOPE,
                                    "staging",
                                    this,
                                    "core.StdInfo1",
                                    "Waiting for a process state was interrupted. Proceed execution.");
                    // An interrupt reports the awaited state name and continues on the next port,
                    // as if the state had been reached.
                    pipelineDictionary.put(DN_STAGING_STATE, waitForStagingState.getName());
                    return PIPELET_NEXT;
                }
            }

            Logger.log(StagingConstants.LOG_SCOPE,
                                    "staging",
                                    this,
                                    "core.StdInfo1",
                                    "Timeout reached. Break execution of staging process. In case this was an " +
                                    "initial staging, maybe increase timeout value 'staging.timeout.initialReplication'!");

            // On timeout, the reported fatal state depends on which side this pipelet runs on.
            pipelineDictionary.put(DN_STAGING_STATE,
                                   getFatalErrorState(localSystemType));

            return PIPELET_ERROR;
        }
        catch (Exception ex)
        {
            // Any exception, including from lookups or state resolution, ends with ERROR_INTERNAL
            // on the error port.
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2364", ex);
            pipelineDictionary.put(DN_STAGING_STATE,
                                   StagingState.ERROR_INTERNAL.getName());
            return PIPELET_ERROR;
        }
    }

    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        stagingStateMgr = (StagingStateMgr) NamingMgr.getInstance().lookupManager("StagingStateMgr");
        stagingProcessMgr = (StagingProcessMgr) NamingMgr.getInstance().lookupManager("StagingProcessMgr");
        stagingMgr = (StagingMgr) NamingMgr.getInstance().lookupManager(StagingMgr.class.getSimpleName());
        processMgr = (ProcessMgr) NamingMgr.getInstance().lookupManager("ProcessMgr");

        cfg_stagingDomainName = (String)getConfiguration().get(CN_STAGING_DOMAIN_NAME);
        cfg_stagingGroupName = (String)getConfiguration().get(CN_STAGING_GROUP_NAME);

        // Seconds are converted to milliseconds, e.g. "5" gives 5000.
        this.pollInterval = 1000L *
            parseNotRequiredLong((String)getConfiguration().get(CN_POLL_INTERVAL), 10L);

        // TimeoutPropertyKey takes precedence over Timeout. It names a property whose value is in
        // seconds; a missing or empty value falls back to 10800 s (3 h).
        String key = (String) getConfiguration().get("TimeoutPropertyKey");
        if (key != null) {
          this.timeout = 1000L *
              parseNotRequiredLong(PropertyMgr.getInstance().getProperty(key), 10800L);
        } else {
          this.timeout = 1000L *
              parseNotRequiredLong((String)getConfiguration().get(CN_TIMEOUT), 10800L);
        }

        final String cfg_waitForStagingState = (String)getConfiguration().get(CN_WAIT_FOR_STAGING_STATE);
        if (null == cfg_waitForStagingState)
        {
            throw new PipelineInitializationException("Mandatory attribute '" +
                CN_WAIT_FOR_STAGING_STATE +
                "' not found in pipelet configuration.");
        }
        // Checked here so an invalid state name fails at initialization rather than on every
        // execution.
        this.waitForStagingState = stagingStateMgr.getStagingStateByName(cfg_waitForStagingState);
        if (this.waitForStagingState == null)
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_WAIT_FOR_STAGING_STATE +
                            "' contains an unknown staging state.");
        }
    }

    /**
     * Parses a string containing a number into a long value if not null.
     */
    private long parseNotRequiredLong(final String value, final long defaultValue)
                    throws PipelineInitializationException
    {
        // Null or empty yields the default. Any other non-numeric text, including padding with
        // spaces, fails initialization.
        if (value == null || value.length() == 0)
        {
            return defaultValue;
        }
        try
        {
            return Long.parseLong(value);
        }
        catch (final NumberFormatException ex)
        {
            throw new PipelineInitializationException("Invalid value: " + value);
        }
    }

    /**
     * Returns the shared state of a StagingProcess regardless
     * on which side the pipelet is running.
     *
     * @param process Editing or live staging process (doesn't care)
     * @return The shared state of this staging process.
     */
    private String getStagingState(StagingProcess process)
    {
        String state = null;

        // On the editing side, state comes from the live subprocesses; any other system type reads
        // the editing database.
        if ("EDITING".equals(process.getStagingSystemType()))
        {
            state = getStateFromLiveSubProcesses(process);
        }
        else
        {
            state = getStateFromEditingProcess(process);
        }

        return state;
    }

    /**
     * This method only works on editing system. It returns the shared state
     * of the Replication, Publication or Undo subprocesses.
     *
     * @param process The editing process to load.
     * @return The state of this process.
     */
    private String getStateFromLiveSubProcesses(StagingProcess process)
    {
        stagingProcessMgr.load(process);
        // The set collapses duplicates, so subprocesses in the same state count once. If there are
        // no matching children, or they disagree, the parent process state is returned.
        Set<String> states = new HashSet<String>();
        for (com.cyrinor.beehive.core.capi.locking.Process subProcess :
                (Collection<com.cyrinor.beehive.core.capi.locking.Process>) process.getProcess().getChilds())
        {
            processMgr.load(subProcess);

            // Only these child types contribute to the shared state; all other children are
            // ignored.
            if (subProcess.getType().equals("Replication") ||
                subProcess.getType().equals("Publication") ||
                subProcess.getType().equals("ReplicationPublication") ||
                subProcess.getType().equals("Undo"))
            {
                states.add(subProcess.getState());
            }
        }

        // if one of the processes failed the shared state is always
        // one of the error states.
        for (String state : states)
        {
            // Any error state wins over agreement. HashSet order is unspecified, so when several
            // different error states exist, which one is returned is unspecified.
            if (stagingStateMgr.getStagingStateByName(state).isErrorState())
            {
                return state;
            }
        }

        // if both processes act on the same process state
        // (either ReplicationReady or PublicationReady) than return
        // this state. If both subprocesses uses the Undo-functionality, then also
        // both state are the same and therefore return this state to indicate, that
        // both subprocesses have been finished.
        return (states.size() == 1)
                            ? (states.iterator().next())
                            : process.getState();
    }

    /**
     * This method only works on live system. It returns the state
     * of the corresponding process in the editing system.
     *
     * @param process The live system process to load.
     * @return The state of this process.
     */
    private String getStateFromEditingProcess(StagingProcess process)
    {
        stagingProcessMgr.load(process);
        String state = null;
        String query = null;

        Connection con = null;

        try
        {
            con = stagingMgr.getDBConnection();

            // The table name is resolved to the editing system's Process object.
            query = MessageFormat.format(STMT_SELECT_PROCESS_STATE,
                                         StagingNamingUtil.toEditingDBObject("Process"));
            state = (String)JDBCUtils.getObjectThroughJDBC(con, query, process.getUUID());
        }
        catch (Exception ex)
        {
            // The query is logged only if it was built; a failure while getting the connection
            // logs just the exception.
            if (query != null)
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Error: " + query);
            }
            Logger.log(StagingConstants.LOG_SCOPE,
                                    "staging",
                                    this,
                                    "core.StdInfo1",
                                    "Error getting Staging State from Editing System",
                                    ex);
        }
        finally
        {
            // Runs on every path, including after a failed query.
            JDBCUtils.close(con);
        }

        // No row or a failed query yields this live-side state name, which the caller looks up
        // like any other state.
        if (state == null)
        {
            state = "ErrorInternalInLiveSystem";
        }

        return state;
    }

    private String getFatalErrorState(String systemType)
    {
        // The editing side reports ERROR_INTERNAL; any other side reports the live-system internal
        // error state.
        String fatalErrorState =
                    (systemType.equals("EDITING"))
                    ? StagingState.ERROR_INTERNAL.getName()
                    : stagingStateMgr.getStagingStateByName("ErrorInternalInLiveSystem").getName();

        return fatalErrorState;
    }

    /**
     * Name of the output parameter that represents the current staging process state.
     * The actual value represented by a String is a defined staging state.
     */
    public static final String DN_STAGING_STATE = "StagingState";
}
