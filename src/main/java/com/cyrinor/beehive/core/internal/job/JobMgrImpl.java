package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ServerConfiguration;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.job.JobCondition;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobConstants;
import com.cyrinor.beehive.core.capi.job.JobIntermittentTimeCondition;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.job.JobRelativeTimeCondition;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.pipeline.AbstractStartNode;
import com.cyrinor.beehive.core.internal.pipeline.Pipeline;
import com.cyrinor.beehive.core.internal.pipeline.PipelineProcessorImpl;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.foundation.net.NetUtils;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * The central manager for all jobs.
 *
 */
public class JobMgrImpl implements JobMgr, EventHandler
{

	/**
	 * Used to remove a job's resource together with the job.
	 */
	@Inject
	private ResourceMgr resourceMgr;

	/**
	 * EventMgr instance for distributing job related events.
	 */
	@Inject
	private EventMgr eventMgr;

	/**
	 * ORMMgr instance needed by clearConfigStatus() for transaction
	 * handling
	 */
	@Inject
	private ORMMgr ormMgr;

	/**
	 * The server configuration, used to read the job processing settings.
	 */
	@Inject
	@ServerConfiguration
	private Configuration configuration;

	/**
	 * Reference to the ServerEnvironment for access to the local server
	 * information.
	 */
	@Inject
	private ServerEnvironment serverEnvironment;

	/**
	 * To create UUIDs.
	 */
	@Inject
	private UUIDGenerator uuidMgr;

	/**
	 * Resolves the pipeline and start node a job runs.
	 */
	@Inject
	private PipelineProcessorImpl pipelineProcessor;

	/**
	 * Timer instance.
	 */
	private Timer timer;

	/**
	 * The Factory of JobConfigPO's is needed for creating of new JobConfigPO
	 * instances.
	 */
	@Inject
	private JobConfigurationPOFactory configFactory;

	/**
	 * The Factory of JobRelativTime Condition PO's is needed for creating of
	 * new JobRelativeTime Condition PO instances.
	 */
	@Inject
	private JobRelativeTimeConditionPOFactory relativeTimeConditionFactory;

	/**
	 * The Factory of JobIntermittentTime Condition PO's is needed for creating
	 * of new JobIntermittentTime Condition PO instances.
	 */
	@Inject
	private JobIntermittentTimeConditionPOFactory intermittentTimeConditionFactory;

	/**
	 * The instance for tracking job execution.
	 */
	private JobExecutionBuffer executionBuffer;

	/**
	 * Flag if background jobs are executed on server.
	 */
	private boolean jobsAllowed;

	/**
	 * Read at startup with default true, and written back by enable events that ask to store the
	 * state.
	 */
	private static final String PROPERTY_JOB_ENABLED = "cyrinor.job.enabled";

	/**
	 * Channel for distribution of time events to all job processor servers.
	 */
	private static final String TIMER_CHANNEL = "jobprocessor";

	/**
	 * Channel for enable job processors events.
	 */
	private static final String ENABLE_CHANNEL = "enableprocessor";

	/**
	 * Channel to distribute the request to execute a job on any job processor
	 * server.
	 */
	public static final String EXECUTE_JOB_CHANNEL = "executejob";

	/**
	 * Creates a new Job instance that is attached to the {@link Domain}.
	 */
	@Override
	public JobConfiguration createJobConfiguration(final Domain aDomain)
	{
		// Each call creates a new UUID.
		return this.createJobConfiguration(uuidMgr.createUUIDString(), aDomain);
	}

	/**
	 * Creates a new Job instance that is attached to the application.
	 * @param domain the parent domain where the new object is created.
     * @param application the application the job configuration resides on
	 * @pre None.
	 * @post Instance of Job class has been returned to the caller
	 */
	@Override
	public JobConfiguration createJobConfiguration(final Domain domain, final Application application)
	{
		return this.createJobConfiguration(uuidMgr.createUUIDString(), domain, application);
	}

	/**
	 * Creates a new Job instance that is attached to the application.
	 * 
     * @param uuid the UUID of the new job configuration
	 * @param aDomain the domain where the new object is created.
     * @param aApplication the application the job configuration resides on
	 * @return Instance of Job class, or null if no domain is given
	 */
	private JobConfiguration createJobConfiguration(final String uuid, final Domain aDomain, final Application aApplication)
	{
		// Stays null when no domain is given, so callers get null back.
		JobConfigurationPO config = null;

        String applicationID= null ;

		if (aDomain != null)
		{
            if(null!=aApplication)
            {
                applicationID= aApplication.getUUID();
            }
			config = configFactory.create(uuid, aDomain.getDomainID(), applicationID);
			// A new job starts with an epoch execution time and zero duration rather than null
			// values.
			config.setLastExecutionTime(new Date(0L));
			config.setLastExecutionDuration(0);

			// Records that the config was created by a user.
			config.putString("Owner", "user");
			config.putString("OwnerAction", "create");
			config.putDate("OwnerActionDate", new Date());
		}

		return config;
	}

	/**
	 * Creates a new Job instance that is attached to the domain.
	 * 
     * @param uuid the UUID of the new job configuration
	 * @param aDomain the parent domain where the new object is created.
	 * @return Instance of Job class
	 */
	@Override
	public JobConfiguration createJobConfiguration(final String uuid, final Domain aDomain)
	{
		return this.createJobConfiguration(uuid, aDomain, null);
	}

	/**
	 * Removes the given job configuration together with its resource and
	 * condition. Does nothing if the job is currently running.
	 */
	@Override
	public synchronized void removeJobConfiguration(final JobConfiguration aJob)
	{
		if (aJob != null)
		{
			// Only a running job (1) blocks removal. Pending or disabled jobs are removed.
			if (1 == getJobStatus(aJob))
			{
				Logger.info(this,"The job {}@{} is currently running and can not be removed.",aJob.getName(),aJob.getDomain().getDomainName());
				return;
			}

			final JobConfigurationPO config = (JobConfigurationPO)aJob;
            // The job's resource is removed first, then its condition, then the config itself.
            resourceMgr.removeResource(resourceMgr.getResource(JobResourceHelper.createResourceName(aJob), aJob.getDomain()));
            final JobConditionPO condition = config.getJobConditionPO();
            if (condition != null)
            {
                condition.remove();
            }

            config.remove();
		}
	}

	/**
	 * Resolves the given UUID for a job to the appropriate JobConfiguration
	 * object.
	 */
	@Override
	public JobConfiguration resolveJobConfigurationFromID(final String uuid)
	{
		return this.getJobConfigurationByUUID(uuid);
	}

	/**
	 * Returns the job configuration with the given UUID.<BR>
	 * If no such job configuration exists a null value will be returned.
	 * 
     * @param uuid the uuid of the job configuration
	 */
	@Override
	public JobConfiguration getJobConfigurationByUUID(final String uuid)
	{
		return configFactory.getObjectByPrimaryKey(new JobConfigurationPOKey(uuid));
	}

	/**
	 * Retrieves the job configuration of the given name. This method returns a
	 * null value if the job could not be found.
	 */
	@Override
	public JobConfiguration getJobConfigurationByName(final String jobName, final Domain aDomain)
	{
        // Only the first match is returned. The domain must not be null.
        final Iterator<?> result = configFactory.getObjectsBySQLWhere("name=? AND domainID=?", new String[] { jobName, aDomain.getUUID() }).iterator();

		if (result.hasNext())
		{
			return (JobConfiguration)result.next();
		}

		return null;
	}

	/**
	 * Returns an Iterator over all Job instances created at the domain.
	 * @param aDomain the domain of the job configurations.
     * @deprecated Use {@link #getJobConfigurations(Domain)}.
	 */
	@Override
	@Deprecated
	public Iterator<?> createJobConfigurationIterator(final Domain aDomain)
	{
		return getJobConfigurations(aDomain).iterator();
	}

	/**
	 * @return Returns a collection over all Job instances created at the domain.
     * @param aDomain the domain of the job configurations.
	 */
	@Override
	public Collection<JobConfiguration> getJobConfigurations(final Domain aDomain)
	{
		return configFactory.getObjectsByDomainID(aDomain.getUUID());
	}

	/**
	 * Returns an Iterator over all Job instances attached to the application.
	 * @param aApplication the application of the job configurations
	 * @deprecated Use {@link #getJobConfigurations(Application)}.
	 */
	@Override
    @Deprecated
	public Iterator<?> createJobConfigurationIterator(final Application aApplication)
	{
		return configFactory.getObjectsByApplicationID(aApplication.getUUID()).iterator();
	}

	/**
	 * @param aApplication the application of the job configurations
	 * @return Returns a collection over all Job instances attached to the
	 * application.
	 */
	@Override
	public Collection<JobConfiguration> getJobConfigurations(final Application aApplication)
	{
		return configFactory.getObjectsByApplicationID(aApplication.getUUID());
	}

	/**
	 * Creates a relative time condition. The initial time is given by
	 * <code>startDate</code>.
	 */
	@Override
	public JobRelativeTimeCondition createJobRelativeTimeCondition(Domain domain, Date startDate, int relation, int day, int month)
	{
		return relativeTimeConditionFactory.create(domain, startDate, relation, day, month);
	}

	/**
	 * Creates a intermittent time condition.
	 */
	@Override
	public JobIntermittentTimeCondition createJobIntermittentTimeCondition(Domain domain, Date startDate, int factor, int unit)
	{
		return intermittentTimeConditionFactory.create(domain, startDate, factor, unit);
	}

	/**
	 * Removes job condition.
	 */
	@Override
	public void removeJobCondition(final JobCondition aJobCondition) throws RemoveException
	{
		JobConfiguration aJobConfiguration = aJobCondition.getJobConfiguration();
		// The condition is detached from its config before the persistent condition is removed.
		aJobConfiguration.setJobCondition(null);

		if (aJobCondition instanceof JobConditionPO)
		{
			((JobConditionPO)aJobCondition).remove();
		}
	}

	/**
	 * Schedules a job for execution without notification to a potential calling user.
	 * 
	 * @param aConfig the job config
	 * @return true on success, false on error
	 */
	@Override
	public boolean executeJob(final JobConfiguration aConfig)
	{
		return executeJob(aConfig, null);
	}

	/**
	 * Schedules a job for execution. This method should be used if the caller wants to be notified by ExecuteJobEvent(s)
	 * about the start/finish of the job.
	 * 
	 * @param aConfig the job config
     * @param executingUser the user that has triggered this event
	 * @return true on success, false on error
	 */
	@Override
	public boolean executeJob(final JobConfiguration aConfig, final User executingUser)
	{
		// Execute the job on the local server, if this is allowed.
		if (isJobAllowedOnThisServer(aConfig))
        {
            // The job is scheduled locally and no event is sent. The cast requires the
            // JobConfigurationPO implementation.
            return scheduleJobExecution(new JobRequest((JobConfigurationPO)aConfig, //
                            new ExecuteJobEvent(aConfig.getUUID(), executingUser)));
		}

		// Send an event for local or remote execution.
		try
		{
			Logger.debug(this, "Sending job execution event for job '{}' to server '{}' and server group '{}'", aConfig.getName(), aConfig.getServerName(), aConfig.getServerGroup());
			// True here only means the event was sent, not that any server accepted the job.
			eventMgr.distributeEvent(new ExecuteJobEvent(aConfig.getUUID(), executingUser), EXECUTE_JOB_CHANNEL);
		}
		catch (Exception e)
		{
			// There is an problem with the event mechanism (most probably the communication layer) -> log and continue.
			Logger.error(this, "ISH-CORE-2617: " + e.getMessage(), e);
			return false;
		}

		return true;
	}

    /**
     * Schedules a job for execution. This method should not be used if the caller want's to be notified by ExecuteJobEvent(s) about the state
     * of the execution. DO NOT USE THIS METHOD FROM EXTERNAL SOURCES (Pipelets, etc.). 
     * 
     * @param job job configuration (orm class)
     * @param executingUser the user that has triggered this event
     * @param serverInformation the server the job is meant to run on
     * @return created request status
     */
    @Override
    public boolean executeJob(final JobConfiguration job, final User executingUser, final ServerInformation serverInformation)
    {
        // Only send the request if the job is allowed on the given server.
        if (isJobAllowedOnServer(serverInformation, job))
        {
            // Send an event for execution
            try
            {
                Logger.debug(this, "Sending job execution event for job " + job.getName() + " to server " + serverInformation.getName());
                // The event goes to every listener on EXECUTE_JOB_CHANNEL, not only to
                // serverInformation. Each receiver checks isJobAllowedOnThisServer again in
                // handleEvent.
                eventMgr.distributeEvent(new ExecuteJobEvent(job.getUUID(), executingUser), EXECUTE_JOB_CHANNEL);
            }
            catch (Exception e)
            {
                // There is an problem with the event mechanism (most probably the communication layer) -> only log and continue
                Logger.error(this, "ISH-CORE-2617: " + e.getMessage(), e);
                return false;
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
	 * Enables the job scheduler for jobs on all servers in the collection.
	 */
	@Override
	public void setEnableJobProcessors(final Collection serverIDs, final boolean storeConfig)
	{
		try
		{
			// Each receiver enables itself if its process ID is in serverIDs and disables itself
			// otherwise. IOException is rethrown unchecked.
			eventMgr.distributeEvent(new EnableJobProcessorEvent(serverIDs, storeConfig), ENABLE_CHANNEL);
		}
		catch (IOException ex)
		{
			throw new SystemException(ex);
		}
	}

	/**
	 * Enables the job scheduler for jobs in the cluster as defined in the
	 * configuration.
	 */
	@Override
	public void restoreJobProcessorsState()
	{
		try
		{
			// Sent without a server list. Receivers decide from the event's loadConfiguration flag
			// whether to reread cyrinor.job.enabled.
			eventMgr.distributeEvent(new EnableJobProcessorEvent(), ENABLE_CHANNEL);
		}
		catch (IOException ex)
		{
			throw new SystemException(ex);
		}
	}

	/**
	 * Wait for all running jobs to be finished. The search for running jobs
	 * will be repeated every 5 seconds.
	 * 
	 * @param timeout The timeout for waiting in milliseconds.
	 * @return true, if no jobs are running anymore. false, if the timeout has
	 *         passed, but still jobs are running.
	 */
	@Override
	public boolean waitForRunningJobs(final long timeout)
	{
		// A timeout of zero is accepted. Jobs are checked every 5 s and the elapsed time is only
		// tested after a sleep, so the call can overrun the timeout: with 12000 ms it checks at
		// about 0, 5 and 10 s, then returns false at 15 s.
		if (timeout < 0L)
		{
			throw new IllegalArgumentException("Timeout needs to be greater than 0.");
		}

		long start = System.currentTimeMillis();

		while (true)
		{
			Collection<?> runningJobs = getJobsByStatus(JobConstants.RUNNING);

			if (runningJobs.size() > 0)
			{
				Iterator<?> it = runningJobs.iterator();

				while (it.hasNext())
				{
					JobConfiguration job = (JobConfiguration)it.next();
					Logger.debug(this, "[JobMgr] Waiting for {}@{}", job.getName(), job.getDomain().getDomainName());
				}
			}
			else
			{
				Logger.info(this, "No job is currently running!");
				return true;
			}

			// Jobs are still running, wait before checking again.
			try
			{
				Thread.sleep(5000L);
			}
			catch (InterruptedException ex)
			{
				// An interrupt does not end the wait. The loop goes on and the timeout check still
				// decides when to stop.
				Logger.debug(this, ex.getMessage(), ex);
			}

			if (System.currentTimeMillis() - start >= timeout)
			{
				return false;
			}
		}
	}

	/**
	 * Returns all jobs by the given status.
	 * 
	 * @param status The job status (e.g. 1 for running).
	 * @return A collection of JobConfigurationPO objects.
	 */
	@SuppressWarnings("rawtypes")
	public Collection<?> getJobsByStatus(final int status)
	{
		// Reads the persisted STATUS column, not the execution buffer.
		return configFactory.getObjectsBySQLWhere("STATUS=?", new Object[] { new Integer(status) });
	}

	/**
     * Tests if a job can run on this server.<br>
     * The job configuration contains information about the server where the job may be run.
     * 
     * @param config the configuration of the job
     * @return <code>true</code> if the job may run on this server
     */
    @Override
    public boolean isJobAllowedOnThisServer(JobConfiguration config)
    {
        return isJobAllowedOnServer(null, config);
    }

    /**
     * Tests if a job can run on a specific server.
     * 
     * @param serverInformation the server
     * @param config the job configuration
     * @return <code>true</code> if the job may run on this server
     */
    @Override
    public boolean isJobAllowedOnServer(ServerInformation serverInformation, JobConfiguration config)
    {
        String serverName;
        String installationID;
        String dataCenter;
        String serverGroups;

        List<String> serverGroupsList;

        // if the server information are given, use it for the tests.
        // if not, use the local server environment.
        if (serverInformation != null)
        {
            serverName = serverInformation.getName();
            installationID = serverInformation.getInstallationID();
            dataCenter = serverInformation.getDataCenter();
            // Spaces are removed so that "g1, g2" splits into "g1" and "g2". An empty group string
            // yields a list with one empty entry, which never matters because an empty job group
            // is skipped.
            serverGroups = serverInformation.getServerGroups().trim().replace(" ", "");
            serverGroupsList = Arrays.asList(serverGroups.split(","));
        }
        else
        {
            serverName = serverEnvironment.getServerName();
            installationID = serverEnvironment.getInstallationID();
            dataCenter = serverEnvironment.getDataCenter();
            serverGroups = serverEnvironment.getServerGroups().trim().replace(" ", "");
            serverGroupsList = Arrays.asList(serverGroups.split(","));
        }

        // STEP 1 - check if the server name matches
        String jobServerName = config.getServerName();
        // An empty job value means no restriction. Name, data center and installation ID compare
        // case-insensitively. The server group in STEP 2b is matched exactly.
        if (jobServerName.length() > 0 && !jobServerName.equalsIgnoreCase(serverName))
        {
            Object[] notAllowedMsgEntries = new Object[] {"ServerName", "!=", jobServerName, serverName };
            logJobNotAllowedInfo(config, notAllowedMsgEntries);
            return false;
        }

        // STEP 2 - check if data center matches
        String jobDataCenter = config.getDataCenter();
        if (jobDataCenter.length() > 0 && !jobDataCenter.equalsIgnoreCase(dataCenter))
        {
            Object[] notAllowedMsgEntries = new Object[] {"DataCenter", "!=", jobDataCenter, dataCenter };
            logJobNotAllowedInfo(config, notAllowedMsgEntries);
            return false;
        }

        // STEP 2b - check if job server group is included in server groups
        String jobServerGroup = config.getServerGroup();
        if (jobServerGroup != null && !(jobServerGroup.isEmpty()) && !serverGroupsList.contains(jobServerGroup))
        {
            Object[] notAllowedMsgEntries = new Object[] {"ServerGroup", "not in", jobServerGroup, serverGroups };
            logJobNotAllowedInfo(config, notAllowedMsgEntries);
            return false;
        }

        // STEP 3 - check the host name (URL does not matter, but host may be
        // reachable by multiple IP addresses)
        String jobHostName = config.getHostName();
        // The job host must resolve. It is accepted only if it equals the local host name exactly
        // or resolves to a loopback address. An unresolvable name rejects the job and is logged as
        // an error rather than at debug level.
        if (jobHostName.length() > 0)
        {
            try
            {
                InetAddress ia = InetAddress.getByName(jobHostName);
                String localHostName = NetUtils.getLocalHostName();

                // it is valid if the host is addressed by the local host name
                // or by the loopback
                if (!localHostName.equals(jobHostName) && !ia.isLoopbackAddress())
                {
                    String hostAddresses = localHostName + " or loopback";
                    Object[] notAllowedMsgEntries = new Object[] {"HostName", "not in", jobHostName, hostAddresses };
                    logJobNotAllowedInfo(config, notAllowedMsgEntries);
                    return false;
                }
            }
            catch (UnknownHostException ex)
            {
                Logger.error(this, "Unknown host name '{}' of job configuration '{}'.", jobHostName, config.getName());
                return false;
            }
        }

        String jobInstallationID = config.getInstallationID();
        if (jobInstallationID.length() > 0 && !jobInstallationID.equalsIgnoreCase(installationID))
        {
            Object[] notAllowedMsgEntries = new Object[] {"InstallationID", "!=", jobInstallationID, installationID };
            logJobNotAllowedInfo(config, notAllowedMsgEntries);
            return false;
        }
        return true;
    }

    /**
     * Logs a message describing, why a job is not allowed to run on this server
     * 
     * @param config - the job configuration
     * @param notAllowedMsgEntries - an object array containing the text entries for the MessageFormat function.
     *            indicating, why the job is not allowed to run on this server.
     */
    private void logJobNotAllowedInfo(JobConfiguration config, Object[] notAllowedMsgEntries)
    {
        // {0} is the field, {1} the operator and {2}/{3} the job and server values. For example,
        // {"ServerName","!=","a","b"} gives "Job.ServerName != ServerInformation.ServerName,
        // values: a != b."
        String notAllowedMsg = MessageFormat.format("Job.{0} {1} ServerInformation.{0}, values: {2} {1} {3}.", notAllowedMsgEntries);
        Logger.debug(this, "The job '{}@{}' is not allowed to run on the this server, reason: {}", config.getName(), config.getDomain().getDomainName(), notAllowedMsg);
    }

    /**
	 * Schedules a job for execution.
	 * 
     * @param aRequest the job request that should be scheduled for execution
	 * @return true on success, false otherwise
	 */
	private boolean scheduleJobExecution(final JobRequest aRequest)
	{
		// Get the job configuration out of the job request.
		JobConfigurationPO config = aRequest.getJobConfigurationPO();

		// Checked again here because both the local executeJob path and handleEvent lead here.
		if (!isJobAllowedOnThisServer(config))
		{
			return false;
		} 
        // The event is required; its parent process ID is used for logging below.
        if (aRequest.getEvent() == null)
        {
            throw new IllegalArgumentException(
                            "It's not allowed to schedule a job request with out an execute job event (status request)");
        }

		// Check if all settings are set properly
		String pipeName = config.getPipelineName();
		String startNodeName = config.getStartNodeName();
		Domain unit = config.getDomain();

		// The job's domain is checked first, then its site. Either one being disabled or about to
		// be deleted blocks execution.
		if (!checkDomainStatus(config, unit))
		{
			return false;
		}

		Domain site = unit.getSite();

		if (!checkDomainStatus(config, site))
		{
			return false;
		}

        // A job without an application runs in the site's default application.
        Application application = config.getApplication();
        if (application == null)
        {
            // Fall back to the site's default application
            application = site.getDefaultApplication();
        }

		// Determine the pipeline
		Pipeline pipe = pipelineProcessor.getPipeline(application, pipeName);
		if (pipe == null)
		{
			Logger.error(this,"{}: Could not find pipeline {}",config.getName(),pipeName);
			return false;
		}

		// Determine the start node
		AbstractStartNode node = pipe.getStartNode(application, startNodeName);
		if (node == null)
		{
			Logger.error(this,"{} : Could not find start node {}-{} ",config.getName(),pipeName,startNodeName);
			return false;
		}

		// Ask the job execution buffer if there is capacity left
		Logger.debug(this, "Preparing job '{}' for execution of parent process '{}'.", config.getName(), aRequest.getEvent().getParentProcessID());
		if (!executionBuffer.addJobRequest(aRequest))
		{
			return false;
		}

		return true;
	}

	/**
	 * Returns false and logs a warning for status 4 (about to be deleted) or 3 (disabled). Every
	 * other status passes.
	 */
	private boolean checkDomainStatus(JobConfiguration config, Domain domain)
	{
		// status 4: domain is about to be deleted
		if (domain.getStatus() == DomainConstants.STATUS_TOBEDELETED)
		{
			Logger.warn(this, "Cannot execute job '{}' since the respective {} '{}' is about to be deleted.", config.getName(),
			                (domain.isSite() ? "site" : "domain"), domain.getDomainName());
			return false;
		}

		// status 3: domain is disabled
		if (domain.getStatus() == DomainConstants.STATUS_DISABLED)
		{
			Logger.warn(this, "Cannot execute job '{}' since the respective {} '{}' is disabled.", config.getName(),(domain.isSite() ? "site" : "domain"), domain.getDomainName());
			return false;
		}

		return true;
	}

	/**
	 * Returns the status of the given job (1 running, 2 pending, 3 disabled).
	 */
	@Override
	public int getJobStatus(final JobConfiguration job)
	{
		// A request without an event, used only to ask the buffer about this job.
		JobRequest jobRequest = new JobRequest((JobConfigurationPO)job);

		// The buffer's view wins over the persisted status, and pending is checked before running.
		if (executionBuffer.isPending(jobRequest))
		{
			return JobConstants.PENDING;
		}
		else if (executionBuffer.isRunning(jobRequest))
		{
			return JobConstants.RUNNING;

		}

		// A persisted status of 1 counts as running even when this server's buffer does not hold
		// the job.
		if (job.getStatus() == JobConstants.RUNNING)
		{
			return JobConstants.RUNNING;
		}

		if (!job.isEnabled())
		{
			return JobConstants.DISABLED;
		}

		// We can only check if there is an end date in case it is a timed job -
		// if it is an event job this will always be false
		Date endDate = null;
		JobCondition condition = job.getJobCondition();

		// for the two time conditions there is no common way in the Job object
		// to check the end date - so we do not have
		// the type to avoid checking the end date
		if (condition instanceof JobRelativeTimeCondition)
		{
			JobRelativeTimeCondition relativeTimeCondition = (JobRelativeTimeCondition)condition;

			// A relative-time condition with no future date can never fire again, so the job is
			// reported as disabled.
			Date nextValidDate = relativeTimeCondition.getNextValidDate(new Date());
			if (null == nextValidDate)
			{
				return JobConstants.DISABLED;
			}

			endDate = relativeTimeCondition.getEndDate();
		}
		else if (condition instanceof JobIntermittentTimeCondition)
		{
			endDate = ((JobIntermittentTimeCondition)condition).getEndDate();
		}

		if (endDate != null)
		{
			GregorianCalendar end = new GregorianCalendar();
			end.setTime(endDate);

			GregorianCalendar now = new GregorianCalendar();
			now.setTime(new Date());

			// For example, an end date of yesterday gives 3 even if the stored status says
			// otherwise.
			if (end.before(now))
			{
				return JobConstants.DISABLED;
			}
		}

		// Reached only when no buffer, enablement or end-date rule applies.
		return job.getStatus();
	}

	/**
	 * Used by the event mechanism to identify if the server may process jobs.
	 */
	@Override
	public boolean isJobProcessingEnabled()
	{
		return jobsAllowed;
	}

	/**
	 * Used to enable or disable job execution.
	 */
	@Override
	public void setJobProcessingEnabled(boolean enable)
	{
		Logger.info(this, "{} job processing.", (enable ? "Enable" : "Disable"));
		jobsAllowed = enable;
	}

	/**
	 * Handles enable processor, execute job and timer events.
	 */
	@Override
	public void handleEvent(final Serializable anEvent, final String channel)
	{
		// Events arriving before the server is ready are dropped, not queued.
		if (!serverEnvironment.isReady())
		{
			return;
		}

		if (ENABLE_CHANNEL.equals(channel))
		{
			// disable or enable job processing on this VM.
			EnableJobProcessorEvent ev = (EnableJobProcessorEvent)anEvent;
			boolean oldState = isJobProcessingEnabled();
			boolean newState;
			if (ev.loadConfiguration()) // reload the enabled flag from the
			// configuration.
			{
				newState = configuration.getBoolean(PROPERTY_JOB_ENABLED, true);
			}
			else
			// check if the process id is in the list and set the enable flag
			// accordingly.
			{
				// Servers whose process ID is not listed are disabled.
				newState = ev.getJobProcessorsToEnable().contains(serverEnvironment.getProcessID());
			}
			setJobProcessingEnabled(newState);

			// write the modified state back into the configuration
			if (ev.storeConfiguration() && oldState != isJobProcessingEnabled())
			{
				configuration.getConfigurable().setBoolean(PROPERTY_JOB_ENABLED, newState);
			}
		}
		else if (EXECUTE_JOB_CHANNEL.equals(channel))
		{
			ExecuteJobEvent executeJobEvent = (ExecuteJobEvent)anEvent;
			Logger.debug(this, "Receive ExecuteJobEvent for job '{}' for execution for parent process '{}'.", executeJobEvent.getJobUUID(),
		                    executeJobEvent.getParentProcessID());

			// Check whether job processing is enabled at all.
			if (!isJobProcessingEnabled())
			{
				Logger.info(this, "Job '{}' execution not allowed while job processing disabled!", executeJobEvent.getJobUUID());
				return;
			}
			JobConfiguration job = getJobConfigurationByUUID(executeJobEvent.getJobUUID());

			// check if the UUID value is valid and the job exists
			if (job != null)
			{
				// If the job may not run here, nothing is reported, because another server
				// receiving the same broadcast may accept it.
				if (isJobAllowedOnThisServer(job))
                {
                    JobRequest aRequest = new JobRequest((JobConfigurationPO)job, executeJobEvent);
    				// Any false result is reported as "not allowed on server". This includes a
    				// disabled domain, a missing pipeline or start node, and a full execution
    				// buffer.
    				if (!scheduleJobExecution(aRequest))
    				{
    					// in case the job may not run on this server
    					// set the status request job execution is rejected because job configuration not allowed on server.
    					Logger.debug(this, "not allowed on server");
    					executeJobEvent.startFailed("Job configuration not allowed on server.");
    				}
                }
			}
			else
			{
				Logger.warn(this, "No job configuration found for UUID '{}' (Parent process ID '{}')", executeJobEvent.getJobUUID(), executeJobEvent.getParentProcessID());
				// no job configuration found for the UUID -> inform the event sender
				executeJobEvent.startFailed("No job configuration found");
			}

		}
        else
		{
			// Anything not on the enable or execute channel is handled as a timer tick.
			if (!isJobProcessingEnabled())
			{
				return;
			}
			TimeEvent timeEvent = (TimeEvent)anEvent;

			try
			{
				// enabledflag=1 selects the enabled jobs. Each one whose condition is satisfied by
				// this tick is broadcast for execution with the tick's time.
				Iterator<?> instances = configFactory.getObjectsBySQLWhere("enabledflag=?", new Object[] { new Integer(1) }).iterator();

				while (instances.hasNext())
				{
					JobConfigurationPO config = (JobConfigurationPO)instances.next();
					JobConditionPO condition = config.getJobConditionPO();

					if ((condition != null) && condition.isSatisfied(timeEvent, config))
					{
						// send an event for local or remote execution
						eventMgr.distributeEvent(new ExecuteJobEvent(config.getUUID(), timeEvent.getTimeMillis()), EXECUTE_JOB_CHANNEL);
					}
				}

			}
			catch (Exception ex)
			{
				Logger.error(this, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Reads the job settings and creates the execution buffer and timer.
	 */
	@Override
	public void onStartupHook()
	{
		// read the job enable flag from the configuration
		setJobProcessingEnabled(configuration.getBoolean(PROPERTY_JOB_ENABLED, Boolean.valueOf(true)));

		// A repeated startup hook keeps the existing buffer and timer.
		if (timer == null)
		{
			// By default at most 5 jobs run at once on this server.
			int jobNumber = configuration.getInteger("cyrinor.job.maxJobNumber", Integer.valueOf(5));
			Logger.debug(this, "Maximum number of jobs running at the same time is: {}", Integer.valueOf(jobNumber));

			// this instance is needed to control the job execution
			executionBuffer = new JobExecutionBuffer(jobNumber);
			// The timer ticks every 60000 ms, which is once per minute.
			timer = new Timer(60000L, this);
			NamingMgr.injectMembers(timer);
		}

		Logger.debug(this, "Job ManagerImpl initialized.");
	}

	/**
	 * Starts the execution buffer and timer and registers the event handlers.
	 */
	public void onReadyHook()
	{
		// Does nothing unless onStartupHook created the timer.
		if (null != timer)
		{
			executionBuffer.start();

			// this instance is needed to control the background timer thread
			timer.start();
			eventMgr.registerEventHandler(this, TIMER_CHANNEL);
			eventMgr.registerEventHandler(this, ENABLE_CHANNEL);
			eventMgr.registerEventHandler(this, EXECUTE_JOB_CHANNEL);
			// Jobs left at status 1 by a previous run are reset once handlers are registered.
			clearConfigStatus();
		}
		Logger.debug(this, "Job ManagerImpl started.");
	}

	/**
	 * Unregisters the event handlers and terminates the timer.
	 */
	@Override
	public void onShutdownHook()
	{
		if (timer != null)
		{
			eventMgr.unregisterEventHandler(this, TIMER_CHANNEL);
			eventMgr.unregisterEventHandler(this, ENABLE_CHANNEL);
			eventMgr.unregisterEventHandler(this, EXECUTE_JOB_CHANNEL);
			// The timer is terminated after the handlers are unregistered.
			timer.terminate();
		}
		Logger.debug(this, "Job ManagerImpl stopped.");
	}

	/**
	 * All jobs that are marked as running when the server is started are no
	 * longer valid, because there can be no such job still running. Their
	 * status is reset to 0.
	 */
	protected void clearConfigStatus()
	{
		Transaction txn = null;

		try
		{
			// Uses the current transaction of the ORM engine and begins it here.
			txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
			txn.begin();

			Iterator<?> instances = configFactory.getObjectsBySQLWhere("STATUS=?", new Object[] { new Integer(JobConstants.RUNNING) }).iterator();

			while (instances.hasNext())
			{
				JobConfigurationPO config = (JobConfigurationPO)instances.next();
				// 0 replaces the running status 1.
				config.setStatus(JobConstants.READY);
			}

			txn.commit();

		}
		catch (Exception ex)
		{
			// The exception is not logged. A failure only rolls back, so every status stays as it
			// was.
			if ((txn != null) && txn.isActive())
			{
				txn.rollback();
			}
		}
		finally
		{
			// Resources are closed whether the reset succeeded or not.
			ormMgr.closeCurrentResources();
		}
	}
}
