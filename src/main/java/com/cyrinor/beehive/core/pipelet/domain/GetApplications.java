package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Retrieve all applications from a domain and put the result in the pipeline dictionary.
 *
 */
public class GetApplications extends Pipelet
{
	@Inject private ApplicationMgr applicationMgr;
	
	/**
	 * Dictionary Name domain object the applications are retrieved of.
	 */
	public static final String DN_DOMAIN = "Domain";

	/**
	 * Dictionary Name the result is stored under.
	 */
	public static final String DN_APPLICATIONS = "Applications";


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
		// The domain is mandatory. A missing one throws instead of taking an error exit.
		Domain domain = (Domain) dict.get(DN_DOMAIN);
		if (null == domain)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN + "' not available in pipeline dictionary.");
		}

		// The manager's result is stored as returned. An empty result is not checked, so this step
		// always exits with 1.
		dict.put(DN_APPLICATIONS, applicationMgr.getApplications(domain));

		return 1;
	}
}
