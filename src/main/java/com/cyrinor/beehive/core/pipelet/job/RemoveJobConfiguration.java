package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet can remove a job configuration.
 * 
 * @pipelinvar  JobConfiguration  (input)  the configuration of a job to be removed.
 * 
 */
public class RemoveJobConfiguration extends Pipelet
{
	// dictionary name constants
	/**
	 * @param Input job configuration.
	 */
	public static final String IO_JOBCONFIGURATION_NAME = "JobConfiguration";

	// local Managers, ...
	private JobMgr jobMgr = null;

	/**
	 * Initializes the pipeline node.
	 *
	 * @Exception PipelineInitializationException System exception.
	 * @Exception SystemException Pipelet execution failure.
	 */
	public void init() throws PipelineInitializationException, SystemException
	{
		// config parameter and manager initialization
		this.jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
	}

	/**
	 * The execute method which is called by the pipeline interpreter to
	 * process the pipelet.
	 *
	 * @param PipelineDictionary the dictionary containing input parameters.
	 * @return  Status code.
	 * @Exception PipeletExecutionException Mandatory parameters not available in pipeline dictionary.
	 * @Exception SystemException Pipelet execution failure.
	 */
	public int execute(PipelineDictionary dict)
		throws PipeletExecutionException, SystemException
	{

        // get job configuration
		JobConfiguration jobConfiguration = (JobConfiguration)dict.get(IO_JOBCONFIGURATION_NAME);

		// check mandatory parameter
		if (null == jobConfiguration)
		{
        	// A missing JobConfiguration aborts with an exception rather than returning
        	// PIPELET_ERROR, so the pipeline gets no error branch for it.
        	throw new PipeletExecutionException("Mandatory input parameter '" + IO_JOBCONFIGURATION_NAME + "' not available in pipeline dictionary.");
		}

		// Removal is left to the job manager. A failure there propagates as an exception, and
		// PIPELET_NEXT is not reached.
		jobMgr.removeJobConfiguration(jobConfiguration);

    	return PIPELET_NEXT;
	}

}
