package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.job.JobConditionPO;

/**
 *  This pipelet can remove the time condition of a job.
 *  
 *  @directRead   JobConfiguration  the configuration of a job, whose time condition should be removed.
 *
 */
public class RemoveJobTimeCondition extends Pipelet
{
	// dictionary name constants
	/**
	 * @param Input job configuration.
	 */
	public static final String DN_JOB_CONFIGURATION = "JobConfiguration";


	/**
	 * The execute method which is called by the pipeline interpreter to
	 * process the pipelet.
	 *
	 * @param PipelineDictionary the dictionary containing input parameters.
	 * @return  Status code.
	 * @throws PipeletExecutionException Mandatory parameters not available in pipeline dictionary.
	 * @throws SystemException Pipelet execution failure.
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{

        // get job configuration
		JobConfiguration jobConfiguration = (JobConfiguration)dict.get(DN_JOB_CONFIGURATION);

		// check mandatory parameter
		if (null == jobConfiguration)
		{
        	throw new PipeletExecutionException("Mandatory input parameter '" + DN_JOB_CONFIGURATION + "' not available in pipeline dictionary.");
		}

		// The cast requires the condition to be a JobConditionPO. Any other implementation fails
		// here with a ClassCastException.
		JobConditionPO timeCondition = (JobConditionPO)jobConfiguration.getJobCondition();

		// A job without a condition is not an error; the pipelet still returns PIPELET_NEXT.
		if (timeCondition != null)
		{
			try {
				// A failed removal is only logged at debug level and the pipelet continues, so
				// callers cannot tell from the status whether the condition is gone.
				timeCondition.remove();
			} catch (RemoveException ex) {
				//if a timeCondition is not removeable, then log it but pipelet should not fail.
				Logger.debug(this, ex.getMessage(), ex);
			}
		} 

    	return PIPELET_NEXT;
	}

}
