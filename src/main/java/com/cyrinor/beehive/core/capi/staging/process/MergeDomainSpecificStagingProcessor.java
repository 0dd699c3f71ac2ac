package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.dbinit.preparer.staging.DeletionTrackingStagingTablePreparer;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingTablePreparer;
import com.cyrinor.beehive.core.internal.staging.TargetClusterImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class represents a staging processor for data types which are domain specific. Besides the temporary tables
 * that are used during replication, there is one "deletion" table per replicated table. This processor marks and
 * removes data on the target system in the following way:
 * <ul>
 * <li>replication phase: on live systems the deletion tables are emptied first. Then for each table of each
 * replicated domain the entries listed in the deletion view are deleted from the live table and the replicated rows
 * are merged into the live table.</li>
 * <li>edit phase: if all target systems are active, the entries of the edited domain are removed from the deletion
 * tables, tables with foreign keys first.</li>
 * </ul>
 */
public class MergeDomainSpecificStagingProcessor extends TransactionalStagingProcessor
{

    /**
     * Returns a table preparer which tracks deletions.
     *
     * @param tableName the name of the table to prepare
     * @return the table preparer instance to use.
     */
    @Override
    public StagingTablePreparer getStagingTablePreparer(String tableName)
    {
        // A new deletion-tracking preparer is created on every call, so no preparer state is
        // shared between tables.
        return new DeletionTrackingStagingTablePreparer(tableName);
    }

    /**
     * Opens the transactional connection and, on live systems, empties the deletion tables of all replicated
     * tables.
     *
     * @see #onReplicationHook(StagingContext, StagingProcessComponent)
     * @param ctx the staging context
     * @param components List of the domain components which will be replicated.
     * @throws ReplicationException on all errors
     */
    @Override
    public void onPreReplicationHook(StagingContext ctx, List<StagingProcessComponent> components)
                    throws ReplicationException
    {
        try
        {
            // The connection is opened on every system type. Only the emptying of the deletion
            // tables depends on the live check.
            openTxConnection(ctx);
            if (isLiveSystem())
            {
                List<StagingGroup> groups = getStagingGroups(components);

                for (StagingGroup group: groups)
                {
                    Iterator<StagingEntity> entities = group.createStagingEntitiesIterator();
                    while (entities.hasNext())
                    {
                        StagingTable table = (StagingTable)entities.next();
                        // The deletion table name is derived from the live table name, which is
                        // the table name plus the live suffix. The edit phase instead derives it
                        // from the plain table name.
                        String live = StagingNamingUtil.getTableName(table.getTableName(),
                                                                     table.getLiveTableNameSuffix());
                        executeSQL(getStatement("delete.table",
                                                StagingNamingUtil.getDeletionName(live)));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including one while opening the connection, surfaces as
            // ReplicationException. The connection is not closed in this method.
            throw new ReplicationException("core.Exception", ex);
        }
    }

    /**
     * Merges all entries of the replicated domain into the live tables, table by table.
     *
     * @see #mergeTable(StagingTable, String)
     * @param ctx the staging context
     * @param component the domain component which is merged
     * @throws ReplicationException on all errors during merge
     */
    @Override
    public void onReplicationHook(StagingContext ctx, StagingProcessComponent component) throws ReplicationException
    {
        try
        {
            // Tables are merged in the iteration order of the staging group. Unlike the edit
            // phase, no foreign key ordering is applied here.
            Iterator<StagingEntity> it = component.getStagingGroup().createStagingEntitiesIterator();
            while (it.hasNext())
            {
                StagingTable table = (StagingTable)it.next();
                mergeTable(table, component.getStagingDomainID());
            }
        }
        catch (Exception e)
        {
            throw new ReplicationException("core.Exception", e);
        }
    }

    /**
     * Merges one table from the data currently replicated
     *
     * @param table the table to merge data to
     * @param domainID the domain ID of the replicated entries
     * @throws SQLException on errors while merging
     */
    protected void mergeTable(StagingTable table,
                              String domainID)
                    throws SQLException
    {
        Vector<String> pk = getJDBCMetaDataMgr().getPrimaryKey(getConnection(), table.getLiveTableName());
        Vector<String> cols = getJDBCMetaDataMgr().getColumnNames(getConnection(), table.getLiveTableName());
        // The list is cloned so that removing the key columns leaves cols intact for the domain
        // column check below. Example: cols [UUID, DOMAINID, NAME] with pk [UUID] gives updateCols
        // [DOMAINID, NAME], which becomes the update assignment list of the merge.
        Vector<String> updateCols = (Vector<String>)cols.clone();
        updateCols.removeAll(pk);

        String edit = StagingNamingUtil.toEditingDBObject(table.getTableName());
        String live = StagingNamingUtil.getTableName(table.getTableName(),
                                                     table.getLiveTableNameSuffix());

        // With a composite key, the deletion view columns come from its metadata. With a
        // single-column key, a copy of pk is used, so the removals below never alter pk.
        Vector<String> delViewColumns = (1 < pk.size()) 
            ? getJDBCMetaDataMgr().getColumnNames(getConnection(),
            		                              StagingNamingUtil.getDeletionViewName(table.getTableName()))
            : new Vector<String>(pk);
        // This is a copy, so that adding the domain column below leaves pk unchanged; pk is still
        // used for the delete column list and the merge join.
        Vector<String> pkColumns = new Vector<String>(pk);    
        // Removes the first LASTMODIFIED entry, if any, so it does not enter the key comparison.
        // It is a no-op when absent.
        delViewColumns.remove("LASTMODIFIED");
        String columnNameOfDomainID = getColumnNameOfDomainID(table);			

        if (!cols.contains(columnNameOfDomainID))
        {
            // domain id is not part of entity -> ignore it in primary key
            delViewColumns.remove("DOMAINID");
        }
        else
        {
            // domain id is part of the entity -> add it to primary key
            if (delViewColumns.size() != pkColumns.size())
            {
                pkColumns.add(columnNameOfDomainID);
            }
        }
        // delete before merge 
        if (pkColumns.size() == delViewColumns.size())
        {
        	// Stays unprefixed if none of the three cases below applies.
        	String prefixedDomainColumn = columnNameOfDomainID;
			if (delViewColumns.contains(columnNameOfDomainID))
			{
			    // the deletion view contains the domain ID
				prefixedDomainColumn = "src." + prefixedDomainColumn;
			}
			else if (pkColumns.contains(columnNameOfDomainID))
			{
			    // use the merge target alias for the domain ID
				prefixedDomainColumn = "dst." + prefixedDomainColumn;
			}
			else if (1 == pkColumns.size())
			{						
			    // use DOMAINID from target entity
				prefixedDomainColumn = "dst." + prefixedDomainColumn;				
			}						
			
            // domainID is bound as the statement parameter, not concatenated into the SQL text.
            executeSQL(getStatement("staging.statement.delete.domain.merge"
                                    , live
                                    , convert2SQLColumnList(pk)
                                    , StagingNamingUtil.toEditingDBObject(
                                    		StagingNamingUtil.getDeletionViewName(table.getTableName()))
                                    , columnNameOfDomainID
                                    , getColumnComparision(delViewColumns, pkColumns, "src.", "dst." )
                                    , prefixedDomainColumn                                    
                                   ), domainID);            	
        }    
        else
        {
        	// Logged rather than thrown: replication continues and the merge still runs, without
        	// the delete step.
        	Logger.error(this, "Unexpected primary key and column in deletion views of {}: {} <-> {}",
        				 				 	 table.getTableName(), pkColumns, delViewColumns );
        }
            
        // merge into replication table
        executeSQL(
                getStatement("staging.statement.merge.domain",
                             live,
                             edit,
                             getColumnComparison(pk, "s.", "d."),
                             createFilterStatement(table),
                             getColumnComparison(pk, "src.", "dst."),
                             getColumnAssignment(updateCols, "dst.", "src."),
                             getColumnNameList(table),
                             getColumnNameList(table, "src.")
                            ),
                domainID
               );

    }
    
    /**
     * Creates a statement fragment describing the filter. 
     * @param table the table for which to create the filter for
     * @return the statement fragment excluding the leading <code>WHERE</code>
     */
    protected String createFilterStatement(StagingTable table) 
    {
        // The result never starts with WHERE; the statement template supplies it.
        StringBuilder statement = new StringBuilder();
        if( table.getForeignKey() != null)
        {
        	// A table with a foreign key is filtered by the domain column of the referenced table,
        	// matched through the key columns. Its source columns carry the "s." alias used in the
        	// merge.
        	StagingTable targetTable = 
        		getStagingEntityMgr().getStagingTableByTableName(table.getForeignKey().getTargetTableName());            
            statement.append(getStatement("staging.statement.filter.fk.domain.merge"
            	, getCommaSeparatedString(table.getForeignKey().getSourceColumnNames(), "", "", "s.")
                , convert2SQLColumnList(table.getForeignKey().getTargetColumnNames())
                , StagingNamingUtil.toEditingDBObject(table.getForeignKey().getTargetTableName())
                , getColumnNameOfDomainID(targetTable)
           ));
        }
        else
        {
            // A table without a foreign key is filtered by its own domain column.
            statement.append(getStatement("staging.statement.filter.domain.merge"                                          
              , getColumnNameOfDomainID(table)
            ));
        }
        return statement.toString();
    }

    /**
     * Does nothing.
     *
     * @param ctx the staging context
     * @param components List of the domain components which will be replicated.
     * @throws ReplicationException on all errors
     */
    @Override
    public void onPostReplicationHook(StagingContext ctx, List<StagingProcessComponent> components)
                    throws ReplicationException
      {
    	// do nothing here.
      }

    /**
     * Rolls back the transactional connection and closes it.
     *
     * @param ctx the staging context
     * @param components List of the domain components which will be replicated.
     * @throws ReplicationException on all errors
     */
    @Override
    public void onErrorReplicationHook(StagingContext ctx, List<StagingProcessComponent> components)
                    throws ReplicationException
    {
        try
        {
            // A rollback failure is only logged. The finally block still closes the connection.
            rollback();
        }
        catch (Exception ex)
        {
            Logger.error(this, StagingConstants.LOG_MARKER, "Could not rollback connection.", ex);
        }
        finally
        {
        	closeTxConnection(ctx);
        }
    }

    /**
     * Logs if the cleanup of the deletion tables will be skipped and opens the transactional connection.
     *
     * @param ctx the staging context
     * @param components List of the domain components which will be edited.
     */
    @Override
    public void onPreCompletionEditHook(StagingContext ctx,
                                        List<StagingProcessComponent> components)
    {
        // This check only logs. The connection is opened regardless, because
        // onPostCompletionEditHook commits and closes it in either case.
        if (!canPerformDeletionTableCleanup(ctx))
        {
            Logger.info(this, StagingConstants.LOG_MARKER, "Inactive target system(s) found. Cleanup of deletion tables will be skipped.");
        }

        try
        {
        	openTxConnection(ctx);
        }
        catch (Exception e)
        {
            throw new PublicationException("core.Exception", e);
        }        
    }

    /**
     * If no inactive target systems exist, removes the entries of the edited domain from the deletion tables.
     * Tables with foreign keys are handled before the tables they refer to.
     *
     * @param ctx the staging context
     * @param component the domain component which is edited.
     */
    @Override
    public void onCompletionEditHook(StagingContext ctx, StagingProcessComponent component)
    {
        // Checked again for each component. When an inactive target system exists, all entries
        // stay in the deletion tables.
        if (canPerformDeletionTableCleanup(ctx))
        {
            try
            {
                // The tables are copied into a list so they can be sorted.
                List<StagingTable> stagingTables = new ArrayList<StagingTable>();
                Iterator<StagingEntity> it = component.getStagingGroup().createStagingEntitiesIterator();
                while (it.hasNext())
                {
                    stagingTables.add((StagingTable)it.next());
                }

                // Sort stagingTables to guarantee a "delete cascade" like behaviour
                Collections.sort(stagingTables, new Comparator<StagingTable>()
                {

                    private static final int EQUAL = 0;

                    private static final int LESSER = -1;

                    private static final int GREATER = 1;

                    @Override
                    public int compare(StagingTable table1, StagingTable table2)
                    {
                        // A table with a foreign key sorts before one without. It also sorts
                        // before the table its key refers to. Only direct references are compared;
                        // unrelated pairs count as equal and keep their iteration order, since
                        // Collections.sort is stable.
                        if (table1.getForeignKey() != null
                            && (table2.getForeignKey() == null
                                || table1.getForeignKey().getTargetTableName().equals(
                                        table2.getForeignKey().getSourceTableName())))
                        {
                            // table1 is child of table2
                            return LESSER;
                        }
                        else if (table2.getForeignKey() != null
                                 && (table1.getForeignKey() == null
                                     || table1.getForeignKey().getSourceTableName().equals(
                                             table2.getForeignKey().getTargetTableName())))
                        {
                            // table2 is child of table1
                            return GREATER;
                        }

                        // table2 and table1 have no parent-child relation.
                        return EQUAL;
                    }

                });

                Iterator<StagingTable> iterator = stagingTables.iterator();
                while (iterator.hasNext())
                {
                    StagingTable table = iterator.next();

                    if (table.getForeignKey() != null)
                    {
                        StagingTable targetTable = getStagingEntityMgr()
                                        .getStagingTableByTableName(table.getForeignKey()
                                                        .getTargetTableName());

                        // For a child table, entries are matched through its foreign key columns
                        // to the parent's deletion table, filtered by the parent's domain column.
                        // Unlike the merge filter, the column names carry no alias.
                        executeSQL(getStatement("staging.statement.delete.fk.domain.edit.merge",
                                                StagingNamingUtil.getDeletionName(table.getTableName()),
                                                getCommaSeparatedString(table.getForeignKey().getSourceColumnNames(),
                                                                        "",
                                                                        "",
                                                                        ""),
                                                convert2SQLColumnList(table.getForeignKey().getTargetColumnNames()),
                                                StagingNamingUtil
                                                                .getDeletionName(targetTable.getTableName()),
                                                getColumnNameOfDomainID(targetTable)
                                               ),
                                   component.getStagingDomainID()
                                  );
                    }
                    else
                    {
                        // For a table without a foreign key, entries are removed by its own domain
                        // column.
                        executeSQL(getStatement("staging.statement.delete.domain.edit.merge",
                    	                        StagingNamingUtil.getDeletionName(table.getTableName()),
						                        getColumnNameOfDomainID(table)
						                       ),
                                   component.getStagingDomainID()
                                  );
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure in any table aborts the remaining deletions for this component.
                throw new PublicationException("core.Exception", e);
            }
        }        
    }

    /**
     * Commits the transactional connection and closes it.
     *
     * @param ctx the staging context
     * @param components List of the domain components which will be edited.
     */
    @Override
    public void onPostCompletionEditHook(StagingContext ctx, List<StagingProcessComponent> components)
    {
    	try
    	{
    		// The commit happens before the close; both errors surface as PublicationException.
    		commit();
        	closeTxConnection(ctx);    	
    	}
    	catch (Exception e)
    	{
    		throw new PublicationException("core.Exception", e);        
    	}    	
    }

    /**
     * Rolls back the transactional connection and closes it.
     *
     * @param ctx the staging context
     * @param components List of the domain components which will be edited.
     */
    @Override
    public void onErrorCompletionEditHook(StagingContext ctx, List<StagingProcessComponent> components)
    {
        try
        {
            // A rollback failure is only logged. The finally block still closes the connection.
            rollback();
        }
        catch (Exception ex)
        {
            Logger.error(this, StagingConstants.LOG_MARKER, "Could not rollback connection.", ex);
        }
        finally
        {
        	closeTxConnection(ctx);        	
        }
    }

    /**
     * Generates a column comparison "prefix1col1=prefix2col1 AND ... AND prefix1coln=prefix2coln"
     *
     * @param columns the columns to generate the list for
     * @param prefix1 the prefix for the left part of the equal sign
     * @param prefix2 the prefix for the right part of the equal sign
     * @return the column list
     */
    protected String getColumnComparison(Collection<String> columns,
                                         String prefix1,
                                         String prefix2)
    {
        // An empty collection yields an empty string. Example: [UUID, DOMAINID] with "src." and
        // "dst." gives "src.UUID=dst.UUID AND src.DOMAINID=dst.DOMAINID".
        StringBuilder result = new StringBuilder();

        Iterator<String> iterator = columns.iterator();
        while (iterator.hasNext())
        {
            String column = iterator.next();
            result.append(prefix1).append(column).append("=").append(prefix2).append(column);
            if (iterator.hasNext())
            {
                result.append(" AND ");
            }
        }

        return result.toString();
    }

    /**
     * Generates a column assignment list "prefix1col1=prefix2col1, ..., prefix1coln=prefix2coln"
     *
     * @param columns the columns to generate the list for
     * @param prefix1 the prefix for the left part of the equal sign
     * @param prefix2 the prefix for the right part of the equal sign
     * @return the column assignment list
     */
    protected String getColumnAssignment(Collection<String> columns,
                                         String prefix1,
                                         String prefix2)
    {
        // An empty collection yields an empty string, which happens when every column is a key
        // column. Example: [NAME, STATE] with "dst." and "src." gives "dst.NAME=src.NAME,
        // dst.STATE=src.STATE".
        StringBuilder result = new StringBuilder();

        Iterator<String> iterator = columns.iterator();
        while (iterator.hasNext())
        {
            String column = iterator.next();
            result.append(prefix1).append(column).append("=").append(prefix2).append(column);
            if (iterator.hasNext())
            {
                result.append(", ");
            }
        }

        return result.toString();
    }

    /**
     * Generates a column list "col1, col2, ... coln" (without leading or trailing comma)
     *
     * @param table the corresponding table
     * @param prefix the prefix for each column name
     * @return a comma separated list of the column names
     * @throws SQLException on SQL Errors
     */
    protected String getColumnNameList(StagingTable table, String prefix) throws SQLException
    {
        JDBCMetaDataMgr metaDataMgr = getJDBCMetaDataMgr();
        Vector<String> columnNames = metaDataMgr.getColumnNames(getConnection(), table.getLiveTableName());
        StringBuilder buf = new StringBuilder();
        String columnName = null;

        for (int i = 0; i < columnNames.size(); i++)
        {
            columnName = columnNames.elementAt(i);
            // A null prefix adds nothing. Each name gets a leading comma, which is dropped below.
            buf.append(',').append( (prefix == null) ? "" : prefix ).append(columnName);
        }

        // Example: [UUID, NAME] with "src." gives "src.UUID,src.NAME". With no columns,
        // substring(1) on an empty string throws StringIndexOutOfBoundsException.
        return buf.toString().substring(1);
    }

    /**
     * True only for an exact, case-sensitive match of the system type "LIVE".
     */
    protected boolean isLiveSystem()
    {
        return NamingMgr.getObjectGraph().getInstance(StagingMgr.class).getStagingSystemType().equals(
                        "LIVE");
    }

    /**
     * True only if the context has no inactive target systems. The target cluster must be a
     * TargetClusterImpl, or the cast throws ClassCastException.
     */
    protected boolean canPerformDeletionTableCleanup(StagingContext ctx)
    {
        return ((TargetClusterImpl)ctx.getTargetCluster()).getInactiveTargetSystems().isEmpty();
    }

}
