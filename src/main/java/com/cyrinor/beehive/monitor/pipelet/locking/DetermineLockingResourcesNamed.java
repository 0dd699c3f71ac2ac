package com.cyrinor.beehive.monitor.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.monitor.internal.controls.tree.TreeControl;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Shows the named resource trees. The controls are built once per session, so later requests keep
 * their expand/collapse state.
 */
public class DetermineLockingResourcesNamed extends Pipelet
{
	// Manager declaration
	ResourceMgr resourceMgr;

	/**
	 * Initialize instance of ResourceMgr.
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
	}

	/**
	 * Puts an iterator of TreeControl objects representing the resource trees
	 * into the dictionary.
	 *
	 * @param dict
	 *            the pipeline dictionary.
	 * @return int always 1
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		Session session = Request.getCurrent().getSession();

		// get session data of resource tree controls
		HashMap treeControls = (HashMap) session.getObject("SD_ResourceTreeControls");

		// initialize treeControls map if not available
		if (treeControls == null)
		{
			treeControls = new HashMap();

			Iterator resources = resourceMgr.createResourceIterator();
			while (resources.hasNext())
			{
				Resource resource = (Resource) resources.next();
				// type 0 denotes a named resource
				if ((resource.getType() == 0)
						&& (resource.getParentResource() == null))
				{
					TreeControl treeControl = new TreeControl(resource);
					treeControls.put(treeControl.getID(), treeControl);
				}
			}
			session.putObject("SD_ResourceTreeControls", treeControls);
		}
		String treeControlID = (String) dict.get("TreeControlID");

		// For Expand or Collapse, TreeControlID must name an entry of this map, otherwise there is
		// no control to act on. Other actions only render the trees.
		TreeControl treeControl = (TreeControl) treeControls.get(treeControlID);

		String action = (String) dict.get("Action");
		String treeControlElementID = (String) dict.get("TreeControlElementID");
		if ("Expand".equals(action))
		{
			treeControl.expand(treeControlElementID);
		}
		else if ("Collapse".equals(action))
		{
			treeControl.collapse(treeControlElementID);
		}
		dict.put("ResourceTreeControls", treeControls.values().iterator());
		return 1;
	}
}
