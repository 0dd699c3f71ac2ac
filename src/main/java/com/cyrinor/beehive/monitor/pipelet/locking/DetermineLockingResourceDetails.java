package com.cyrinor.beehive.monitor.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Looks up one locked resource by name and domain UUID for the detail view.
 */
public class DetermineLockingResourceDetails extends Pipelet
{
	// Manager declarations
	ResourceMgr resourceMgr;
	DomainMgr domainMgr;

	/**
	 * Initialize resourceMgr and domain Mgr
	 *
	 * @exception	PipelineInitializationException
	 * @exception	SystemException
	 *
	 */
	@Override
	public void init() throws PipelineInitializationException, SystemException
	{
		super.init();
		resourceMgr = (ResourceMgr) NamingMgr.getInstance().lookupManager("ResourceMgr");
		domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
	}

	/**
	 * Puts the locked resource with the given name and domain into the dictionary.
	 *
	 * @return 2 if the resource is not found, otherwise 1
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		String resourceName = (String) dict.get("ResourceName");
		String domainUUID = (String) dict.get("DomainUUID");
		Domain domain = domainMgr.getDomainByUUID(domainUUID);
		Resource resource = resourceMgr.getResource(resourceName, domain);

		if (resource == null)
		{
			// Exit 2 lets the pipeline branch when no resource matches the name in that domain.
			return 2;
		}
		else
		{
			dict.put("Resource", resource);
			return 1;
		}
	}
}
