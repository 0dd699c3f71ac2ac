package com.cyrinor.beehive.core.capi.job;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * The job manager offers methods to manage JobConfigurations, which hold the data needed for a job execution, and the conditions
 * JobConfiguration execution depends on.
 */

public interface JobMgr extends Manager
{

    /**
     * Marks the manager as a JobMgr
     */
    public static final String REGISTRY_NAME = "JobMgr";


    /**
     * The serverGroup parameter has not been set, default is JOB
     */
    public static final String DEFAULT_SERVER_GROUP = "JOB";


    /**
     * Creates a new Job-Object with the given unique id.
     * 
     * 
     * @param bundleID
     *            The bundle identifier, which identifies the JobConfiguration.
     * @param domain
     *            The Domain which the JobConfiguration belongs to.
     * 
     * @return A new instance of the JobConfiguration.
     */
    public JobConfiguration createJobConfiguration(String bundleID, Domain domain);


    /**
     * Creates a JobConfiguration in the given domain.
     * 
     * @param domain domain the job should run in
     * @return new job configuration
     */
    JobConfiguration createJobConfiguration(final Domain domain);


    /**
     * Creates a JobConfiguration which belongs to an application.
     * 
     * @param domain domain the job should run in
     * @param application the application the job belongs to
     * @return new job configuration
     */
    public JobConfiguration createJobConfiguration(Domain domain, Application application);


    /**
     * Returns the JobConfiguration for the given ID (UUID or PK).
     * 
     * @param ID The ID of the JobConfiguration.
     * 
     * @return the JobConfiguration for the given ID.
     */
    public JobConfiguration resolveJobConfigurationFromID(String ID);


    /**
     * Removes the given JobConfiguration and its JobConditions.
     * 
     * @param job
     *            The JobConfiguration to be removed.
     */
    public void removeJobConfiguration(JobConfiguration job);


    /**
     * Returns the JobConfiguration for the given UUID.
     * 
     * @param uuid The UUID of the JobConfiguration which will be returned
     * 
     * @return <b>JobConfiguration</b> The JobConfiguration for the given UUID
     */
    public JobConfiguration getJobConfigurationByUUID(String uuid);


    /**
     * Returns the JobConfiguration with the given name, which belongs to the given domain.
     * 
     * @param name The name of the JobConfiguration that shall be returned
     * @param domain The domain the JobConfiguration belongs to
     * 
     * @return <b>JobConfiguration</b> The JobConfiguration with the given name
     */
    public JobConfiguration getJobConfigurationByName(String name, Domain domain);


    /**
     * Creates an iterator for all JobConfigurations of the given Domain.
     *
     * @param domain the domain supposed to have JobConfigurations
     * @return an iterator of JobConfigurations
     * @deprecated use getJobConfigurations(Domain) instead
     */
    @Deprecated
    Iterator createJobConfigurationIterator(Domain domain);


    /**
     * Returns all JobConfigurations for a Domain.
     * 
     * @param domain the domain JobConfigurations are supposed to belong to
     * @return collection of all JobConfigurations in the given domain.
     */
    public Collection<JobConfiguration> getJobConfigurations(Domain domain);


    /**
     * Creates an iterator for all JobConfigurations of the given application.
     *
     * @param application the application supposed to have JobConfigurations
     * @return an Iterator of JobConfiguration
     * @deprecated use getJobConfigurations(Application) instead
     */
    @Deprecated
    Iterator<?> createJobConfigurationIterator(Application application);


    /**
     * Returns all JobConfigurations for an Application.
     * 
     * @param application the application JobConfigurations are supposed to belong to
     * @return collection of all JobConfigurations of the given application.
     */
    public Collection<JobConfiguration> getJobConfigurations(Application application);


    /**
     * Creates a new JobRelativeTimeCondition.
     * 
     * @param jobDomain Domain the condition belongs to
     * @param starttime the first time the next condition should become valid
     * @param relation decides what the new next valid date should become
     * @param day based on the relation this sets the parameter for that relation
     * @param month based on the relation this sets the parameter for the relation
     * 
     * @return JobRelativeTimeCondition The created JobRelativeTimeCondition
     */
    public JobRelativeTimeCondition createJobRelativeTimeCondition(Domain jobDomain, Date starttime, int relation, int day, int month);


    /**
     * Creates a new JobIntermittentTimeCondition. A period consists of the given starttime as startpoint, x as the factor and y
     * as the timeunit.
     * 
     * @param jobDomain the domain this condition belongs to
     * @param startTime the time the period should start
     * @param x the factor that together with y describes the range between ticks
     * @param y the timeunit that, together with x, describes this period
     * 
     * @return the newly created JobIntermittentTimeCondition
     */
    public JobIntermittentTimeCondition createJobIntermittentTimeCondition(Domain jobDomain, Date startTime, int x, int y);


    /**
     * Removes the given JobCondition.
     * 
     * @param jobCondition
     *            JobCondition to be removed.
     */
    public void removeJobCondition(JobCondition jobCondition);


    /**
     * Executes the given job with the implicit user in the implicit server system.
     * 
     * @param job the job which should be executed.
     * @return true in case job will be executed, false otherwise
     */
    public boolean executeJob(JobConfiguration job);


    /**
     * Execute a given job on the implicit server system with the given user.
     * 
     * @param job job to be executed
     * @param user the user the job is executed with
     * @return true in case the job will be executed, false otherwise
     */
    public boolean executeJob(JobConfiguration job, User user);


    /**
     * Executes a job on a server/installation.
     * 
     * @param job the job configuration which is suppose to execute
     * @param user user which used to be used for the execution
     * @param destinationServer on which server/installation is this job supposed to be executed
     *
     * @return true in case the job will be executed, false otherwise
     */
    public boolean executeJob(JobConfiguration job, User user, ServerInformation destinationServer);


    /**
     * Enables or disables all JobProcessors in the given collection.
     *
     * @param jobProcessors the JobProcessors to be updated
     * @param enable true to enable the given processors, false otherwise
     */
    public void setEnableJobProcessors(Collection jobProcessors, boolean enable);


    /**
     * Sets whether this server works on jobs.
     *
	 * @param enableProcessing true if jobs should be processed
	 */
    public void setJobProcessingEnabled(boolean enableProcessing);


    /**
     * Restores the state of the job processors.
     */
    public void restoreJobProcessorsState();


    /**
     * Waits until either all jobs stop running or the timeout ends. If there are no
     * jobs running or all jobs stop this method returns {@code true}.
     * If the timeout ends this method returns {@code false}.
     * @param timeout the timeout
     * @return {@code true} if all jobs stop, otherwise {@code false}.
     */
    public boolean waitForRunningJobs(long timeout);

	/**
	 * Determines if the given {@code JobConfiguration} can be executed
	 * on this Server.
	 *
	 * @param job the {@code JobConfiguration} to get the server restrictions for.
	 * @return true if the {@code JobConfiguration} can be executed on this server
	 */
    public boolean isJobAllowedOnThisServer(JobConfiguration job);


    /**
     * Determines if the given {@code JobConfiguration} can be executed
     * on the given server.
     *
     * @param server the server to check
     * @param job the {@code JobConfiguration} to get the server restrictions for.
     * @return true if the {@code JobConfiguration} can be executed on the given server
     */
    public boolean isJobAllowedOnServer(ServerInformation server, JobConfiguration job);


    /**
     * Returns the status of the given job.
     * 
     * @param job the job for which the current status is desired.
     * @return the job's status
     * @see JobConstants
     */
    public int getJobStatus(JobConfiguration job);


    /**
     * Returns true if the jobs should be run, false if the user specified
     * that the jobs should not get executed.
     * 
	 * @return true if jobs should be run in general
	 */
    public boolean isJobProcessingEnabled();


    /**
	 * This JobManager implementation is now allowed to run jobs.
	 */
    public void onStartupHook();


    /**
	 * This JobManager implementation must not run any jobs anymore.
	 */
    public void onShutdownHook();

}
