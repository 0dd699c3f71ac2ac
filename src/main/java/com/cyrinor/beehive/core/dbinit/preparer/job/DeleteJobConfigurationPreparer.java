/*
 * Removes the job configurations listed in a classpath resource file. The constructor fetches
 * DomainMgr and JobMgr from NamingMgr. checkParameters reads each line as a job name and a domain
 * name, and keeps only the configurations that exist. prepare then removes what was kept, so
 * checkParameters must run first or nothing is removed.
 */
package com.cyrinor.beehive.core.dbinit.preparer.job;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * DeleteJobConfigurationPreparer removes a list of jobs from the system.
 */
public class DeleteJobConfigurationPreparer extends Preparer
{

    protected DomainMgr domainMgr;

    protected JobMgr jobMgr;

    /**
     * Filled by checkParameters and emptied into removals by prepare; lines whose domain or job
     * cannot be resolved never reach it.
     */
    private List<JobConfiguration> config = new ArrayList<JobConfiguration>();

    public DeleteJobConfigurationPreparer()
    {
        domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        jobMgr = (JobMgr) NamingMgr.getInstance().lookupManager("JobMgr");
    }

    /**
     * Evaluates the file provided by the first parameter. 
     * Return true, if all parameters are given and valid
     * otherwise false.
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly one parameter is accepted: the resource path of the job list.
        if(getNumberOfParameters() != 1)
        {
            Logger.error(this,"Invalid number of parameters. Required path to configuration file is missing.");
            return false;
        }

        InputStream in = null;

        in = ClassLoader.getSystemResourceAsStream(getParameter(0));
        // The resource is looked up only through the system class loader, which yields null when
        // it is absent.
        if(in == null)
        {
            Logger.error(this,"Can not find configuration file: {}",getParameter(0));
            return false;
        }        
        try
        {
            ResourceReader reader = new ResourceReader(in);
            while(reader.hasMoreLines())
            {
                //read line from file
                List<?> tokens = reader.nextLineSplitted();
                // A line needs at least a job name and a domain name, and extra tokens are
                // ignored. A short line fails the whole check, though jobs collected from earlier
                // lines stay in the list.
                if(tokens.size() < 2)
                {
                    Logger.error(this,"Illegal resource definition.");
                    return false;
                }

                String jobName = ((String) tokens.get(0)).trim();
                String domainName = ((String) tokens.get(1)).trim();
                //Get appropriate domain
                Domain domain = domainMgr.getDomainByName(domainName);
                if(domain == null)
                {
                    //In case the domain does not exist there is no job to remove.
                    Logger.debug(this,"Domain with name {} not found. Proceed.", domainName);
                    // A missing domain or job counts as already removed, so the line is skipped
                    // rather than failing.
                    continue;                    
                }
                JobConfiguration job = jobMgr.getJobConfigurationByName(jobName, domain);
                if( job == null )
                {
                    Logger.debug(this,"Job {}@{} does not exists. Proceed.", jobName, domainName);
                    continue;
                }
                config.add(job);                
            }            
        }
        finally
        {
            try
            {
                // The stream cannot be null here because the null case returned before the try.
                in.close();
            }
            catch (IOException ex)
            {
                // A failed close is only logged and does not change the result.
                Logger.debug(this,ex.getMessage(),ex);
            }
        }
        return true;
    }

    /**
     * Executes the database manipulation. 
     */
    @Override
    public boolean prepare()
    {
        // Configurations are removed in the order their lines appear in the file.
        for(JobConfiguration job : config)
        {
            jobMgr.removeJobConfiguration(job);
        }
        return true;
    }
}
