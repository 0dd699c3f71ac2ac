/*
 * Lists instance resources (type 1) that have an owner, sorted by lock creation date, as a 25-item
 * pageable that the paging manager keeps under a fixed ID. A request whose form carries a
 * "PageNumber_" key reuses the stored pageable and only moves it to that page. A request without
 * such a key rebuilds the list, registers it again and shows page 0, so a paging request only
 * makes sense after a full listing.
 */
package com.cyrinor.beehive.monitor.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.locking.ResourcePO;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

public class DetermineLockingResourcesInstance extends Pipelet
{

	private static final String pageNumberPrefix = "PageNumber_";
	private ResourceMgr resourceMgr;
	private PagingMgr pagingMgr;

	/**
	 * Initialize instance of ResourceMgr. Initialize instance of PagingMgr.
	 *
	 * @exception PipelineInitializationException
	 *                Thrown if the pipeline could not be initialized.
	 * @exception SystemException
	 *                Thrown if the system reports an error.
	 */
	@Override
	public void init() throws PipelineInitializationException, SystemException
	{
		super.init();
		resourceMgr = (ResourceMgr) NamingMgr.getInstance().lookupManager("ResourceMgr");
		pagingMgr = (PagingMgr) NamingMgr.getInstance().lookupManager("PagingMgr");
	}

	/**
	 * Returns a collection with valid instance resources. Resources are sorted
	 * by create date.
	 *
	 * @param dict
	 *            the pipeline dictionary.
	 * @return int always 1
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		// The pageable stored by an earlier request is used only when the form names a page
		// number.
		PageableIterator instanceResourcesPageable = pagingMgr.lookupPageable("InstanceResourcesPageableID");
		int pageNumber = -1;
		Iterator formKeys = dict.createFormKeyIterator();
		while (formKeys.hasNext())
		{
			String formKey = (String) formKeys.next();
			// A key such as "PageNumber_3" selects page 3; only the first matching key counts.
			if (formKey.startsWith(pageNumberPrefix))
			{
				pageNumber = Integer.parseInt(formKey.substring(pageNumberPrefix
						.length()));
				break;
			}
		}
		// No page key means a fresh listing: the resources are gathered again and the stored
		// pageable is replaced.
		if (pageNumber == -1)
		{
			Vector instanceResources = new Vector();

			Iterator resources = resourceMgr.createResourceIterator();

			while (resources.hasNext())
			{
				Resource resource = (Resource) resources.next();
				// type 1 denotes an instance resource
				if ((resource.getType() == 1)
						&& (resource.getResourceOwner() != null))
				{
					instanceResources.add(resource);
				}
			}

			// sort locks by creation date
			Collections.sort(instanceResources, new Comparator()
			{
				@Override
				public int compare(Object o1, Object o2)
				{
					ResourcePO r1 = (ResourcePO) o1;
					ResourcePO r2 = (ResourcePO) o2;

					// Ascending order puts the oldest lock first; each element is read as a
					// ResourcePO to reach its lock creation date.
					return r1.getLockCreationDate().compareTo(
							r2.getLockCreationDate());
				}
			});

			instanceResourcesPageable = pagingMgr.createPageable(instanceResources
					.elements(), instanceResources.size());
			// With 25 per page, page n holds list positions 25n to 25n+24, so page 2 holds
			// positions 50 to 74.
			instanceResourcesPageable.setPageSize(25);
			pageNumber = 0;
			// Storing under the same ID lets later paging requests find this list without
			// rebuilding it.
			pagingMgr.registerPageable("InstanceResourcesPageableID",
					instanceResourcesPageable);
		}
		instanceResourcesPageable.setPage(pageNumber);
		dict.put("InstanceResources", instanceResourcesPageable);
		return 1;
	}
}
