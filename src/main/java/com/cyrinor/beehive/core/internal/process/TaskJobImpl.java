package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChainJob;
import com.cyrinor.beehive.core.capi.process.ProcessChainProcess;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.core.capi.process.ProcessConstants;

import java.util.List;

import org.apache.commons.collections.IteratorUtils;

/**
 * Runs a named job either on the target domain or on every site, looking up the job configuration
 * by name for each domain.
 */
public class TaskJobImpl extends TaskImpl implements ProcessChainJob {
    /**
     * process type
     */
    public static final String PROCESS_TYPE = "ProcessChainJob";

    /**
     * job attribute for job name
     */
    public static final String ATTRIBUTE_PROCESS_JOBNAME = "JobName";
    /**
     * job attribute to decide if the sites are processed concurrently
     */
    public static final String ATTRIBUTE_PROCESS_CONCURRENT = "Concurrent";
    /**
     * job attribute to decide if it is executed for all sites
     */
    public static final String ATTRIBUTE_PROCESS_ALLSITES = "OnAllSites";

    /**
     * execute this job on all sites
     */
    private boolean executeOnAllSites = false;
    /**
     * job name
     */
    private String jobName = null;
    /**
     * concurrent execution of job on all sites
     */
    private boolean concurrent = false;

    /**
     * Managers are resolved per instance when it is constructed.
     */
    private final DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    private final JobMgr jobMgr = (JobMgr) NamingMgr.getInstance().lookupManager("JobMgr");

    /**
     * Create a job instance.
     *
     * @param parent
     *            parent process
     */
    public TaskJobImpl(ProcessChainTask parent) {
        super(parent);
    }

    /**
     * Indicates if the job is relative to a site or to a global domain.
     */
    public boolean isExecuteOnAllSites() {
        return executeOnAllSites;
    }

    /**
     * Set the job is execute on all site flag.
     *
     * @param flag
     *            flag value
     */
    public void setExecuteOnAllSites(boolean flag) {
        executeOnAllSites = flag;
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainJob#getJobName() */
    public String getJobName() {
        return jobName;
    }

    /** @see com.cyrinor.beehive.core.capi.process.ProcessChainJob#setJobName(java.lang.String) */
    public void setJobName(String value) {
        jobName = value;
    }

    @Override
    public boolean isConcurrent() {
        return concurrent;
    }

    @Override
    public void setConcurrent(boolean flag) {
        concurrent = flag;
    }

    public Integer run(ProcessChainProcess process) {
        int status = ProcessConstants.STATUS_SUCCESS;
        // check sites to execute on
        if (isExecuteOnAllSites()) {
            // create containers
            TaskContainerImpl container = isConcurrent() ? new ConcurrentImpl(
                    this) : new SequenceImpl(this);

            container.setName("Container for " + getProcessName());
            // iterate all sites
            List<Domain> siteList = IteratorUtils.toList(domainMgr
                    .createSitesIterator());
            for (Domain site : siteList) {
                // execute job with current domain
                JobConfiguration config = jobMgr.getJobConfigurationByName(
                        getJobName(), site);
                // Sites without a configuration of this name are skipped. If no site has one, a
                // sequence container has no tasks and reports success.
                if (config != null) {
                    container
                            .addToTasks(new TaskJobConfigurationImpl(container,
                                    config));
                }
            }
            Logger.debug(this,
                    "Job '{}' started and status stored at process '{}'.",
                    getJobName(), process.getUUID());

            // The container runs without a process of its own, so each site job becomes a child of
            // this task's process.
            status = container.run(process);
        } else {
            // single site execution for target domain
            JobConfiguration config = jobMgr.getJobConfigurationByName(
                    getJobName(), getTargetDomain());
            if (config != null) {
                status = new TaskJobConfigurationImpl(this, config)
                        .run(process);
            } else {
                // Only the single-domain path reports not found; the all-sites path never does.
                status = ProcessConstants.STATUS_NOTFOUND;
            }
        }
        return Integer.valueOf(status);
    }

    @Override
    public String getProcessType() {
        return PROCESS_TYPE;
    }

    @Override
    public String getProcessName() {
        String name = super.getProcessName();
        if (name == null) {
            name = getJobName();
            if (!executeOnAllSites) {
                name += "@" + getTargetDomain().getDomainName();
            }
        }
        return name;
    }

    @Override
    protected void storeData(ProcessChainProcess process) {
        super.storeData(process);
        process.putString(ATTRIBUTE_PROCESS_JOBNAME, jobName);
        // Boolean flags are stored as 1 or 0.
        process.putInteger(ATTRIBUTE_PROCESS_ALLSITES,
                executeOnAllSites ? 1 : 0);
        process.putInteger(ATTRIBUTE_PROCESS_CONCURRENT,
                concurrent ? 1 : 0);
    }
}
