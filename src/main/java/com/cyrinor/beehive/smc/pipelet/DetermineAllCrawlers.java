/*
 * Builds a flat list of site entries, each a map holding "UUID", "Name" and "RunState", and stores
 * it under "WebCrawlers". init looks up the domain, domain preference and configuration managers;
 * execute starts addSites at the top-level sites, which then recurses depth first into each site's
 * subsites. A site's entry is added before its subsites, and a shared map of display names ensures
 * each name appears once.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This pipelet determines all crawlers.
 *
 */
public class DetermineAllCrawlers extends Pipelet
{
	public static final String DN_WEB_CRAWLERS = "WebCrawlers";

	private DomainMgr domainFactory = null;
	private DomainPreferenceMgr domainPreferenceMgr = null;
	private ConfigurationMgr configurationMgr = null;

	/**
	 * Initialize this Pipelet.
	 *
	 * @exception PipelineInitializationException
	 *              If the configuration manager or the domain preference
	 *              manager cannot be found.
	 *
	 */
	@Override
	public void init() throws PipelineInitializationException, SystemException
	{
		domainFactory = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
		configurationMgr = ConfigurationMgr.getInstance();
		if (configurationMgr == null)
		{
			throw new PipelineInitializationException("ConfigurationMgr not found");
		}
		domainPreferenceMgr = (DomainPreferenceMgr) NamingMgr.getInstance().lookupManager("DomainPreferenceMgr");
		if (domainPreferenceMgr == null)
		{
			throw new PipelineInitializationException("DomainPreferenceMgr not found");
		}
	}

	/**
	 * Execute method of the pipelet.
	 *
	 * @param dict
	 *            The pipeline dictionary
	 * @return Status code of the work performed.
	 */
	public int execute(final PipelineDictionary dict)
	{
	   // Collected by addSites and handed to the dictionary; siteNames lives for one execute call
	   // only, so duplicate filtering does not span requests.
	   ArrayList webCrawlers = new ArrayList();
	   HashMap siteNames = new HashMap();
		addSites(webCrawlers, null, siteNames);
		dict.put(DN_WEB_CRAWLERS, webCrawlers);
		return 1;
	}

	/**
	 * A null site means start at the top: iterate all sites from the domain manager. A non-null
	 * site is added if its display name is new, followed by its subsites.
	 */
	private void addSites(ArrayList webCrawlers, Domain site, HashMap siteNames)
	{
		if (site != null)
		{
			String runState = "";
			// each display name is listed only once
			if (siteNames.get(site.getDisplayName()) == null)
			{
				runState = getRunstate(site);
				// The stored value is only a marker; the check above tests for a non-null entry.
				siteNames.put(site.getDisplayName(), "1");
				HashMap crawler = new HashMap();
				crawler.put("UUID", site.getUUID());
				crawler.put("Name", site.getDisplayName());
				crawler.put("RunState", runState);
				webCrawlers.add(crawler);
				// Subsites are reached only through a site whose name was new, so a site whose
				// display name repeats an earlier one is skipped together with its whole subtree.
				Iterator subsites = domainFactory.createSubSitesIterator(site);
				Domain subsite = null;
				while (subsites.hasNext())
				{
					subsite = (Domain) subsites.next();
					addSites(webCrawlers, subsite, siteNames);
				}
			}
		} else
		{
			Iterator sites = domainFactory.createSitesIterator();
			Domain primarysite = null;
			while (sites.hasNext())
			{
				primarysite = (Domain) sites.next();
				addSites(webCrawlers, primarysite, siteNames);

			}
		}

	}

	/**
	 * Reads the string setting "WebCrawlerRunState" from the site's configuration, giving the
	 * string "false" when the setting is absent; the value is passed on as text, not as a boolean.
	 */
	private String getRunstate(Domain site)
	{
		String ret = "false";

		Configuration configuration = configurationMgr.getConfiguration(site);
		ret = configuration.getString("WebCrawlerRunState", "false");

		return ret;

	}
}
