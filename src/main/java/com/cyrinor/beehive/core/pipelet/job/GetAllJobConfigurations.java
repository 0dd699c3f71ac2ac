package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.common.SystemException;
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

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  This pipelet returns all job configurations for a particular domain.
 *  The domain can be configured explicitly or passed to the pipelet via
 *  the pipeline dictionary.
 *
 *  @directREad    DefaultDomainName
 *  @directREad    DefaultJobNamePrefix
 *  @directREad    DefaultJobState
 *  @directRead    Domain
 *  @directRead    JobNamePrefix
 *
 *  @disposition   JobConfigurations
 */
public class GetAllJobConfigurations extends Pipelet
{
	/**
	 * @param optional CN_DEFAULT_JOB_NAME_PREFIX
	 */
	public static final String CN_DEFAULT_JOB_NAME_PREFIX = "DefaultJobNamePrefix";

	/**
	 * @param optional CN_DEFAULT_DOMAIN_NAME
	 */
	public static final String CN_DEFAULT_DOMAIN_NAME = "DefaultDomainName";
	
	/**
	 * @param mandatory CN_DEFAULT_JOB_STATE
	 */
	public static final String CN_DEFAULT_JOB_STATE = "DefaultJobState";

	// dictionary name constants
	/**
	 * @param iterator of existing job configurations
	 */
	public static final String DN_JOB_CONFIGURATIONS_ITERATOR = "JobConfigurations";
	/**
	 * @param input domain
	 */
	public static final String DN_DOMAIN = "Domain";
	/**
	 * @param optional job name prefix used to select jobs
	 */
	public static final String DN_JOB_NAME_PREFIX = "JobNamePrefix";

	/*
	 * the config 'domain'.
 	 */
	private String cfg_defaultDomainName = null;
	
	/*
	 * the config 'jobState'.
 	 */
	private String cfg_defaultJobState = null;
	
	/**
	 * Optional. Used in execute only when the dictionary holds no JobNamePrefix.
	 */
	private String cfg_defaultJobNamePrefix = null;
	
	/*
	 * a local JobMgr instance.
 	 */
	private JobMgr jobMgr = null;
	/*
	 * a local DomainMgr instance.
 	 */
	private DomainMgr domainMgr = null;

	/**
	 * Initializes the pipeline node.
	 *
	 * @     PipelineInitializationException System exception.
	 * @     SystemException Pipelet execution failure.
	 */
	public void init() throws PipelineInitializationException, SystemException
	{
		// Mandatory. "None" turns off the status filter, "Waiting" filters on status 0, and any
		// other value, including a misspelling, filters on status 1.
		this.cfg_defaultJobState = (String)this.getConfiguration().get(CN_DEFAULT_JOB_STATE);

		// check availability of mandatory node attributes
		if (null == this.cfg_defaultJobState)
		{
			// throw an exception - this error is fatal
			throw new PipelineInitializationException("Mandatory attribute '" + CN_DEFAULT_JOB_STATE + "' not found in pipelet configuration.");
		}
		
		this.cfg_defaultDomainName = (String)this.getConfiguration().get(CN_DEFAULT_DOMAIN_NAME);
		
		this.cfg_defaultJobNamePrefix = (String)this.getConfiguration().get(CN_DEFAULT_JOB_NAME_PREFIX);

		// initialize the JobMgr
		this.jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");

		// initialize the DomainMgr
		this.domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
	}


	/**
	 * The execute method which is called by the pipeline interpreter to
	 * process the pipelet. This pipelet returns an Iterator of job configurations
	 * on output branch 'next'.
	 *
	 * @param PipelineDictionary the dictionary containing input parameters.
	 * @return  Status code '2' on a not available domain.
	 * @exception PipeletExecutionException Pipelet execution failure.
	 * @exception SystemException Pipelet execution failure.
	 */
	public int execute(PipelineDictionary dict)
		throws PipeletExecutionException, SystemException
	{
		// get input values
		String jobNamePrefix = (String)dict.get(DN_JOB_NAME_PREFIX);
		// determine domain - input value precedes default value which may not be set
		Domain domain = (Domain)dict.get(DN_DOMAIN);
		// A Domain from the dictionary always wins. The configured domain name is looked up only
		// when none was passed.
		if (null == domain && null != this.cfg_defaultDomainName)
		{
			domain = domainMgr.getDomainByName(this.cfg_defaultDomainName);
		}
		// return status code 2 if no domain has been determined
		if (null == domain)
		{
			Logger.error(this,
				"Could not resolve domain to determine job configurations for.");
			// Nothing is put into the dictionary on this path, so JobConfigurations stays unset on
			// the error branch.
			return PIPELET_ERROR;
		}

		// fall back to the configured job name prefix if none was passed in
		jobNamePrefix = (null == jobNamePrefix)? this.cfg_defaultJobNamePrefix : jobNamePrefix;
		
		// Filled only by the filtering branches. If nothing matches, the output is an empty
		// iterator and the pipelet still returns PIPELET_NEXT.
		ArrayList jobList = new ArrayList();
		// get the job config iterator from the job manager
		Iterator jobs = jobMgr.createJobConfigurationIterator(domain);

		// only filter job configurations by state if filter is not set to none 
		if (!this.cfg_defaultJobState.equals("None"))
		{
			// first convert the state string to an appropriate state integer value
			// the remaining state possibilities are running and waiting
			// since running and waiting could be misspelled we will have up in the else block
			// just to be safe!
			// only a waiting will set us to zero
			int jobState = this.cfg_defaultJobState.equals("Waiting") 
										? 0 
										: 1;
										
			
			// A blank or whitespace-only prefix counts as no prefix. The prefix itself is matched
			// untrimmed and case-sensitively, so "Imp" matches "ImportJob" but not "importJob".
			if(jobNamePrefix != null && jobNamePrefix.trim().length() > 0)
			{
				JobConfiguration job;
				while (jobs.hasNext())
				{
					job = (JobConfiguration)jobs.next();
					
					// A configuration is kept only if both its status and its name prefix match.
					if ( (job.getStatus() == jobState) &&
						 (job.getName().startsWith(jobNamePrefix))
					   )
					{
						jobList.add(job);
					}
				}
			}
			else
			{
				JobConfiguration job;
				while (jobs.hasNext())
				{
					job = (JobConfiguration)jobs.next();
					if ( job.getStatus() == jobState) 
					{
						jobList.add(job);
					}
				}
			}
			// The output iterates over a filtered copy, not over the manager's iterator.
			dict.put(DN_JOB_CONFIGURATIONS_ITERATOR, jobList.iterator());			
		}
		else if (jobNamePrefix != null && jobNamePrefix.trim().length() > 0)
		{
			
				JobConfiguration job;
				while (jobs.hasNext())
				{
					job = (JobConfiguration)jobs.next();

					if (job.getName().startsWith(jobNamePrefix))
					{
						jobList.add(job);
					}
				}
			dict.put(DN_JOB_CONFIGURATIONS_ITERATOR, jobList.iterator());			
		}
		else
		{
			// With no state filter and no prefix, the manager's iterator is passed on unchanged.
			dict.put(DN_JOB_CONFIGURATIONS_ITERATOR, jobs);
		}
    	return PIPELET_NEXT;
	}

}
