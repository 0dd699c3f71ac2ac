/*
 * Pre-publication inserts into each live table the editing-table rows that are missing by primary
 * key and that belong to the domains of the current staging process and group. For every table of
 * every staging group, a parameterized INSERT ... SELECT ... WHERE NOT EXISTS statement is built.
 * domainFilter produces its domain condition, and bindValues supplies the matching parameters in
 * the same order. A transactional connection is opened first, and the superclass hook runs only
 * after all inserts succeed.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import com.google.common.base.Joiner;
import com.cyrinor.beehive.core.capi.staging.ForeignKey;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AppendDomainSpecificStagingProcessor extends TransactionalStagingProcessor
{

    private static final long serialVersionUID = -1022280808165510999L;


    /**
	 * @return Supported staging modes
	 */
	public Collection<String> getSupportedStagingProcessModes()
	{
		Collection<String> modes = new ArrayList<String>();
		modes.add("Replication");
		modes.add("Publication");
		modes.add("ReplicationPublication");
		modes.add("Undo");
		return modes;
	}

	/**
	 * Publication step: add new data to live
	 */
	public void onPrePublicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws ReplicationException
	{
		// The process ID comes from the first component; an empty list throws
		// IndexOutOfBoundsException here, outside the try block.
		String stagingProcessID = components.get(0).getStagingProcessID();
		try
		{
			openTxConnection(ctx);
			for (Object o : getStagingGroups(components))
			{
				StagingGroup group = (StagingGroup)o;
				Iterator<StagingEntity> tables = group.createStagingEntitiesIterator();
				while (tables.hasNext())
				{
					StagingTable table = (StagingTable)tables.next();
					String srcTableName = StagingNamingUtil.toEditingDBObject(table.getTableName());
					// The live table's primary key builds the src/dst comparison in NOT EXISTS, so
					// rows already present in live are skipped.
					List<String> pk = getJDBCMetaDataMgr().getPrimaryKey(getConnection(), table.getLiveTableName());
					String[] msgEntries = new String[] {
							table.getLiveTableName(),
							getViewColumnNameList(table),
							srcTableName,
							getColumnComparision(pk, "src.", "dst."),
							domainFilter(table)
					};
					// {1} appears twice, so the insert and select column lists are identical; {4}
					// carries the "?" placeholders that bindValues fills.
					executeSQL("INSERT INTO {0} ({1}) SELECT {1} FROM {2} src WHERE NOT EXISTS (SELECT * FROM {0} dst WHERE {3}) AND {4}", 
							msgEntries, bindValues(table, stagingProcessID));
				}
			}
		}
		catch (Exception ex)
		{
			throw new PublicationException("ISH-CORE-2566", ex);
		}
		super.onPrePublicationHook(ctx, components);
	}
	
	private Object[] bindValues(StagingTable table, String stagingProcessID)
    {
	    // Two values per domain column, matching the two "?" of each subquery domainFilter
	    // appends; for "DOMAINID;SITEID" the result is [processID, groupID, processID, groupID].
	    String[] columns = getColumnNameOfDomainID(table).split(";");
	    Object[] bindValues = new Object[columns.length * 2];
	    for(int i=0; i<columns.length * 2; i+=2)
	    {
	    	bindValues[i] = stagingProcessID;
	    	bindValues[i + 1] = table.getStagingGroupID();
	    }
	    return bindValues;
    }

	private String domainFilter(StagingTable table)
	{
		StringBuilder filter = new StringBuilder("(");
		
		//foreign key
		if(table.getForeignKey() != null)
		{
			ForeignKey fk = table.getForeignKey();
			// The parentheses are needed only for a tuple comparison, for example (A,B) IN (SELECT
			// X,Y ...).
			boolean multipleSourceColumns = fk.getSourceColumnNames().size() > 1;
			//(srcColumns1,srcColumns2) IN (SELECT trgColumn1,trgColumn2 FROM trgTable WHERE 
			if(multipleSourceColumns)
			{
				filter.append("(");
			}
			// For source columns A,B and target columns X,Y on table P, this yields "((A,B) IN
			// (SELECT X,Y FROM <editing P> WHERE ".
			filter.append(Joiner.on(",").join(fk.getSourceColumnNames()));
			if(multipleSourceColumns)
			{
				filter.append(")");
			}
			filter.append(" IN (SELECT ");
			filter.append(Joiner.on(",").join(fk.getTargetColumnNames()));
			filter.append(" FROM ");
			filter.append(StagingNamingUtil.toEditingDBObject(fk.getTargetTableName()));
			filter.append(" WHERE ");
		}
		
		//domain filter
		String[] columns = getColumnNameOfDomainID(table).split(";");			
		String domainSubQuery = "(SELECT stagingdomainid FROM stagingprocesscomponent WHERE stagingprocessid=? AND staginggroupid=?)";
		// Domain columns are ORed; a single column DOMAINID gives "(DOMAINID IN (SELECT
		// stagingdomainid ...))".
		for(int i=0; i<columns.length; i++)
		{
			if(i>0)
			{
				filter.append(" OR ");
			}
			filter.append(columns[i]);
			filter.append(" IN ");
			filter.append(domainSubQuery);
		}
		
		//foreign key end
		if(table.getForeignKey() != null)
		{
			// Closes the foreign-key subquery opened above, before the outer parenthesis is
			// closed.
			filter.append(")");
		}
		filter.append(")");
		return filter.toString();
	}
	
}
