package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This pipelet updates the run state of the web crawlers of all sites and subsites.
 * 
 */
public class UpdateAllCrawlers 
       extends Pipelet
{
    private DomainMgr domainMgr = null;
    private DomainPreferenceMgr domainPreferenceMgr = null;
    
    /**
     * Init.
     * 
     * @throws PipelineInitializationException   if an error in initialization occurs
     * @throws SystemException   if a system error occurs
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
    	domainMgr = NamingMgr.getManager(DomainMgr.class);
    	domainPreferenceMgr = (DomainPreferenceMgr)NamingMgr.getInstance().lookupManager(DomainPreferenceMgr.class.getSimpleName());
    }

    /**
     * The execute method.
     * 
     * @param dict                 the pipeline dictionary
     *
     * @return execute return code
     * @throws PipeletExecutionException if a crawler preference could not be set
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {    	   	
    	// Form values are compared with domain UUIDs; the set ignores duplicates and gives fast
    	// lookups in the loop.
    	String[] formvalues = dict.getFormValues("CrawlerEnabled");
    	Set<String> hFormValues = new HashSet<String>();
    	Collections.addAll(hFormValues, formvalues);

    	for (Domain domain : getAllCrawlerDomains()){	
    		try
			{
				if (hFormValues.contains(domain.getUUID()))
				{
					// Every collected domain is written on each call: a checked one gets the
					// current time in milliseconds as its run state, any other gets "false", so a
					// domain absent from the form is switched off.
					domainPreferenceMgr.setStringPreference("WebCrawlerRunState", (System.currentTimeMillis() + ""), domain);
				} 
				else
				{
					domainPreferenceMgr.setStringPreference("WebCrawlerRunState", "false", domain);
				}
			}
			catch (ValueTypeViolationException e)
			{
				// The first failure ends the loop; preferences already written for earlier domains
				// stay set, and HashSet order decides which ones those are.
				throw new PipeletExecutionException(e);
			}
			catch (CreateException e)
			{
				throw new PipeletExecutionException(e);
			}
    	}
    	 	
    	return PIPELET_NEXT;
    }

	/**
	 * @return all sites together with their direct subsites
	 */
	private Set<Domain> getAllCrawlerDomains()
	{
		// The set keeps each domain once even when it is reached both as a site and as a subsite.
		Set<Domain> domains = new HashSet<Domain>();
		Iterator<Domain> sites = domainMgr.createSitesIterator();
		while(sites.hasNext()){
			Domain site = sites.next();
			if (!domains.contains(site)){
				domains.add(site);
				// Subsites are collected but not walked further, so only one level below each site
				// is included.
				Iterator<Domain> subsites = site.createSubSitesIterator();
				while (subsites.hasNext()){
					Domain subsite = subsites.next();
					if (!domains.contains(subsite)){
						domains.add(subsite);
					}
				}
			}
		}
		return domains;
	}

}
