/*
 * Loads the database monitoring types, as id and name pairs, from the DBMonitor_Master table and
 * exposes them as an iterator under TypeNames. The list lives in the pipelet instance, and the
 * query runs only while that list is empty, so later executions reuse the cached result.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.search.QueryException;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.monitor.internal.util.Property;

import java.util.Vector;

/**
 * This pipelet retrieves the database status types from the monitor table.
 * 
 */
public class DetermineDatabaseStatusTypes extends Pipelet
{
	private Vector<Property> typeNames = null;
	
	public DetermineDatabaseStatusTypes()
	{
		typeNames = new Vector<Property>();	
	}
	
	public int execute(PipelineDictionary dictionary)
	{
		// If the query failed or returned no rows, the list stays empty and the query is tried
		// again on the next execution.
		if(typeNames.isEmpty())
		{			
			PageableIterator result = null;
			JDBCQueryMgr jdbcQueryMgr = null;
			JDBCRow row = null;
			Property property = null;
			
			try 
			{
				jdbcQueryMgr = (JDBCQueryMgr)(NamingMgr.getInstance().lookupManager("JDBCQueryMgr"));
				// TO_CHAR turns the numeric id into text with a leading sign position, which is
				// why the value is trimmed below; DISTINCT drops repeated id and type
				// combinations.
				result = jdbcQueryMgr.executeQuery("Select DISTINCT (TO_CHAR(typeID, '9999')) as typeID, type from DBMonitor_Master ORDER BY typeID", "default");
				while(result.hasNext())
				{
					row = (JDBCRow)result.next();
					property = new Property(((String)row.getObject("TypeID")).trim(), (String)row.getObject("Type"));
					typeNames.add(property);
				}
			}
			catch(QueryException e)
			{
				// A query error is only logged; the pipelet still continues with any rows added
				// before the failure.
				Logger.error(this, "QueryException", e);
			}
			
		}
		
		dictionary.put("TypeNames", Iterators.createIterator(typeNames));
        return PIPELET_NEXT;
	}
}
