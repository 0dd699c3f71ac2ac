/*
 * Runs job requests on a worker: each queued JobRequest reaches processTask, which checks that job
 * processing is enabled and creates a job process guarded by the job's resource. It then calls
 * initJob, runJob and doneJob in that order. initJob marks the configuration running and starts
 * the process in one transaction. runJob locks the job's resources and executes the configured
 * pipeline inside an application context. doneJob frees resources, ends the process and records
 * duration and ready status; if that fails, a reconnect task repeats doneJob, and every path
 * finally notifies the shared JobExecutionBuffer and clears per-thread process, ORM and MDC state.
 */
package com.cyrinor.beehive.core.internal.job;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDBReconnectMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCReconnectTask;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobConstants;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceAcquisitionResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.MDC;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.environment.Worker;
import com.cyrinor.beehive.core.internal.jdbc.DBDate;
import com.cyrinor.beehive.core.internal.locking.ProcessPO;
import com.cyrinor.beehive.core.internal.locking.ProcessPOFactory;
import com.cyrinor.beehive.core.internal.request.SessionMgrImpl;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.RandomUtils;

/**
 * Executes and cleans job processes.
 */
public class JobExecutor extends Worker
{
    /**
     * Buffer which is notified when a job has finished.
     */
    private JobExecutionBuffer buffer;
    /**
     * Module for managing processes.
     */
    @Inject
    private ProcessMgr processMgr;

    /**
     * Module for creating and monitoring {@link RuntimeSensor}.
     */
    @Inject
    private PerformanceMgr performanceMgr;

    /**
     * Module for managing the lifecycle of transactions and managed database connections.
     */
    @Inject
    private ORMMgr ormMgr;

    /**
     * Module which provides an asynchronous process for reinitializing data structures broken by data base
     * interruption.
     */
    @Inject
    private JDBCDBReconnectMgr reconnectMgr;

    /**
     * Module for providing {@link Request} which are used to execute pipelines.
     */
    @Inject
    private RequestMgr requestMgr;

    /**
     * Module for executing pipelines.
     */
    @Inject
    private PipelineProcessor pipelineProcessor;

    /**
     * Module for managing application sessions.
     */
    @Inject
    private SessionMgrImpl sessionMgr;

    /**
     * Module which manages {@link Locale}s like shop locale.
     */
    @Inject
    private LocaleMgr localeMgr;

    /**
     * Asked at the start of each task whether job processing is enabled.
     */
    @Inject
    private JobMgr jobMgr;

    /**
     * Used by isAlreadyExecuted to look up stored processes by job UUID and scheduled date.
     */
    @Inject
    private ProcessPOFactory processPOFactory;

    /**
     * Creates worker for job execution.
     * 
     * @param aBuffer
     */
    public JobExecutor(JobExecutionBuffer aBuffer)
    {
        super();
        this.buffer = aBuffer;
        // The hash code suffix gives each executor a distinct name, e.g. JobExecutor12345678.
        this.setName("JobExecutor" + String.valueOf(this.hashCode()));
    }

    /**
     * Executes the given Job request.
     * 
     * @param aRequest
     */
    public void executeJob(JobRequest aRequest)
    {
        // Only hands the request to the inherited task mechanism; the job itself runs in
        // processTask.
        this.addTask(aRequest);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.internal.environment.Worker#processTask(java.lang.Object)
     */
    @Override
    protected void processTask(Object aTask)
    {
        // Describes the name of the executed job.
        String name = null;
        // The cast and the name lookup happen before the try block, so a task of another type
        // fails here and the outer finally does not run for it.
        JobRequest request = (JobRequest)aTask;
        JobConfigurationPO config = request.getJobConfigurationPO();
        name = config.getName();

        try
        {
            // When processing is disabled the request is reported finished and no process is
            // created.
            if (!jobMgr.isJobProcessingEnabled())
            {
                Logger.info(this, "{}: Job execution on server is disabled.", name);
                buffer.jobFinished(request);
                return;
            }

            // set job to mdc context now so it's set even for failing jobs
            MDC.put("job", config);

            // try to acquire resource

            // acquire resource can fail due to a process which was scheduled multiple times - each time with a different parent
            Process process = createProcess(request);

            // resource was not acquired
            if (process == null)
            {
                // A null process means the job already ran for this scheduled date, its resource
                // could not be acquired, or creation failed; the return still passes through the
                // outer finally, so the buffer is notified.
                Logger.info(this,
                            "{}: Job Request has already been executed by other application server. Skipping job execution.",
                            name);
                return;
            }

            // Stays false when initJob returns false or runJob fails, so doneJob ends the process
            // as failed.
            boolean succeeded = false;
            try
            {

                // runJob runs only after initJob has committed the running status and started the
                // process.
                if (initJob(request))
                {
                    succeeded = runJob(request);
                }
            }
            finally
            {
                // all resources are freed in any case
                if (!doneJob(request, succeeded))
                {
                    // doneJob returns false when freeing resources fails or its transaction
                    // throws; the reconnect task repeats doneJob with succeeded set to false.
                    Logger.warn(this, "Could not set final state of job {}. Try again later.", name);
                    reconnectMgr.addReconnectTask(new JobReconnectTask(name, request));
                }
            }
        }
        catch (Exception e)
        {
            // Catches what escapes the inner steps, such as the RuntimeException createProcess
            // throws when no job resource exists; abortJob then reports the failure to the job's
            // event.
            Logger.error(this, "Execution of job '{}' failed.", config.getName(), e);
            abortJob(request, "Execution of job " + config.getName() + " failed. " + e.getMessage());
        }
        finally
        {
            // no exception shall occur at this point!!
            buffer.jobFinished(request);
            // Runs on every path, including the early returns, so the next task on this worker
            // starts without leftover process context, ORM resources or MDC entry.
            processMgr.cleanupProcessContext();
            // cleanup managed resources currently in use due to job
            ormMgr.closeCurrentResources();
            MDC.remove("job");
        }
    }

    /**
     * Initializes the job. This means marking it as runnung and committing the transaction.
     * 
     * @param request Job request.
     */
    private boolean initJob(JobRequest request)
    {
        // Declared outside the try so the catch can roll back a transaction that was already
        // begun.
        Transaction txn = null;
        JobConfigurationPO aConfig = request.getJobConfigurationPO();
        try
        {
            // only start the job if site, domain is enabled and not waiting for deletion
            Domain unit = aConfig.getDomain();
            // Both the owning domain and its site must be neither disabled nor marked for
            // deletion; returning false leaves succeeded false in processTask, so the process
            // still ends as failed.
            if (!hasValidStatus(unit))
            {
                Logger.warn(this,
                            "Cannot execute Job {} because its owning domain is disabled or will be deleted.",
                            aConfig.getName());
                return false;
            }

            if (!hasValidStatus(unit.getSite()))
            {
                Logger.warn(this,
                            "Cannot execute Job {} because the site of the job owning domain is disabled or will be deleted.",
                            aConfig.getName());
                return false;
            }

            Logger.info(this, "{}: Initialize job started", aConfig.getName());
            Process jobProcess = request.getProcess();
            // create and start transaction
            txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
            // Running status, process start and last execution time are written in one
            // transaction; any exception rolls all of them back.
            txn.begin();

            // indicate that job is currently running and start process
            aConfig.setStatus(JobConstants.RUNNING);
            processMgr.startProcess(jobProcess, "running");
            // The start date comes from DBDate.currentDBDate and is copied into the
            // configuration's last execution time; doneJob later uses it to compute the duration.
            jobProcess.setStartDate(DBDate.currentDBDate());
            // update last execution time in job configuration
            aConfig.setLastExecutionTime(jobProcess.getStartDate());
            aConfig.setCurrentProcess(jobProcess);

            txn.commit();
            Logger.info(this, "{}: Initialize job finished", aConfig.getName());
            return true;
        }
        catch (Exception ex)
        {
            Logger.error(this, "Exception while initializing job: ", ex);
            // rollback ignores a null or inactive transaction, so a failure before begin is
            // handled as well.
            rollback(txn);
            return false;
        }
    }

    /**
     * Runs the job. This means executing the job pipeline.
     * 
     * @param request Job request.
     */
    protected boolean runJob(JobRequest request)
    {
        // start time scope!
        RuntimeSensor sensor = null;

        JobConfigurationPO aConfig = request.getJobConfigurationPO();

        JobResourceHelper resourceHelper = JobResourceHelper.getInstance();
        // Locking happens before the try block, so on failure neither the request cleanup nor
        // performanceMgr.finish runs; abortJob reports the failure and doneJob later frees
        // whatever the process holds.
        if (!resourceHelper.lockResources(aConfig, request.getProcess()))
        {
            abortJob(request, "Can't lock resources for job:" + aConfig.getName());
            return false;
        }

        // Set only after the pipeline returns, whatever its end state, so a pipeline that ends
        // with an exception still counts as run.
        boolean finished = false;

        try
        {
            Domain unit = aConfig.getDomain();
            String unitName = unit.getDomainName();
            Application application = aConfig.getApplication();
            // The job's own application wins; otherwise the site's default application is used.
            if (null == application)
            {
                application = unit.getSite().getDefaultApplication();
            }

            if (application == null)
            {
                Logger.error(this,
                             "Can't execute the job {} with the uuid {} in the site {} because there is not application defined!",
                             aConfig.getName(),
                             aConfig.getUUID(),
                             unit.getSite()
                                          .getDomainName());
                // This return comes before the inner try, so only the outer finally runs, with
                // sensor still null.
                return false;
            }
            // Uses the application's default locale unless it is null or empty, then falls back to
            // the lead locale's ID.
            String localeID = Strings.isNullOrEmpty(application.getDefaultLocale()) ? localeMgr.getLeadLocale()
                            .getLocaleID() : application.getDefaultLocale();

            try
            {
                // try-with-resources closes the forced application context before the inner
                // finally removes the current request.
                try(ApplicationContext context = application.forceApplicationContext(localeID))
                {
                    // create JOB request
                    // there is no session object available

                    Request fwRequest = requestMgr.createJobRequest(aConfig);
                    fwRequest.setExecutionApplication(application);
                    String pipelineName = aConfig.getPipelineName();
                    String startNodeName = aConfig.getStartNodeName();

                    // Start runtime scope
                    sensor = performanceMgr.start("REQUEST",
                                                  application.getId(),
                                                  application.getSite().getDomainName(),
                                                  "Job:" + aConfig.getName());
                    // params holds the request parameters and dictValues the pipeline dictionary;
                    // both are handed to executePipeline.
                    Hashtable<String, Object> params = new Hashtable<>();
                    Hashtable<String, Object> dictValues = new Hashtable<>();
                    params.put("UnitName", unitName);
                    String login = aConfig.getLogin();
                    if (login != null)
                    {
                        params.put("Login", login);
                    }
                    // The password is added only when it is not flagged as null, and the login
                    // only when it is non-null.
                    if (!aConfig.getPasswordNull())
                    {
                        params.put("Password", aConfig.getPassword());
                    }
                    params.put("JobConfigurationUUID", aConfig.getUUID());
                    // set registration domain
                    params.put("RegistrationDomain", unitName);
                    // fill dictionary with attribute values
                    Iterator<AttributeValue> values = aConfig.createAttributeValuesIterator();
                    while (values.hasNext())
                    {
                        AttributeValue value = values.next();
                        String name = value.getName();
                        // Attributes are routed by numeric type: type 6 values are an iterator of
                        // strings copied into a String array parameter, type 3 values become
                        // parameters unchanged, and every other type goes into the dictionary. An
                        // attribute whose iterator yields a and b becomes the parameter {a, b}.
                        switch (value.getType())
                        {
                            case 6:
                                ArrayList<String> v = new ArrayList<>();
                                @SuppressWarnings("unchecked")
                                Iterator<String> strings = (Iterator<String>)value.getObject();
                                while (strings.hasNext())
                                {
                                    v.add(strings.next());
                                }
                                // Hashtable rejects null values, so an attribute with a null
                                // object throws here and the job counts as failed.
                                params.put(name, v.toArray(new String[v.size()]));
                                break;
                            case 3:
                                params.put(name, value.getObject());
                                break;
                            default:
                                dictValues.put(name, value.getObject());
                                break;
                        }
                    }
                    // add job process object in dictionary
                    dictValues.put("Process", request.getProcess());

                    // Joins only the non-blank optional settings, e.g. HostName=h1, ServerGroup=g;
                    // with none the log suffix is empty.
                    String optJobCfg = StringUtils.join(getOptionalJobConfig(aConfig), ", ");
                    optJobCfg = StringUtils.isNotBlank(optJobCfg) ? ", with optional checked job configs: " + optJobCfg
                                                                  : "";

                    Logger.info(this, "{}: Run job started{}", aConfig.getName(), optJobCfg);

                    PipelineResult result = pipelineProcessor.executePipeline(application,
                                                                              pipelineName,
                                                                              startNodeName,
                                                                              dictValues,
                                                                              params,
                                                                              true);
                    // The result is stored on the request before its state is inspected, so it is
                    // available whatever the outcome.
                    request.setPipelineResult(result);
                    // check finish state of the pipeline
                    if (result.hasFinishedWithEnd())
                    {
                        Logger.info(this, "{}: Run job finished", aConfig.getName());
                    }
                    else if (result.hasFinishedWithException())
                    {
                        Exception e = result.getException();
                        Logger.error(this, "Job '{}' pipeline finished with exception!", aConfig.getName(), e);
                    }
                    else if (result.hasFinishedWithInteraction())
                    {
                        Logger.error(this, "Job '{}' pipeline finished with interaction node!", aConfig.getName());
                    }
                    else if (result.hasFinishedWithStop())
                    {
                        Logger.error(this, "Job '{}' pipeline finished with stop node!", aConfig.getName());
                    }
                    else
                    {
                        Logger.error(this, "Job '{}' pipeline finished with unknown state!", aConfig.getName());
                    }
                    // Reached for every result state; only an exception thrown earlier leaves
                    // finished false.
                    finished = true;
                }
            }
            finally
            {
                // close request always !!!
                requestMgr.removeCurrentRequest();
            }
        }
        catch (Exception ex)
        {
            // Exceptions from request creation, context setup or the pipeline call make runJob
            // return false; both finally blocks still run.
            Logger.error(this, "Exception while executing job.", ex);
            return false;
        }
        finally
        {
            // Also runs when no sensor was started, in which case sensor is null.
            performanceMgr.finish(sensor);
        }

        return finished;
    }

    /**
     * Collects the optional job configurations and returns them in a list.
     * <p>
     * Every optional job configuration is available in a sting list as a key value pair separated by '='.
     * </p>
     * 
     * @param aConfig the job configuration
     * @return the list with optional job configurations as key value pair
     */
    private List<String> getOptionalJobConfig(JobConfiguration aConfig)
    {
        // Order is fixed: HostName, ServerName, InstallationID, ServerGroup, DataCenter; blank
        // values are skipped, so the list may be empty.
        List<String> optJobConfigs = new ArrayList<>();
        if (StringUtils.isNotBlank(aConfig.getHostName()))
        {
            optJobConfigs.add("HostName=" + aConfig.getHostName());
        }
        if (StringUtils.isNotBlank(aConfig.getServerName()))
        {
            optJobConfigs.add("ServerName=" + aConfig.getServerName());
        }
        if (StringUtils.isNotBlank(aConfig.getInstallationID()))
        {
            optJobConfigs.add("InstallationID=" + aConfig.getInstallationID());
        }
        if (StringUtils.isNotBlank(aConfig.getServerGroup()))
        {
            optJobConfigs.add("ServerGroup=" + aConfig.getServerGroup());
        }
        if (StringUtils.isNotBlank(aConfig.getDataCenter()))
        {
            optJobConfigs.add("DataCenter=" + aConfig.getDataCenter());
        }
        return optJobConfigs;
    }

    /**
     * Frees the resources from job and commits the transaction.
     * 
     * @param request Job request.
     * @param succeeded Flag, which indicates, if the job executed successfully or not.
     */
    private boolean doneJob(JobRequest request, boolean succeeded)
    {
        Transaction txn = null;
        JobConfigurationPO aConfig = request.getJobConfigurationPO();
        try
        {
            Logger.info(this, "{}: Cleanup job started", aConfig.getName());
            // create and start transaction
            txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
            txn.begin();

            // The process was attached to the request in createProcess; processTask calls doneJob
            // only after a process exists.
            Process process = request.getProcess();
            // free resources
            boolean result = JobResourceHelper.getInstance().freeResources(process);

            // end process
            endProcess(process, succeeded);

            // Both times stay 0 unless start and end dates exist, giving a duration of 0. A job
            // started at 10,000 ms and ended at 25,500 ms yields 15,500 / 1000 = 15 seconds, since
            // integer division truncates.
            long endTime = 0;
            long startTime = 0;
            try
            {
                Date endDate = process.getEndDate();
                Date startDate = process.getStartDate();
                if (null != endDate && null != startDate)
                {
                    endTime = endDate.getTime();
                    startTime = startDate.getTime();
                }
            }
            catch (Exception e)
            {
                Logger.warn(this, "Failed to calculate job ({}) runtime. Set runtime to 0.", aConfig.getName(), e);
            }

            // write duration (in s) into job configuration
            aConfig.setLastExecutionDuration((int)(endTime - startTime) / 1000);
            // update job status
            aConfig.setStatus(JobConstants.READY);
            txn.commit();
            // The event is told only after the commit; if it throws, the catch finds no active
            // transaction to roll back and returns false, which makes processTask schedule a
            // reconnect task.
            request.getEvent().jobFinished(request);

            // The return value reflects only whether freeing resources succeeded; a failed job
            // that cleaned up correctly still returns true.
            Logger.info(this, "{}: Cleanup job finished {}", aConfig.getName(), result ? "successfully" : "failed");
            return result;
        }
        catch (Exception ex)
        {
            Logger.info(this, "{}: Cleanup job failed:  {}", aConfig.getName(), ex.getMessage());
            Logger.error(this, "Can't mark job as done.", ex);
            rollback(txn);
            return false;
        }
    }

    /**
     * Reports a failed start to the job's event with the given message, returning false after
     * logging if the event throws; both callers ignore the result.
     */
    private boolean abortJob(JobRequest request, String message)
    {
        try
        {
            request.getEvent().startFailed(message);
            return true;
        }
        catch (Exception ex)
        {
            Logger.error(this, "Can't mark job as done.", ex);
            return false;
        }
    }

    /**
     * A domain is valid unless its status is to-be-deleted or disabled; any other status passes.
     */
    private boolean hasValidStatus(Domain domain)
    {
        int status = domain.getStatus();
        if (status == DomainConstants.STATUS_TOBEDELETED || status == DomainConstants.STATUS_DISABLED)
        {
            return false;
        }
        return true;
    }

    /**
     * Creates a job process, which corresponds to an executed job request and is used to configure the pipeline request
     * running the job pipeline.
     * 
     * @param jobRequest job request
     * 
     * @return the corresponding job process object or null, if resource could not be acquired
     * 
     */
    private Process createProcess(JobRequest jobRequest)
    {
        // A null scheduled date disables both duplicate checks, since isAlreadyExecuted returns
        // false for it.
        Date scheduledDate = jobRequest.getEvent().getScheduledDate();
        JobConfigurationPO job = jobRequest.getJobConfigurationPO();

        // First duplicate check, made before any process or transaction exists.
        if (isAlreadyExecuted(job, scheduledDate))
        {
            Logger.debug(this,
                         "The job {}@{} was already executed!",
                         job.getName(),
                         job.getDomain().getDomainName());
            return null;
        }

        JobResourceHelper resourceHelper = JobResourceHelper.getInstance();

        // The job session may be null; the user assignment below handles that case.
        Session session = sessionMgr.getJobSession(job);

        Resource jobResource = resourceHelper.getJobResource(job);
        if (jobResource == null)
        {
            // Thrown before any transaction begins; processTask's catch reports it through
            // abortJob.
            throw new RuntimeException("Could not find resource for job: " + job.getName() +
                                       "@" +
                                       job.getDomain()
                                                   .getDomainName());
        }
        ExecuteJobEvent jobEvent = jobRequest.getEvent();
        Transaction txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        Process process = null;

        try
        {
            // The parent is looked up before the transaction; it is linked only if it exists and
            // its ORM object is not invalid.
            Process parentProcess = processMgr.getProcess(jobEvent.getParentProcessID());

            // create transaction
            txn.begin();
            // create new job process
            process = processMgr.createProcess(job.getDomain(), job.getName());

            // add parent process if it exists
            if (parentProcess != null && !((ORMObject)parentProcess).isInvalid())
            {
                process.setParent(parentProcess);
            }
            // resource should be reserved for the first time.
            // the process is used as secondary key for this.
            ResourceAcquisitionResult result = resourceHelper.acquireJobResource(jobResource, process);
            // On failure the uncommitted work is rolled back and removeProcess deletes the process
            // in separate transactions, with up to five attempts.
            if (!result.wasSuccessful())
            {
                Logger.debug(this,
                             "Could not acquire resources for process {} of job {} on domain {}.",
                             process.getName(),
                             job.getName(),
                             job.getDomain().getDomainName());

                rollback(txn);
                removeProcess(process);
                return null;
            }

            // double check to ensure that multiple jobs with possible different parents go not through and having
            // the same scheduled date
            if (isAlreadyExecuted(job, scheduledDate))
            {
                Logger.debug(this,
                             "The job {}@{} was already executed!",
                             job.getName(),
                             job.getDomain().getDomainName());
                // The resource was acquired on this path, so it is freed before the process is
                // removed, unlike the branch above.
                rollback(txn);
                resourceHelper.freeResources(process);
                removeProcess(process);
                return null;
            }

            process.setDescription(job.getDescription(), localeMgr.getLeadLocale());
            process.setScheduledDate(scheduledDate);
            ((ProcessPO)process).setJobConfigurationPO(job);
            // The process is attached before commit; initJob, runJob and doneJob all read it from
            // the request.
            jobRequest.setProcess(process);
            // The event's executing user takes priority and is also set on the job session;
            // otherwise the session's user is used; with neither, no user is set.
            User user = jobEvent.getExecutingUser();
            if (user != null)
            {
                process.setUser(user);
                if (session != null)
                {
                    session.setUser(user);
                }
            }
            else if (session != null)
            {
                process.setUser(session.getUser());
            }
            else
            {
                Logger.debug(this, "Could not get session for job '{}'.", job.getName());
            }
            // Type and created state are committed with the process; initJob later starts it as
            // running.
            process.setType("Job");
            process.setState("created");
            txn.commit();

            return process;
        }
        catch (Exception e)
        {
            // The process is freed and removed only if it was created; an exception from the
            // parent lookup before begin leaves it null.
            rollback(txn);
            if (process != null)
            {
                resourceHelper.freeResources(process);
                removeProcess(process);
            }

            Logger.error(this, "Could not create process for job '{}':", job.getName(), e);
            return null;
        }
    }

    /**
     * Task for asynchronously setting the final state of a job after a data base error.
     * 
     */
    private class JobReconnectTask implements JDBCReconnectTask
    {
        /**
         * Holds the request whose final state could not be written; name is only the label
         * returned by getName.
         */
        private JobRequest request;
        private String name;

        /**
         * Creates task for setting state of finished job.
         * 
         * @param name Name of the job, which is waiting for its final state.
         * @param aRequest Job request, which is waiting for its final state.
         */
        public JobReconnectTask(String name, JobRequest aRequest)
        {
            // For a job named Export the task name is Set State of job 'Export'.
            this.name = "Set State of job '" + name + "'";
            this.request = aRequest;
        }

        @Override
        public String getName()
        {
            return name;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.cyrinor.beehive.core.capi.jdbc.JDBCReconnectTask#process()
         */
        @Override
        public boolean process()
        {
            // Always passes succeeded false, so endProcess writes the failed state; doneJob's
            // result is returned to the caller of process().
            return doneJob(request, false);
        }
    }

    /**
     * Deletes a process in its own transaction, making at most five attempts with a random pause
     * after each failure; after the fifth failure it logs an error and returns without throwing.
     */
    protected void removeProcess(Process process)
    {
        int tries = 0;
        int maxTries = 5;
        Transaction txn =  ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        while (true)
        {
            try
            {
                txn.begin();
                processMgr.removeProcess(process);
                txn.commit();
                break;
            }
            catch (Exception ex)
            {
                if (txn != null)
                {
                    txn.rollback();
                }
                tries++;
                if (tries == maxTries)
                {
                    Logger.error(this, "Could not remove process {}", process, ex);
                }
                else
                {
                    Logger.info(this,
                                "Exception while trying to remove process at try {} of {}. {}",
                                tries,
                                maxTries,
                                process,
                                ex);
                }
                // RandomUtils.nextLong excludes the upper bound, so the pause is 100 to 999 ms; it
                // also follows the last failed attempt.
                long waitDuration = RandomUtils.nextLong(100, 1000);
                try
                {
                    Thread.sleep(waitDuration);
                }
                catch (InterruptedException e)
                {
                    // An interrupt during the pause is logged and the loop continues.
                    Logger.error(this, e.getLocalizedMessage(), e);
                }
                if (tries == maxTries)
                {
                    break;
                }
            }
        }
    }

    /**
     * True when any stored process already has this job's UUID and the same scheduled date; a null
     * date always gives false.
     */
    private boolean isAlreadyExecuted(JobConfigurationPO job, Date scheduledDate)
    {
        if (scheduledDate == null)
        {
            return false;
        }

        // try-with-resources closes the collection after the emptiness check.
        try (ORMObjectCollection objects = processPOFactory
                        .getObjectsBySQLWhere("jobUUID=? AND scheduledDate=?",
                                              new Object[] {job.getUUID(), scheduledDate}))
        {
            return !objects.isEmpty();
        }
    }

    /**
     * Rolls back only an active transaction and logs rather than throws a rollback failure, so
     * catch blocks can call it.
     */
    private void rollback(Transaction txn)
    {
        if (txn != null && txn.isActive())
        {
            try
            {
                txn.rollback();
            }
            catch (Exception ex)
            {
                Logger.error(this, "Can't rollback transaction.", ex);
            }
        }
    }

    private void endProcess(Process process, boolean succeeded)
    {
        // write finished state depending on the result of executing the job.
        String state = "finished";
        // A process already in failed state stays failed even when the job reported success;
        // succeeded true with state failed gives failed.
        if (!succeeded || "failed".equals(process.getState()))
        {
            state = "failed";
        }
        // end process
        process.setEndDate(DBDate.currentDBDate());
        // The end date is set before the state is written, so doneJob can read both dates to
        // compute the duration.
        processMgr.endProcess(process, state);
    }
}
