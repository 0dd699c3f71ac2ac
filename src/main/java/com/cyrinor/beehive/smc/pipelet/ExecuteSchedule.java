package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgrImpl;

import java.util.Iterator;
import java.util.Vector;

/**
 * Executes a Schedule immediately.
 */
public class ExecuteSchedule extends Pipelet
{
    /**
     * Reference to JobMgr.
     */
    private JobMgr jobMgr = null;

    /**
     * Schedule out of the DB
     */
    public static final String DN_SCHEDULE_UUID        = "ScheduleUUID";

    /**
     * Output for failed Schedules,
     */
    public static final String  DN_FAILED_SCHEDULES     = "FailedSchedules";

    /**
     * Output for errors
     */
    public static final String  DN_ERROR                = "ErrorState";

    /**
     * XML property to check, that the job will be processed on order creation.
     */
    public static final String EXECUTE_ON_ORDER_CREATION = "executeOnOrderCreation";

    /**
     * Constructor.
     */
    public ExecuteSchedule()
    {
    }

    /**
     * Initializes variables for this class.
     *
     * @throws PipelineInitializationException PipelineInitializationException
     * @throws SystemException SystemException
     */
    @Override
    public void init() throws PipelineInitializationException,
            SystemException
    {
        super.init();

        // The manager is looked up by name once; failing init here means execute never runs with a
        // null manager.
        jobMgr = (JobMgr) NamingMgr.getInstance().lookupManager("JobMgr");

        if (null == jobMgr)
        {
            throw new PipelineInitializationException("Could not lookup job manager");
        }
    }

    /**
     * preExecute
     */
    @Override
    public void preExecute()
    {
        StateChangeSafetyMgr stateChangeSafetyMgr = NamingMgr.getManager(StateChangeSafetyMgr.class);
        // Runs before every execute, so starting jobs is subject to the state change check.
        stateChangeSafetyMgr.checkStateChangeAllowed();
    }

    /**
     * execute pipelet.
     *
     * @param dict PipelineDictionary
     * @return ErrorCode
     * @throws PipeletExecutionException PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        User currentUser = (User)dict.get("CurrentUser");
        // Several UUIDs may arrive as repeated form values; each is handled in turn.
        String[] scheduleUUIDSet = dict.getFormValues(DN_SCHEDULE_UUID);

        // get the schedule uuid from the pipeline dictionary.
        if ((scheduleUUIDSet == null) || (scheduleUUIDSet.length == 0))
        {
            Logger.logDebug("smc", this, "No schedules selected for execution.");
            // An empty selection is reported through ErrorState but still leaves by the normal
            // exit.
            dict.put(DN_ERROR, "NO_SCHEDULE");
            return PIPELET_NEXT;
        }

        // define a vector for failed schedules
        Vector failedSchedules = new Vector();

        try
        {
            // loop over all selected schedules
            for (int i = 0; i < scheduleUUIDSet.length; i++)
            {
                //  uuid of the schedule
                String scheduleUUID = scheduleUUIDSet[i];
                JobConfiguration config = null;

                // Retrieve the jobconfig by given uuid.
                try
                {
                    config = jobMgr.getJobConfigurationByUUID(scheduleUUID);

                    // if the configuration is bound to order creation, do not execute job
                    if ( config.getAttributeValue(EXECUTE_ON_ORDER_CREATION) != null && Boolean.TRUE.equals(config.getAttributeValue(EXECUTE_ON_ORDER_CREATION).getBooleanValue())  )
                    {
                        failedSchedules.addElement(config);
                        continue;
                    }

                    Logger.logDebug("smc", this, "Executing job: " + config.getName());

                    // Check if job should be executed on current server
                    if (!jobMgr.isJobAllowedOnThisServer(config))
                    {
                        // Try to execute job on any server
                        boolean jobExecuted = false;
                        Iterator serverInfos = ServerRegistrationMgrImpl.getInstance().createServerInfoIterator();

                        // loop through all servers, when job was not executed, yet
                        while (serverInfos.hasNext() && (jobExecuted == false))
                        {
                            // retrieve information about a server
                            ServerInformation info = (ServerInformation) serverInfos.next();
                            ServerEnvironment.getInstance().getHostName();

                            // if execution allowed on this server, proceed
                            if (jobMgr.isJobAllowedOnServer(info, config))
                            {
                                jobExecuted = jobMgr.executeJob(config, currentUser, info);
                            }
                        }

                        // if job execution failed on all servers, report an error
                        if (!jobExecuted)
                        {
                            // retrieve information about server
                            String myServerName = ServerEnvironment.getInstance().getServerName();
                            String myInstallationID =  ServerEnvironment.getInstance().getInstallationID();
                            String myHostName = ServerEnvironment.getInstance().getHostName();
                            // Example identifier: "server1@inst1@host1", with the values taken
                            // from this server.
                            String serverIdentifier = myServerName + "@" + myInstallationID + "@" + myHostName;

                            // log error
                            Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-13", config.getName(), serverIdentifier);

                            // log error to job log
                            Logger.log(LogScope.JOB, "smc", this, "ISH-SMC-22", config.getName(), serverIdentifier);
                            failedSchedules.addElement(config);
                        }
                    }
                    else
                    {
                        // execute job on current server; if execution failed add job to failedSchedule
                        if (!jobMgr.executeJob(config, currentUser))
                        {
                            failedSchedules.addElement(config);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception ends the whole loop: later UUIDs are not processed. If the
                    // lookup returns null, the attribute access above throws and lands here with
                    // config still null.
                    Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-10", scheduleUUID, e);
                    // config is null when the lookup itself threw, so only schedules actually read
                    // are listed.
                    if (null != config)
                    {
                        failedSchedules.addElement(config);
                    }
                    return PIPELET_ERROR;
                }
            }
        }
        finally
        {
            // Running in finally publishes the failed list on the error return too; with no
            // failures the key is left unset.
            if (failedSchedules.size() > 0)
            {
                // Published as an Enumeration, so it can be walked only once.
                dict.put(DN_FAILED_SCHEDULES, failedSchedules.elements());
            }
        }
        return PIPELET_NEXT;
    }
}
