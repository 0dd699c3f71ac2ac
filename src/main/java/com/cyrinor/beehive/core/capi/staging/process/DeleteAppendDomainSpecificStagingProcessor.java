/*
 * Replaces live data domain by domain inside the pre-publication hook. It opens a transactional
 * connection, then walks the tables of each staging group. Tables with a foreign key are placed
 * first. For each table it runs a delete statement and then an insert statement, built from named
 * templates filled with table names, domain filters and column lists. Any failure is wrapped in a
 * PublicationException, and the inherited hook runs only after every table has succeeded.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.staging.ForeignKey;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Transactional staging processor which, before publication,
 * <ul>
 *   <li>deletes all records from the live tables which belong to the domains of the staging process,</li>
 *   <li>copies the records of those domains from the edit views into the live tables.</li>
 * </ul>
 * Tables with a foreign key are filtered by the domains of the referenced table.
 */
public class DeleteAppendDomainSpecificStagingProcessor extends TransactionalStagingProcessor
{
    /**
     * Each occurrence of this sub-query in a filter takes two bind values, in the order process
     * ID, then group ID.
     */
    private final String DOMAIN_SUB_QUERY = "(SELECT stagingdomainid FROM stagingprocesscomponent "
            + "WHERE stagingprocessid=? AND staginggroupid=?)";

    @Override
    public Collection<String> getSupportedStagingProcessModes()
    {
        Collection<String> modes = new ArrayList<String>();
        modes.add("Replication");
        modes.add("Publication");
        modes.add("ReplicationPublication");
        modes.add("Undo");

        return modes;
    }


    @Override
    public void onPrePublicationHook(StagingContext ctx, List<StagingProcessComponent> components)
        throws ReplicationException
    {
        // The process ID is taken from the first component, so an empty list throws
        // IndexOutOfBoundsException here, before the try block, and is not wrapped.
        String stagingProcessID = components.get(0).getStagingProcessID();

        try
        {
            // The connection is opened once for the whole hook, so all deletes and inserts of all
            // groups share the transaction tied to ctx.
            openTxConnection(ctx);

            for (Object o : getStagingGroups(components))
            {
                StagingGroup group = (StagingGroup)o;
                // prepare sequence for all StagingTables to sort them according to dependencies
                LinkedList<StagingTable> sortedTables = new LinkedList<StagingTable>();
                Iterator<StagingEntity> tables = group.createStagingEntitiesIterator();
                while (tables.hasNext())
                {
                    StagingTable table = (StagingTable)tables.next();
                    // Tables with a foreign key go to the front and the rest to the back. Because
                    // addFirst is used, foreign-key tables end up in reverse iteration order. For
                    // example, A (no key), B (key), C (key) become C, B, A.
                    if (table.getForeignKey() != null)
                    {
                        sortedTables.addFirst(table);
                    }
                    else
                    {
                        sortedTables.addLast(table);
                    }
                }
                // for each table perform a single delete/append statement
                for (StagingTable table : sortedTables)
                {
                    deleteAndAppendEntries(table, stagingProcessID);
                }

            }
        }
        catch (Exception ex)
        {
            // Any failure, including an SQLException from a single table, aborts the remaining
            // tables and groups and skips the inherited hook.
            throw new PublicationException("ISH-CORE-2566", ex);
        }
        super.onPrePublicationHook(ctx, components);
    }

    protected void deleteAndAppendEntries(StagingTable table, String stagingProcessID) throws SQLException
    {
        // define fixed variables which get consumed by queries
        String srcTableName = StagingNamingUtil.toEditingDBObject(
                                    StagingNamingUtil.getViewName(table.getTableName()));

        // The live table's primary key columns feed both the plain join column list and the
        // "del."/"arg." column comparison.
        Vector<String> pk = getJDBCMetaDataMgr().getPrimaryKey(getConnection(), table.getLiveTableName());

        // The array position of each entry is the argument position passed to getStatement for
        // both templates, so reordering entries changes which value fills which template slot.
        String[] msgEntries = new String[] { table.getLiveTableName(), // dst table
                                             srcTableName, // src table (edit view)
                                             dstTableDomainFilter(table),
                                             srcTableDomainFilter(table),
                                             toColumnList(pk), // joins
                                             getViewColumnNameList(table), // select
                                             getColumnComparision(pk, "del.", "arg."), // joins
                                        };

        // caution: parameter order of the variable binding is important!
        Object[] bindValues = bindValues(table, stagingProcessID);
        // Holds the per-filter bind values twice in a row. With one domain column this gives [pid,
        // gid, pid, gid], and the same list is reused for the delete and the insert.
        ArrayList<Object> binds = new ArrayList<Object>();
        binds.addAll(Arrays.asList(bindValues));
        binds.addAll(Arrays.asList(bindValues));

        // execute delete statement first,
        executeSQL(getStatement("staging.statement.delete.append.domain",
                                 msgEntries),
                                 binds.toArray());

        // execute insert statement subsequently,
        executeSQL(getStatement("staging.statement.insert.append.domain",
                                 msgEntries),
                                 binds.toArray());
    }

    private Object[] bindValues(StagingTable table, String stagingProcessID)
    {
        // varying amount of domain column can exist, but all records within one table have the same pattern
        String[] columns = getColumnNameOfDomainID(table).split(";");

        // Two values are needed for each domain column, because domainTableDomainFilter emits one
        // sub-query per column. For example, columns "a;b" give [pid, gid, pid, gid].
        Object[] bindValues = new Object[columns.length * 2];
        for (int i = 0; i < columns.length *2; i = i + 2)
        {
            bindValues[i] = stagingProcessID; bindValues[i + 1] = table.getStagingGroupID();
        }

        return bindValues;
    }

    protected String dstTableDomainFilter(StagingTable table)
        throws SQLException
    {
        // Without a foreign key, the table is filtered on its own domain column(s).
        if (table.getForeignKey() == null)
        {
            return domainTableDomainFilter(table);
        }
        // remove all records from live tables which references domains
        ForeignKey fk = table.getForeignKey();
        String fkString = toColumnList(fk.getSourceColumnNames());
        String pkString = toColumnList(fk.getTargetColumnNames());

        // The referenced table is looked up only to find its domain column name, which restricts
        // the parent rows.
        StagingTable targetTable = getStagingEntityMgr()
                        .getStagingTableByTableName(fk.getTargetTableName());


        // Produces "(fk cols) IN (SELECT pk cols FROM <target> WHERE <domain col> IN
        // (sub-query))". The target is read under its plain table name, so live rows are matched
        // against the live parent table.
        return new StringBuilder()
                .append("(").append(fkString).append(")")
                 .append(" IN (")
                .append("SELECT ").append(pkString).append(" ")
                .append("FROM ").append(fk.getTargetTableName()).append(" ")
                .append("WHERE ").append(getColumnNameOfDomainID(targetTable)).append(" IN ")
                .append(DOMAIN_SUB_QUERY)
                .append(")")
                .toString();
    }

    protected String srcTableDomainFilter(StagingTable table)
        throws SQLException
    {
        if (table.getForeignKey() == null)
        {
            return domainTableDomainFilter(table);
        }
        // select all records from edit tables which references domains
        ForeignKey fk = table.getForeignKey();
        String fkString = toColumnList(fk.getSourceColumnNames());
        String pkString = toColumnList(fk.getTargetColumnNames());

        StagingTable targetTable = getStagingEntityMgr()
                        .getStagingTableByTableName(fk.getTargetTableName());

        return new StringBuilder()
                .append("(").append(fkString).append(")")
                 .append(" IN (")
                .append("SELECT ").append(pkString).append(" ")
                .append("FROM ").append(StagingNamingUtil.toEditingDBObject(fk.getTargetTableName())).append(" ")
                .append("WHERE ").append(getColumnNameOfDomainID(targetTable)).append(" IN ")
                .append(DOMAIN_SUB_QUERY)
                .append(")")
                .toString();
    }

    protected String domainTableDomainFilter(StagingTable table)
    {
        String[] columns = getColumnNameOfDomainID(table).split(";");
        StringBuilder filter = new StringBuilder();
        for (String column : columns)
        {
            // For columns "a;b" this builds " OR a IN (...) OR b IN (...)". The substring below
            // strips the leading " OR ", giving "(a IN (...) OR b IN (...))".
            filter.append(" OR ")
                  .append(column).append(" IN ")
                  .append(DOMAIN_SUB_QUERY);
        }
        return "(" + filter.substring(" OR ".length()) + ")";
    }

    protected String toColumnList(Collection<String> names)
    {
        StringBuilder string = new StringBuilder();
        for (String name : names)
        {
            string.append(',').append(name);
        }
        // Drops the leading comma, so ["X","Y"] becomes "X,Y". An empty collection throws
        // StringIndexOutOfBoundsException here.
        return string.substring(1);
    }
}
