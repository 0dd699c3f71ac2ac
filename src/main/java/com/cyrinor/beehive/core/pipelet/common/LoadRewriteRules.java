package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.urlrewrite.RewriteRuleMgr;

import javax.inject.Inject;

/**
 * This pipelet refreshes the rewrite configuration rules. 
 * <P><B>Input Parameters:</B>
 * <UL>
 * <LI>Site - application context domain; used to retrieve all applications for which 
 * 			  rewrite rules will be refreshed</LI>
 * </UL>
 */
public class LoadRewriteRules extends Pipelet
{
	/**
	 * Input parameter <tt>Site</tt> is mandatory.
	 */
	public static final String DN_SITE = "Site";

	/**
	 * Both managers are field-injected through javax.inject before execute is called.
	 */
	@Inject
	private DomainMgr domainMgr;
	@Inject
	private RewriteRuleMgr ruleMgr;

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// The Site entry must be a Domain; any other type fails the cast.
		Domain site = (Domain) dict.get(DN_SITE);
		if (null == site)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + 
					DN_SITE + "' not available in pipeline dictionary.");
		}
		
		// Applications are refreshed one at a time. An exception from one stops the rest. A site
		// without applications does nothing and still returns 1.
		for (Application app : domainMgr.getApplications(site))
		{
			ruleMgr.refreshRules(app);
		}
		
        return 1;
    }
}
