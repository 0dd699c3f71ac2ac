package com.cyrinor.beehive.core.dbinit.preparer.locking;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPO;
import com.cyrinor.beehive.core.internal.locking.JobResourceAssignmentPO;
import com.cyrinor.beehive.core.internal.locking.JobResourceAssignmentPOFactory;
import com.cyrinor.beehive.core.internal.locking.ResourcePO;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.InputStream;
import java.util.Vector;

/**
 * This class realizes a preparer that prepares the assignments of resource to job.
 *
 */
public class JobResourcePreparer extends Preparer
{
    // the name of the file that contains the assignments of resource
    // to job
    private String resourceFileName;

    /**
     * The first parameter names the assignment file, and further parameters are ignored. Without
     * parameters the preparer fails.
     */
    @Override
    public boolean checkParameters()
    {
        String[] params = getParameters();
        if (params.length == 0)
        {
            return false;
        }
        this.resourceFileName = params[0];
        return true;
    }

    /**
     * The following method realizes the preparation of the job resources.
     * @return True if the preparation has successfully run, otherwise false.
     */
    @Override
    public boolean prepare()
    {
        // use the system classloader to load the specified resource
        // containing the initial data
        InputStream in = ClassLoader.getSystemResourceAsStream(this.resourceFileName);
        // The file is looked up on the system class path, not in the file system.
        if (in == null)
        {
            Logger.error(this, "Not a file: {}", this.resourceFileName);
            return false;
        }

        ResourceMgr resourceMgr = (ResourceMgr) NamingMgr.getInstance().
            lookupManager("ResourceMgr");
        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance()
            .lookupManager("DomainMgr");
        JobMgr jobMgr = (JobMgr) NamingMgr.getInstance()
            .lookupManager("JobMgr");
        JobResourceAssignmentPOFactory factory = (JobResourceAssignmentPOFactory) NamingMgr
            .getInstance().lookupFactory(JobResourceAssignmentPO.class);
        
        ResourceReader reader = new ResourceReader(in);
        while (reader.hasMoreLines())
        {
            // Each line holds job name, job domain, resource name and an optional resource domain.
            Vector<?> tokens = reader.nextLineSplitted();
            
            // check for errors
            if (tokens.size() < 3)
            {
                // Any error ends the run with false. Assignments created for earlier lines are not
                // undone here.
                Logger.error(this, "Illegal job resource definition.");
                return false;
            }
            
            // read the input
            String jobName = ((String)tokens.get(0)).trim();
            String jobDomainName = ((String)tokens.get(1)).trim();
            
            String resourceName = ((String)tokens.get(2)).trim();
            String resourceDomainName = null;
            // The fourth token is optional, and tokens beyond it are ignored.
            if (tokens.size() > 3)
            {
                resourceDomainName = ((String)tokens.get(3)).trim();
            }
            Logger.debug(this, "Assign resource '{}' domain: {} to job '{}' domain: {}",
                             resourceName, resourceDomainName, jobName, jobDomainName);

            Domain jobDomain = domainMgr.getDomainByName(jobDomainName);
            // check for the job domain
            if (jobDomain == null)
            {
                Logger.error(this, "Illegal domain: {}", jobDomainName);
                return false;
            }
            
            Domain resourceDomain = null;
            if (resourceDomainName != null)
            {
                // check for the resource domain
                resourceDomain = domainMgr.getDomainByName(resourceDomainName);
                if (resourceDomain == null)
                {
                    Logger.error(this, "Illegal domain: {}",
                        resourceDomainName);
                    return false;
                }
            }
            // check for a valid job
            JobConfiguration job = jobMgr.getJobConfigurationByName(jobName, jobDomain);
            if (job == null)
            {
                Logger.error(this, "Illegal job: {}",
                    jobName);
                return false;
            }
            
            Resource resource = null;
            // With a domain given, only that domain is searched. Without one, the lookup uses the
            // name alone.
            if (resourceDomain != null)
            {
                // a resource in the given domain has a higher precedence
                resource = resourceMgr.getResource(resourceName, resourceDomain);            
            }
            else
            {
                // no domain has been specified, so try find the best applicable
                // resource
                resource = resourceMgr.getResource(resourceName);
            }
            // check for a valid resource
            if (resource == null)
            {
                Logger.error(this, "Illegal resource: {}",
                                resourceName);
                return false;
            }
            
            try
            {
                // if everything has been checked we can define the assignment between
                // the job and the resource
                factory.create((JobConfigurationPO)job, (ResourcePO)resource);
            }
            catch (CreateException e)
            {
                Logger.error(this, "Error assigning resource '"
                                + resourceName + "' to job '"
                                + jobName + "': ", e);
                return false;
            }
        }
        return true;
    }  
}
