package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * The Pipelet creates collection of pipeline sets objects which represent
 * the identifiers of pipelines and templates contained in the pipelines
 * and templates staging groups of the staging process.
 * This identifiers will then fired using the reloadPipelineSets 
 * or reloadTemplates events. Afterwards the page caches of the
 * affected sites are invalidated.
 * 
 */
public class RefreshFSCaches extends Pipelet
{

	/**
	 * Value for the pipeline page cache invalidation policy
	 */
	public static final int CACHEINVALIDATIONPOLICY_NONE = 0;

	/**
	 * Value for the pipeline page cache invalidation policy
	 */
	public static final int CACHEINVALIDATIONPOLICY_ALL = 1;

	/**
	 * Value for the pipeline page cache invalidation policy
	 */
	public static final int CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE = 2;

	/**
	 * Value for the pipeline page cache invalidation policy
	 */
	public static final int CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE = 3;

	/**
	 * Value for the pipeline page cache invalidation policy
	 */
	public static final String CACHEINVALIDATIONPOLICY_NONE_NAME = "None";

	/**
	 * Value for the pipeline page cache invalidation policy
	 */
	public static final String CACHEINVALIDATIONPOLICY_ALL_NAME = "All";

	/**
	 * Value for the pipeline page cache invalidation policy
	 */
	public static final String CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE_NAME = "Pipeline page cache";

	/**
	 * Value for the pipeline page cache invalidation policy
	 */
	public static final String CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE_NAME = "Static content cache";

	/**
	* Input Parameter: The staging process
	*/
	public static final String IO_STAGINGPROCESS_NAME = "StagingProcess";

	/**
	 * The reload all templates value
	 */
	private boolean reloadAllTemplates = true;

	/**
	 * The pipeline page cache invalidation policy
	 */
	private int cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_ALL;

	/**
	 * The pipeline page cache invalidation policy name
	 */
	private String cacheInvalidationPolicyName = CACHEINVALIDATIONPOLICY_ALL_NAME;

	/**
	 * The StagingMgr
	 */
	private StagingMgr stagingMgr = null;

	private DomainMgr domainMgr = null;

	/**
	 * Initializes the pipelet.
	 *
	 * @throws SystemException when an exception occurred
	 * @throws PipelineInitializationException when the initialization failed
	 */
	public void init()
					throws PipelineInitializationException, SystemException
	{
		// When the key is missing, the value is true. new Boolean(String) yields true only for
		// "true" in any letter case, so a value such as "yes" gives false.
		String cfg = (String) getConfiguration().get("ReloadAllTemplates");
		if(cfg == null)
		{
			reloadAllTemplates = true;
		}
		else
		{
			reloadAllTemplates = new Boolean(cfg).booleanValue();
		}

		// An unrecognized value leaves the policy at its current value (All by default). The name
		// is still stored at the next assignment, so the log shows the unrecognized name while All
		// is applied.
		String iType = (String) getConfiguration().get("PageCacheInvalidationPolicy");
		if(iType != null)
		{
			if (iType.equals(CACHEINVALIDATIONPOLICY_NONE_NAME))
			{
				cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_NONE;
			}
			else if (iType.equals(CACHEINVALIDATIONPOLICY_ALL_NAME))
			{
				cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_ALL;
			}
			else if (iType.equals(CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE_NAME))
			{
				cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE;
			}
			else if (iType.equals(CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE_NAME))
			{
				cacheInvalidationPolicy = CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE;
			}
			cacheInvalidationPolicyName = iType;
		}

		// The managers are resolved once per pipelet instance and reused by every execute() call.
		NamingMgr registry = NamingMgr.getInstance();
		stagingMgr = (StagingMgr) registry.lookupManager("StagingMgr");
		domainMgr = (DomainMgr) registry.lookupManager("DomainMgr");
	}

	/**
	 * Executes the pipelet as follows:
	 *
	 * <ul>
	 * <li> Build pipeline sets, for reloading pipelines and templates and then
	 * fire events <code>reloadPipelineSets</code> and <code>reloadTemplates</code>
	 * <li> Invalidate the page caches of the affected sites according to the configured policy
	 * </ul>
	 * <b>Pipelet input values:</b>
	 * <ul>
	 * <li> <b> { @value #IO_STAGINGPROCESS_NAME } </b> (input) Staging process object. </li>
	 * </ul>
	 *
	 * @param dict the pipeline dictionary
	 * @return { @link Pipelet#PIPELET_NEXT }
	 * @throws PipeletExecutionException when an exception occurred
	 * @throws SystemException when an exception occurred
	 */
	public int execute(PipelineDictionary dict)
					throws PipeletExecutionException, SystemException
	{
		StagingProcess stagingProcess = (StagingProcess) dict.get(IO_STAGINGPROCESS_NAME);
		if (stagingProcess == null)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + IO_STAGINGPROCESS_NAME + "' not available in pipeline dictionary.");
		}

		Vector identifiers = new Vector();
		Vector templateSiteNames = new Vector();
		// List of domains, where page cache invalidation should be done
		Vector staticSites = new Vector();

		Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", "Building pipeline sets, that has to be reloaded....");

		for (Iterator components = stagingProcess.createComponentsIterator(); components.hasNext(); )
		{
			StagingProcessComponent component = (StagingProcessComponent) components.next();
			StagingGroup group = component.getStagingGroup();

			Domain site = component.getStagingDomain();
			// Components without a domain, or whose domain is not a site, trigger neither a reload
			// nor a cache invalidation.
			if (site != null && site.isSite())
			{
				String siteName = site.getDomainName();

				// The group name is compared exactly. Only the group named "Pipelines" produces a
				// pipeline set identifier.
				if (group.getName().equals("Pipelines"))
				{
					DPipelineSetIdentifier id = new DPipelineSetIdentifier();

					id.setId(siteName);
					id.setType(0);
					identifiers.addElement(id);
				}
				else
				{
					// When reloadAllTemplates is true, no site names are collected, so the
					// templates event is fired with an empty vector.
					if (! reloadAllTemplates && group.getName().equals("Templates"))
					{
						templateSiteNames.addElement(siteName);
					}
				}

				// Each site is invalidated at most once, even when several of its components are
				// staged. Vector.contains compares with equals().
				if (! staticSites.contains(site))
				{
					staticSites.addElement(site);
				}
			}
		}

		try
		{
			// Both events are fired even when their vectors are empty. If the pipelines event
			// fails, the templates event is not fired and no page cache is invalidated.
			stagingMgr.fireReloadPipelineSetsEvent(identifiers);
			stagingMgr.fireReloadTemplatesEvent(templateSiteNames);
		}
		catch (IOException io)
		{
			Logger.log(LogScope.ERROR, "core", this, "core.Exception", io);
			throw new PipeletExecutionException("Error during reloading Pipeline sets and Templates");
		}

		// invalidate the page caches of the affected sites
		if (cacheInvalidationPolicy != CACHEINVALIDATIONPOLICY_NONE)
		{
			// Invalidation runs only after both reload events were fired successfully.
			invalidatePageCaches(staticSites);
		}
		else
		{
			Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", "Skipping page cache invalidation of site because cache invalidation policy None was specified");
		}

		return(PIPELET_NEXT);
	}

	/**
	 * The vector holds Domain objects, as collected in execute().
	 */
	private void invalidatePageCaches(Vector siteNames)
					throws PipeletExecutionException
	{
		try
		{
			for (int i=0; i<siteNames.size(); i++)
			{
				Domain site = (Domain) siteNames.elementAt(i);
				Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", "Invalidating page cache of site " + site.getDomainName() + " (" + site.getUUID() + ") using policy: " + cacheInvalidationPolicyName);
				//call the domain manager method for invalidating the page cache according to the policy
				switch (cacheInvalidationPolicy)
				{
					case CACHEINVALIDATIONPOLICY_ALL:
						domainMgr.invalidatePageCache(site);
						break;
					case CACHEINVALIDATIONPOLICY_PIPELINEPAGECACHE:
						domainMgr.invalidatePipelinePageCache(site);
						break;
					case CACHEINVALIDATIONPOLICY_STATICCONTENTCACHE:
						domainMgr.invalidateStaticContentCache(site);
				}
			}
		}
		catch (Exception ex)
		{
			Logger.log(LogScope.ERROR, "core", this, "core.StackTrace", ex);
		}
	}
}
