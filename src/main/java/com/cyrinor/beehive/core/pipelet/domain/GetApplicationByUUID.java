package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Retrieve an application object using its UUID.
 *
 */
public class GetApplicationByUUID extends Pipelet
{
	@Inject private ApplicationMgr mgr;
	
	/**
	 * Execution method of the pipelet.
	 * @param dict
	 *            the pipelet's dictionary.
	 * @throws PipeletExecutionException
	 *             if any exception occurs during the execution.
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// ApplicationUUID is mandatory input.
		String applicationID=(String) dict.getRequired("ApplicationUUID");
		
		Application  application=mgr.getApplicationByUUID(applicationID);

		if (application == null)
		{
			Logger.debug(this, "Error finding an application with UUID '{}'!", applicationID);

			// An unknown UUID is logged at debug level and exits with 2, without putting
			// "Application".
			return 2;
		}
		else
		{
			// Put the found application under the key 'Application'.
			dict.put("Application", application);
		}
		return 1;
	}
}
