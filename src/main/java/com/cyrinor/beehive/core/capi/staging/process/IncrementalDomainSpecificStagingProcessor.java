package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Replicates the data of a single domain from the editing tables into the live tables
 * within one transaction.
 */
public class IncrementalDomainSpecificStagingProcessor extends TransactionalStagingProcessor
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * Empty constructor
     */
    public IncrementalDomainSpecificStagingProcessor()
    {
    }

    /**
     * Opens the transactional connection that every table statement in onReplicationHook uses, so
     * all tables of the run share one transaction. Any failure is rethrown as a
     * ReplicationException.
     */
    @Override
    public void onPreReplicationHook(final StagingContext ctx, final List<StagingProcessComponent> components) throws ReplicationException
    {
        try
        {
            openTxConnection(ctx);
        }
        catch (final Exception ex)
        {
            throw new ReplicationException("core.Exception", ex);
        }
    }

    // algorithm:
    // 1) Delete entities of domain in live schema that do not exist any more
    // the keys of the staging table are used to identify if an entity still exists
    // 2) Insert/update entities of domain in editing schema into live schema
    // if an entity already exists the lastmodified field is checked if the version of
    // the editing world is newer so that this entry can be updated
    //
    @Override
    public void onReplicationHook(final StagingContext ctx, final StagingProcessComponent component) throws ReplicationException
    {
        try
        {
            // get all tables within the sg
            final List<StagingTable> stagingTables = getSortedStagingTables(component);
            // now process each table
            for (final Iterator<StagingTable> it = stagingTables.iterator(); it.hasNext(); )
            {
                // Each table is handled in two steps. First, live rows of the domain that no
                // longer exist in editing are deleted. Then a MERGE copies editing rows that are
                // missing in live, or newer there. A row with no live match gets d.lastmodified
                // NULL from the outer join and is inserted. A matched row is updated only if live
                // is older: live 10:00 against editing 10:05 is updated, while equal timestamps
                // are skipped.
                final StagingTable table = it.next();
                // for simplicity the primary key is assumed to be the columns which work
                // for the identification
                // indeed, also other columns might be suited but it is assumed that a domain specific
                // staging process works meaningful
                // if there is some problem a specialized staging process can be developed
                final Vector<String> pk = getJDBCMetaDataMgr().getPrimaryKey(getConnection(), table.getLiveTableName());
                // normally each column might be updateable with the exception of the primary key used
                // for identification
                // the primary key is then removed to get the list of updateable columns
                final Vector<String> cols = getJDBCMetaDataMgr().getColumnNames(getConnection(), table.getLiveTableName());
                // Cloned so that removing the key columns leaves cols intact. Example: columns
                // (uuid, domainid, name, lastmodified) with key (uuid) leave (domainid, name,
                // lastmodified) for the UPDATE SET clause.
                final Vector<String> updateCols = (Vector<String>)cols.clone();
                updateCols.removeAll(pk);
                //
                final String edit = StagingNamingUtil.toEditingDBObject(table.getTableName());
                final String live = StagingNamingUtil.getTableName(table.getTableName(), table.getLiveTableNameSuffix());
                // in the deletion we can avoid a complex full outer join by simply selecting all entries exist more in the
                // editing world
                // if there is no match on primary key it no longer exists in the editing world and so can be removed from
                // the live world!
                final String filter;
                // A table with a foreign key gets its domain from the referenced target table, not
                // from a domain column of its own.
                if (table.getForeignKey() != null)
                {
                    // The target table supplies the domain ID column used in both subqueries. A
                    // live row is deleted if its key references a domain row of the target but no
                    // domain row of the editing target.
                    final StagingTable targetTable = getStagingEntityMgr().getStagingTableByTableName(table.getForeignKey().getTargetTableName());

                    // at first delete from live where
                    // not exists: join via constraint binding
                    // belong to same domain
                    executeSQL("DELETE FROM " + live + " WHERE ((" + convert2SQLColumnList(table.getForeignKey().getSourceColumnNames()) + " IN " + " (SELECT "
                                    + convert2SQLColumnList(table.getForeignKey().getTargetColumnNames()) + "  FROM " + table.getForeignKey().getTargetTableName() + "  WHERE "
                                    + getColumnNameOfDomainID(targetTable) + "=?))" + " AND (" + convert2SQLColumnList(table.getForeignKey().getSourceColumnNames()) + " NOT IN " + "(SELECT "
                                    + convert2SQLColumnList(table.getForeignKey().getTargetColumnNames()) + " FROM "
                                    + StagingNamingUtil.toEditingDBObject(table.getForeignKey().getTargetTableName()) + " WHERE " + getColumnNameOfDomainID(targetTable)
                                    + "=?))" + ")", new Object[] { component.getStagingDomainID(), component.getStagingDomainID() });

                    //
                    // restrict to the rows whose foreign key references a row of the domain in the editing target table
                    filter = '(' + getCommaSeparatedString(table.getForeignKey().getSourceColumnNames(), "", "", "s.") + ')' + " IN (SELECT "
                                    + convert2SQLColumnList(table.getForeignKey().getTargetColumnNames()) + " FROM "
                                    + StagingNamingUtil.toEditingDBObject(table.getForeignKey().getTargetTableName()) + " WHERE "
                                    + getColumnNameOfDomainID(targetTable) + "=?)";
                }
                else
                {
                    // Deletes live rows of the domain whose key tuple no longer occurs among the
                    // editing rows of the same domain. The domain ID is bound once for each of the
                    // two placeholders.
                    executeSQL("DELETE FROM " + live + " WHERE ((" + getColumnNameOfDomainID(table) + "=?) AND (" + convert2SQLColumnList(pk) + ") NOT IN " + " (SELECT "
                                    + convert2SQLColumnList(pk) + " FROM " + edit + "  WHERE " + getColumnNameOfDomainID(table) + "=?))",
                                    new Object[] { component.getStagingDomainID(), component.getStagingDomainID() });
                    // Both branches leave exactly one placeholder in the filter, matching the
                    // single domain ID bound to the MERGE.
                    filter = "s." + getColumnNameOfDomainID(table) + "=?";
                }

                // normally data should be only updated when changes occured, so to decrease the work for the DBMS engine we
                // check the lastmodified columns of the staging tables
                // at first check if the entry already exists in live
                // if it does not exist or if the live entry is older than the entry in the editing world the record
                // will be inserted or updated
                executeSQL("MERGE INTO " + live + " dst USING (SELECT s.* " + "FROM " + edit + " s LEFT OUTER JOIN " + live + " d ON ("
                                + getColumnComparison(pk, "s.", "d.") + ") " + "WHERE " + filter
                                + " AND (d.lastmodified IS NULL OR d.lastmodified<s.lastmodified)) src ON ("
                                + getColumnComparison(pk, "src.", "dst.") + ")" + " WHEN MATCHED THEN UPDATE SET "
                                + getColumnAssignment(updateCols, "dst.", "src.") + " WHEN NOT MATCHED THEN INSERT ("
                                + getColumnNameList(table) + ") VALUES (" + getColumnNameList(table, "src.") + ")",
                                new Object[] { component.getStagingDomainID() });
            }
        }
        catch (final Exception e)
        {
            // Whatever has already been deleted or merged stays in the open transaction. Rollback
            // is done in onErrorReplicationHook.
            throw new ReplicationException("core.Exception", e);
        }
    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.process.StagingProcessor#onPostReplicationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    @Override
    public void onPostReplicationHook(final StagingContext ctx, final List<StagingProcessComponent> components) throws ReplicationException
    {}


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.process.StagingProcessor#onErrorReplicationHook(com.cyrinor.beehive.core.capi.staging.process.StagingContext, java.util.List)
     */
    @Override
    public void onErrorReplicationHook(final StagingContext ctx, final List<StagingProcessComponent> components) throws ReplicationException
    {
        try
        {
            // Undoes all statements of the transaction opened in onPreReplicationHook.
            rollback();
        }
        catch (final Exception ex)
        {
            // A failing rollback is only logged, so the connection is still closed and no new
            // exception replaces the original error.
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", ex);
        }
        finally
        {
            closeTxConnection(ctx);
        }
    }


    /**
     * The string arguments are prepended to each column, and pairs are joined with AND. Example:
     * (uuid, domainid) with "s.", "d." gives "s.uuid=d.uuid AND s.domainid=d.domainid". Empty
     * columns give an empty string.
     */
    private String getColumnComparison(final Collection<String> columns, final String suffix1, final String suffix2)
    {
        final StringBuffer result = new StringBuffer();
        for (final Iterator<String> c = columns.iterator(); c.hasNext(); )
        {
            final String column = c.next();
            result.append(suffix1).append(column).append("=").append(suffix2).append(column);
            if (c.hasNext())
            {
                result.append(" AND ");
            }
        }
        return result.toString();
    }


    /**
     * Same pattern with ", " as separator, for a SET clause. Example: (name, lastmodified) with
     * "dst.", "src." gives "dst.name=src.name, dst.lastmodified=src.lastmodified".
     */
    private String getColumnAssignment(final Collection<String> columns, final String suffix1, final String suffix2)
    {
        final StringBuffer result = new StringBuffer();
        for (final Iterator<String> c = columns.iterator(); c.hasNext(); )
        {
            final String column = c.next();
            result.append(suffix1).append(column).append("=").append(suffix2).append(column);
            if (c.hasNext())
            {
                result.append(", ");
            }
        }
        return result.toString();
    }


    /**
     * Column order follows the live table metadata, so an INSERT column list and a VALUES list
     * built here line up. A null prefix gives bare names.
     */
    private String getColumnNameList(final StagingTable table, final String prefix) throws SQLException
    {
        final Vector<String> columnNames = getJDBCMetaDataMgr().getColumnNames(getConnection(), table.getLiveTableName());
        final StringBuilder buf = new StringBuilder();
        String columnName = null;
        for (int i = 0; i < columnNames.size(); i++)
        {
            columnName = columnNames.elementAt(i);
            buf.append(',').append(prefix == null ? "" : prefix).append(columnName);
        }
        // Drops the leading comma: ",src.uuid,src.name" becomes "src.uuid,src.name". The table
        // needs at least one column, because substring(1) of an empty string throws.
        return buf.toString().substring(1);
    }


    /**
     * Tables with a foreign key come first, tables without one follow, and each keeps its iterator
     * order. Entities that are not StagingTable are skipped.
     */
    private List<StagingTable> getSortedStagingTables(final StagingProcessComponent component)
    {
        final List<StagingTable> stagingTables = new ArrayList<StagingTable>();
        final List<StagingTable> nonFkStagingTables = new ArrayList<StagingTable>();
        // tables with a foreign key come first
        for (final Iterator<StagingEntity> it = component.getStagingGroup().createStagingEntitiesIterator(); it.hasNext(); )
        {
            final StagingEntity entity = it.next();
            if (entity instanceof StagingTable)
            {
                final StagingTable stagingTable = (StagingTable)entity;
                if (stagingTable.getForeignKey() != null)
                {
                    stagingTables.add(stagingTable);
                }
                else
                {
                    nonFkStagingTables.add(stagingTable);
                }
            }
        }
        stagingTables.addAll(nonFkStagingTables);
        return stagingTables;
    }
}
