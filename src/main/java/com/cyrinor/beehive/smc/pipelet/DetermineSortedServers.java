/*
 * Sorts the ServerInformation entries from the ServerRegistrations iterator by the column named in
 * SortBy, and puts an iterator over the sorted list under SortedServerRegistrations. Entries are
 * grouped in a TreeMap keyed by the chosen column, then the groups are concatenated in key order,
 * so ties keep their input order. The input iterator is consumed.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * This pipelet determines the sort by and sort order from the list of servers.
 */
public class DetermineSortedServers extends Pipelet
{
	public static final String DN_SORT_BY = "SortBy";
	public static final String DN_SORT_ORDER = "SortOrder";
	public static final String ORDER_ASCENDING = "Ascending";
	public static final String DN_SORTED_SERVER_REGISTRATIONS_ITERATOR = "SortedServerRegistrations";
	public static final String DN_SERVER_REGISTRATIONS_ITERATOR = "ServerRegistrations";

	/**
	 * execute
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// input parameter
		Iterator serverRegistrations = (Iterator) dict.get(DN_SERVER_REGISTRATIONS_ITERATOR);
		if (null == serverRegistrations)
			throw new PipeletExecutionException("Mandatory input parameter '" 
											+ DN_SERVER_REGISTRATIONS_ITERATOR + "' not available in pipeline dictionary.");

		// default sort order
		String sortOrder = (String) dict.get(DN_SORT_ORDER);
		if (sortOrder == null)
		{
			sortOrder = ORDER_ASCENDING;
		}

		// get sort column
		String sortBy = (String) dict.get(DN_SORT_BY);
		if (sortBy == null)
		{
			sortBy = "Name";			
		}

		TreeMap map = null;

		// Any SortOrder other than exactly "Ascending", including "ascending", reverses the key
		// order.
		if ( ORDER_ASCENDING.equals(sortOrder) )
			map = new TreeMap();
		else
			map = new TreeMap(Collections.reverseOrder());

		// build the tree map
		while (serverRegistrations.hasNext())
		{
			ServerInformation info = (ServerInformation) serverRegistrations.next();			
			Object key = null;
		
			if ("Name".equals(sortBy))
			{
				key = info.getName();
			} 
			else if ("Host".equals(sortBy))
			{
				key = info.getHost();
			} 
			else if ("Port".equals(sortBy))
			{
				// Port is boxed so ports compare numerically, e.g. 80 before 9000, not as text.
				key = new Integer(info.getPort());
			} 
			else if ("InstID".equals(sortBy))
			{
				key = info.getInstallationID();
			} 
			else if ("Status".equals(sortBy))
			{
				// Status compares as the strings "false" and "true", so servers with the job
				// processor disabled come first when ascending.
				key = Boolean.toString(info.isJobProcessorEnabled());
			}

			// Servers with equal keys share one list, so duplicates are kept instead of
			// overwriting each other.
			List values = (List) map.get(key);
			if ( null == values )
			{
				values = new ArrayList();
				map.put(key, values);
			}
			values.add(info);
		}		

		// create a new list
		ArrayList list = new ArrayList();
		Iterator it = map.values().iterator();		
		while (it.hasNext())
			list.addAll((List) it.next());

		// put the new list to the dicitonary
		dict.put(DN_SORTED_SERVER_REGISTRATIONS_ITERATOR, list.iterator());
		
		// done
		return PIPELET_NEXT;
	}
}
