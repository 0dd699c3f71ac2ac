package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Retrieve an application object from a domain, using its url identifier.
 *
 */
public class GetApplication extends Pipelet
{
	@Inject private ApplicationMgr mgr;
	
	/**
	 * Dictionary Name the application object is stored under.
	 */
	public static final String DN_APPLICATION = "Application";

	/**
	 * Dictionary Name the url identifier of the application is stored under.
	 */
	public static final String DN_URL_IDENTIFIER = "UrlIdentifier";

	/**
	 * Dictionary Name domain object of the requested application is stored under.
	 */
	public static final String DN_SITE = "Site";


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


		//Get domain of the requested application
		Domain site = (Domain) dict.get(DN_SITE);
		// The site and the URL identifier are both mandatory. A missing one throws instead of
		// taking exit 2.
		if (null == site)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_SITE + "' not available in pipeline dictionary.");
		}

		String urlIdentifier = (String) dict.get(DN_URL_IDENTIFIER);
		if (null == urlIdentifier)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_URL_IDENTIFIER + "' not available in pipeline dictionary.");
		}

		
		// calls the getApplicationByUrlID method
		Application application=mgr.getApplicationByUrlID(site, urlIdentifier);

		// When the site has no application with this identifier, the step exits with 2. Any value
		// already under "Application" stays as it was.
		if (application == null)
		{

			return 2;
		}
		else
		{
			// Put the found application under the key 'Application'.
			dict.put(DN_APPLICATION, application);
		}
		return 1;
	}
}
