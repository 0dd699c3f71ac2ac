package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Creates a job configuration for a job.
 *
 */
public class CreateJobConfiguration extends Pipelet
{
    /** IO input parameter name: <i>Domain</i> */
    public final static String IO_DOMAIN_NAME                  = "Domain";

    /** IO output parameter name: <i>JobConfiguration</i> */
    public final static String IO_JOBCONFIGURATION_NAME        = "JobConfiguration";

    /** DN input parameter name: <i>Application</i> */
    public final static String DN_APPLICATION = "Application";

    /** Config parameter name: <i>DomainName</i> */
    private String cfg_domainName;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     *
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException
     *                if an exceptional state occurs.  <br>
     * <em>unless explicitely specified the method should <strong>not</strong> throw an <tt>SystemException</tt>.</em>
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // get configuration parameters
        cfg_domainName = (String)this.getConfiguration().get("DomainName");
    }

    /**
     * The method that gets called to process the passed <i>PipelineDictionary</i>.
     *
     * @param dict   the <i>PipelineDictionary</i> used from inside the Pipelet to exchange information with other Pipelets.
     *
     * @return 1 success - a job configuration was created
     */
    @Override
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException
    {
        // look for domain to create job configuration within
        // --------------------------------------------------

        Domain domain = (Domain)dict.get(IO_DOMAIN_NAME);
        // A Domain in the dictionary takes precedence. The configured DomainName is consulted only
        // when the dictionary has none.
        if (domain == null)
        {
            Logger.debug(this, "Couldn't find " + IO_DOMAIN_NAME +" in pipeline dictionary. Try to get it from config parameter.");

            // fall back to the domain named in the configuration
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            // cfg_domainName is the value read in init. If no DomainName was configured, it is
            // null here.
            domain = domainMgr.getDomainByName(cfg_domainName);
            if (domain == null)
            {
                // Neither the dictionary nor the configuration yields a domain, so the pipeline
                // cannot continue.
                throw new PipeletExecutionException("No domain found with configured name '" + cfg_domainName + "'.");
            }
        }
        // --------------------------------------------------

        // check whether specific application is provided or not
        // -----------------------------------------------------
        Application application = (Application)dict.getOptional(DN_APPLICATION);
        // -----------------------------------------------------
        
        // get a job configuration and output it
        // -------------------------------------
        JobConfiguration jobConfig = null;
        JobMgr jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
        // The Application is optional. Without one, the configuration is created for the domain
        // alone.
        if (application == null)
        {
            jobConfig = jobMgr.createJobConfiguration(domain);
        }
        else
        {
            // application has been passed so therefore create the job configuration
            // within the corresponding application
            jobConfig = jobMgr.createJobConfiguration(domain, application);
        }

        // The new configuration replaces any JobConfiguration already in the dictionary. It is
        // stored under the same key that the other job pipelets read.
        dict.put(IO_JOBCONFIGURATION_NAME, jobConfig);        
        
        return PIPELET_NEXT;
    }
}
