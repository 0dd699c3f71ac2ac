package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.monitoring.ClassMonitor;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * This pipelet provides a list of ClassMonitor dealing with objects in object cache ordered by a
 * given field name.
 */
public class DetermineORMCacheDump extends Pipelet
{

	/**
	 * Start Dictionary Parameters.
	 *
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>SortBy (string) - The field name to order the result list</li>
	 *     <li>SortOrder (string)- The ordering of the result list<br>Allowed values:<br>
	 *                             Ascending<br>
	 *                             Descending, default</li>
	 * </ul></li>
	 * <li>Output parameters:
	 * <ul><li>ORM_CacheDump (List) - A list of ORM class monitors ordered by the field 'SortBy'</li></ul></li>
	 * </ul>
	 *
	 * End Dictionary Parameters.
	 */
	/**
	 * Extracts the class monitors from the ORM monitoring manager and orders the result list by a given field name.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int execute(PipelineDictionary dictionary)
	{

		ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
		MonitoringManager monitorMgr = ormMgr.getORMEngine().getMonitoringManager();
		String order = (String) dictionary.get("SortOrder");
		// Any value other than exactly "Ascending", including null, sorts descending.
		TreeMap monitorsBySortKey = null;
		// Check for the sorting scheme
		if ("Ascending".equals(order))
		{
			monitorsBySortKey = new TreeMap();
		}
		else
		{
			monitorsBySortKey = new TreeMap(Collections.reverseOrder());
		}
		// Iterate and sort
		List monitors = monitorMgr.getClassMonitors();
		for (int i = 0; i < monitors.size(); i++)
		{
			ClassMonitor cm = (ClassMonitor) monitors.get(i);
			// Classes with no cached objects, no cache reads and no database reads are left out.
			if (cm.getCacheCount() == 0 && cm.getCacheReadCount() == 0 && cm.getDatabaseReadCount() == 0)
			{
				continue;
			}
			Object key = null;
			String sortBy = (String) dictionary.get("SortBy");
			if ("Name".equals(sortBy))
			{
				String name = cm.getClassDescription().getPersistentClass().getName();
				// The key is the simple class name, e.g. "a.b.Product" gives "Product". A name
				// without a dot is kept whole, since lastIndexOf returns -1.
				String shortName = name.substring(name.lastIndexOf('.') + 1);
				key = shortName;
			}
			else
			{
				if ("CacheCount".equals(sortBy))
				{
					key = new Long(cm.getCacheCount());
				}
				else if ("LoadedCount".equals(sortBy))
				{
					key = new Long(cm.getLoadedCount());
				}
				else if ("CacheReads".equals(sortBy))
				{
					key = new Long(cm.getCacheReadCount());
				}
				else if ("CacheHits".equals(sortBy))
				{
					key = new Long(cm.getCacheHitCount());
				}
				else if ("CacheMisses".equals(sortBy))
				{
					key = new Long(cm.getCacheMissCount());
				}
				else if ("CacheHitRatio".equals(sortBy))
				{
					// Ratios use Float keys and counts use Long keys. SortBy is fixed for the
					// whole loop, so all keys in the map share one type and stay comparable.
					key = new Float(cm.getCacheHitRatio());
				}
				else if ("DatabaseReads".equals(sortBy))
				{
					key = new Long(cm.getDatabaseReadCount());
				}
				else if ("DatabaseHits".equals(sortBy))
				{
					key = new Long(cm.getDatabaseHitCount());
				}
				else if ("DatabaseMisses".equals(sortBy))
				{
					key = new Long(cm.getDatabaseMissCount());
				}
				else if ("DatabaseHitRatio".equals(sortBy))
				{
					key = new Float(cm.getDatabaseHitRatio());
				}
				else
				{
					// unknown parameter for SortBy -> take default key "CacheCount"
					key = new Long(cm.getCacheCount());
				}

			}
			// Monitors with equal keys share one list, in the order of the monitor list, even when
			// sorting descending.
			List values = (List) monitorsBySortKey.get(key);
			if (values == null)
			{
				values = new ArrayList();
				monitorsBySortKey.put(key, values);
			}
			values.add(cm);
		}
		// Flattening the groups in key order yields the final ordering.
		ArrayList list = new ArrayList();
		for (Iterator it = monitorsBySortKey.values().iterator(); it.hasNext();)
		{
			List l = (List) it.next();
			list.addAll(l);
		}
		dictionary.put("ORM_CacheDump", list);
		return PIPELET_NEXT;
	}
}
