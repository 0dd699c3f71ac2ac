package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * This pipelet returns the job configuration for a specific job.
 * 
 * Domain and job name can be given explicitly to the pipelet via pipeline dictionary values
 * or via configuration values. Input values precede configuration values.
 * 
 * The pipelet returns 2 if the JobConfiguration cannot be determined. 
 * If the JobConfiguration can be determined status 1 is returned. 
 * The JobConfiguration will be placed on the output branch only when the
 * pipelet returns 1.
 * 
 * There are two different kind of calling possibilities depending on the
 * given parameter.
 * 
 * Case #1: Domain and Job name are given
 * 
 * The JobDomain or JobDomainName and the JobName parameters have to be
 * specified. A given JobDomain precedes the JobDomainName.
 * 
 * Case #2: JobUUID is given
 * 
 * If a UUID of a job is given (parameter JobUUID) Domain Name and Job Name
 * are not required. The parameters JobDomain,JobDomainName,JobName or pipelet
 * configuration entry DefaultJobDomainName,DefaultJobName will be ingnored.
 * 
 * @pipelinvar  JobUUID						(input)		UUID of the JobConfiguration.
 * @pipelinvar  JobDomain					(input)		Domain for which JobConfiguration is to be fetched.
 * @pipelinvar  JobDomainName				(input)		Domainname for which JobConfiguration is to be fetched. 
 * @pipelinvar  JobName						(input)		Name of the JobConfiguration.
 * @pipelinvar  JobConfiguration			(output)	JobConfiguration.
 * 
 * @pipelinconfig DefaultJobDomainName		Domainname for which the JobConfiguration is to be fetched.  
 * 											Will not be used if Inputparameter <code>JobDomainName</code>
 * 											or <code>JobUUID</code> is set.  
 * @pipelinconfig DefaultJobName			Name of JobConfiguration that is to be fetched. Will not 
 * 											be used if Inputparameter <code>JobName</code> or 
 * 											<code>JobUUID</code> is set.
 */
public class GetJobConfiguration extends Pipelet
{
	// dictionary name constants
	/**
	 * @param optional input domain
	 */
	public static final String IO_JOBDOMAIN_NAME = "JobDomain";
	/**
	 * @param optional input domain name
	 */
	public static final String IO_JOBDOMAINNAME_NAME = "JobDomainName";
	/**
	 * @param optional input job name
	 */
	public static final String IO_JOBNAME_NAME = "JobName";
	/**
	 * @param optional input JobUUID
	 */
	public static final String IO_JOBUUID_NAME= "JobUUID";	
	/**
	 * @param output job configuration
	 */
	public static final String IO_JOBCONFIGURATION_NAME = "JobConfiguration";

	// config value holders
	/**
	 * @param holder for value DefaultJobDomainName
	 */
	private String cfg_defaultJobDomainName = null;
	/**
	 * @param holder for value DefaultJobName
	 */
	private String cfg_defaultJobName = null;
	/**
	 * Injected domain manager.
	 */
	@Inject
	private DomainMgr domainMgr;
	/**
	 * Injected job manager.
	 */
	@Inject
	private JobMgr jobMgr;

	/**
	 * Initializes the pipeline node.
	 * 
	 * @exception PipelineInitializationException
	 *                System exception.
	 * @exception SystemException
	 *                Pipelet execution failure.
	 */
	public void init() throws PipelineInitializationException, SystemException
	{

		// initialize config values
		this.cfg_defaultJobDomainName = (String) this.getConfiguration().get(
				"DefaultJobDomainName");

		this.cfg_defaultJobName = (String) this.getConfiguration().get(
				"DefaultJobName");
	}

	/**
	 * The execute method which is called by the pipeline interpreter to process
	 * the pipelet.
	 * 
	 * @param PipelineDictionary
	 *            the dictionary containing input parameters.
	 * @return Status code '2' if the JobConfiguration cannot be determined.
	 * @exception PipeletExecutionException
	 *                Mandatory parameters not available in pipeline dictionary.
	 * @exception SystemException
	 *                Pipelet execution failure.
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		// get input values, decide prio
		// first check if an UUID has been submitted. If this is not the case
		// check for a given jobDomain object. If null check for the domainName
		// in the pipeline dictionary. If also null check the configuration for
		// the default domain.
		// Prio:
		// - UUID
		// - JobDomain
		// - DomainName
		// - Default Domain aus Config
		Domain jobDomain = (Domain) dict.getOptional(IO_JOBDOMAIN_NAME);
		String jobDomainName = (String) dict.getOptional(IO_JOBDOMAINNAME_NAME);
		String jobName = (String) dict.getOptional(IO_JOBNAME_NAME);
		String jobUUID = (String) dict.getOptional(IO_JOBUUID_NAME);
		
		// A UUID overrides everything else. JobDomain, JobDomainName, JobName and both configured
		// defaults are ignored even when they are set.
		if(jobUUID != null)
		{
			JobConfiguration jobConfiguration = jobMgr.getJobConfigurationByUUID(jobUUID);
			// An unknown UUID returns PIPELET_ERROR without a log entry and without writing
			// JobConfiguration.
			if(jobConfiguration == null)
			{
				return PIPELET_ERROR;
			}
			else
			{
				dict.put(IO_JOBCONFIGURATION_NAME, jobConfiguration);
			}
		}
		else
		{
		
			// A Domain object from the dictionary skips both name lookups, even when JobDomainName
			// is also set.
			if (jobDomain == null)
			{
				// JobDomainName wins over DefaultJobDomainName. The default name is looked up only
				// when JobDomainName is absent.
				if (jobDomainName != null)
					jobDomain = domainMgr.getDomainByName(jobDomainName);
				else
					jobDomain = domainMgr.getDomainByName(cfg_defaultJobDomainName);
	
				// An unknown JobDomainName does not fall back to the default name; it ends here
				// with an error.
				if (jobDomain == null)
				{
					Logger
							.error(
									this,
									"Couldn't get a Domain from pipeline dictionary and config parameter.");
					return PIPELET_ERROR;
				}
			}
	
			// The domain is resolved before the job name, so a missing domain is reported first
			// even when the name is missing too.
			if (jobName == null)
			{
				jobName = cfg_defaultJobName;
				if (jobName == null)
				{
					Logger
							.error(this,
									"Couldn't get a JobName from pipeline dictionary and config parameter.");
					return PIPELET_ERROR;
				}
			}
	
			// get all job configurations and check if one of them has a matching name
			JobConfiguration jobConfiguration = findJobConfigurationByName(jobName,
				jobMgr.createJobConfigurationIterator(jobDomain));
	
			// When no configuration in the domain has the name, the pipelet returns PIPELET_ERROR
			// without logging, unlike the missing domain or missing name cases.
			if (jobConfiguration == null)
			{
				return PIPELET_ERROR;
			}
			else
			{
				dict.put(IO_JOBCONFIGURATION_NAME, jobConfiguration);
			}
		}
		return PIPELET_NEXT;
	}

	/**
	 * Finds the first job configuration with the specified name inside an Iterator of job configurations.
	 * 
	 * @param jobName name of job configurations to be searched for
	 * @param jobs Iterator of job configurations in which we are searching
	 * 
	 * @return the first matching job configuration
	 * @exception SystemException
	 */
	JobConfiguration findJobConfigurationByName(String jobName, Iterator jobs) throws SystemException
	{
		// Returns the first exact, case-sensitive name match. A null iterator or no match returns
		// null.
		JobConfiguration jobConfiguration;
		
		if (jobs != null)
		{
			try
			{
				while (jobs.hasNext())
				{
					jobConfiguration = (JobConfiguration)jobs.next();
					// Configurations without a name are skipped rather than compared.
					if (jobConfiguration.getName() != null)
					{
						if (jobName.equals(jobConfiguration.getName()))
						{
							return jobConfiguration;
						}
					}
				}	
			}
			finally 
			{
				// The iterator is closed on every exit, including the early return on a match and
				// any exception, so callers must not use it afterwards.
				ORMHelper.closeIterator(jobs);
			}	
		}

		return null;
	}
	
}
