/*
 * Runs a named job in a named domain. It looks up the domain and job managers through the naming
 * manager on each call, and runs the lookups and the execution with the context class loader set
 * to the one that loaded this class.
 */
package com.cyrinor.beehive.core.capi.mbean;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

public class Jobs implements JobsMBean
{
    /**
     * Get the Job Manager
     */
    private JobMgr getJobMgr()
    {
        return (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
    }

    /**
     * Get the domain manager
     */
    private DomainMgr getDomainMgr()
    {
        return (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
    }

    @Override
    public void run(String domainName, String jobName)
    {
        try (ContextClassLoaderContext ctx = new ContextClassLoaderContext(this))
        {
            Domain domain = getDomainMgr().getDomainByName(domainName);
            // A missing domain or job ends the call with IllegalArgumentException before any job
            // runs; the try-with-resources still restores the earlier class loader.
            if (domain == null)
            {
                throw new IllegalArgumentException("Domain was not found: " + domainName);
            }

            JobConfiguration job = getJobMgr().getJobConfigurationByName(jobName, domain);
            if (job == null)
            {
                throw new IllegalArgumentException("Job was not found: " + jobName + " in domain " + domainName);
            }

            getJobMgr().executeJob(job);
        }
    }
}
