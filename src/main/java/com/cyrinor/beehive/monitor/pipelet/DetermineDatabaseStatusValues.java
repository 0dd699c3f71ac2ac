package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.jdbc.JDBCStatement;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.search.QueryException;
import com.cyrinor.beehive.monitor.internal.util.Property;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This pipelet selects the monitoring data of a special type of DB status
 * from the database and puts it into the dictionary to display it in the
 * status page.
 * 
 * @ig.inputDictionaryName 		TypeID						String
 * @ig.inputDictionaryName 		UUID						String identifying the
 * data belonging together
 * @ig.inputDictionaryName 		TypeNames					Iterator of Property
 */
public class DetermineDatabaseStatusValues extends Pipelet
{
	// SQL statements used by this pipelet
	private static final String selectStatementStr = 
		"SELECT typeID, data, sort_order FROM DBMonitor_Detail "+ 
		"WHERE masterID=? AND TypeID=? "+ 
		"ORDER BY typeID, sort_order";
	
	private static final String countStatementStr = 
		"SELECT count(*) FROM DBMonitor_Detail "+ 
		"WHERE masterID=? AND TypeID=?";
	
	/**
     * This method executes the pipelet. The Parameter TypeID contains a 
	 * string which defines which type of DB monitoring result will be 
	 * presented (default "1001"). The type name is looked up in the TypeNames
	 * iterator. Then the DBMonitor_Detail table is queried, from which the
	 * detailed data like headers and values are retrieved. The data
	 * field is split at the character \u007F.
	 * The results are saved as enumerations in the dictionary for 
	 * the isml page.
     */
	public int execute(PipelineDictionary dictionary) 
		throws SystemException , PipeletExecutionException
	{
		JDBCStatement selectStatement = null;
		JDBCStatement countStatement = null;
		JDBCQueryMgr jdbcQueryMgr = null;
		PageableIterator result = null;
		Vector<Enumeration<String>> values = null;
		Vector<String> header = null;
		Vector<String> v_temp = null;
		JDBCRow row = null;
		String data = null;
		StringTokenizer tokens = null;
		// read the parameters from the pipeline dictionary
		String uuid = (String)dictionary.get("UUID");
		String typeID = (String)dictionary.get("TypeID");
        String typeName = null;
        if (typeID == null) typeID = "1001";
		
        Iterator<Property> typeNames = (Iterator) dictionary.get("TypeNames");
        while (typeNames.hasNext())
        {
            Property p = typeNames.next();
            if (p.getName().equals(typeID))
            {
                typeName = p.getValue();
                dictionary.put("TypeName", typeName);
                break; 
            }
        }
        
		
		try
		{
			// parameters for the SQL statements
			Vector<String> parameters = new Vector<String>(2);
			parameters.add(uuid);
			parameters.add(typeID);
			
			
			selectStatement = new JDBCStatement(selectStatementStr,	parameters);
			
			countStatement = new JDBCStatement(countStatementStr, parameters);
			
			jdbcQueryMgr = (JDBCQueryMgr)NamingMgr.getInstance().lookupManager("JDBCQueryMgr");
			
			result = jdbcQueryMgr.executeQuery(countStatement, selectStatement, "default");
			values = new Vector<Enumeration<String>>();
			header  = new Vector<String>();
			// the row with sort_order 0 holds the table header, all others hold values
			while(result.hasNext())
			{	
				row = (JDBCRow)result.next();
				data = (String)row.getObject("Data");
				tokens = new StringTokenizer(data,"\u007F");
				
				if(row.getObject("sort_order").toString().equals("0")) 
				{					
					while(tokens.hasMoreElements())
					{
						header.add(tokens.nextToken());
					}
					dictionary.put("TableHeader", header.elements());
					dictionary.put("NumberOfColumns",new Integer(header.size()).toString());
				}
				else
				{
					v_temp = new Vector<String>();
					while(tokens.hasMoreElements())
					{
						v_temp.add(tokens.nextToken());
					}
					values.add(v_temp.elements());
				}
				dictionary.put("Table", values.elements());
				
			}
		}
		catch(QueryException e)
		{
			Logger.error(this, "QueryException", e);
		}

		dictionary.put("StoredProcedureStatus", "Refresh");
		
		return PIPELET_NEXT;
	}
	
}
