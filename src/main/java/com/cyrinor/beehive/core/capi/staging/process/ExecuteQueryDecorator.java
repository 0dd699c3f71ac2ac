/*
 * Runs optional per-table update queries named after each staging hook, then passes the hook on to
 * the wrapped processor. For hooks that take a component list, each group's tables get all domains
 * of that group. For per-component hooks, each table gets just the component's one domain. Error
 * hooks run on a separate connection from the staging manager, which is committed and closed per
 * table. Other hooks either join the wrapped processor's transactional connection, leaving the
 * commit to it, or open, commit and close their own connection per table. The public helper
 * methods are offered to the queries through the "Processor" parameter.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.internal.query.definition.loader.QueryLoadingException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Query execution in the staging process.
 *
 * For each staging hook and each table of the affected staging groups, the query
 * <code>staging/&lt;TableName&gt;_&lt;HookName&gt;</code> is loaded, e.g.
 * <code>staging/MY_TABLE_onPrePublicationHook</code>. If it exists, it is executed as update
 * query, chunked by the affected domains. The query gets the parameters <code>StagingTable</code>,
 * <code>StagingContext</code>, <code>DomainIDs</code>, <code>Processor</code> (this decorator) and,
 * for tables with a foreign key, <code>RefStagingTable</code>.
 */
public class ExecuteQueryDecorator extends DatabaseStagingProcessorDecorator
{
    /**
     * Loads each hook query and executes it. It is transient, so it is not part of the serialized
     * state and is set by injection.
     */
    @Inject
    transient QueryMgr queryMgr;

    public ExecuteQueryDecorator(BasicStagingProcessor baseProcessor)
    {
        super(baseProcessor);
    }

    private QueryContext createQueryContext(Connection connection)
    {
        // A new context is created for every page, bound to whichever connection the caller
        // chooses.
        QueryContext ctx = new QueryContext();
        ctx.setJDBCConnection(connection);
        return ctx;
    }

    private Query tryLoadQuery(String queryName)
    {
        try
        {
            // Queries are resolved against the root site. Only QueryLoadingException counts as "no
            // query for this table and hook"; any other exception propagates to executeHook.
            return queryMgr.loadQuery(getDomainMgr().getRootSite(), queryName);
        }
        catch (QueryLoadingException qlex)
        {
            Logger.logDebug("staging", this, "Query '" + queryName + "' is not available. Proceed...");
            return null;
        }
    }

    private void executeHook(String hook, StagingContext ctx, List<StagingProcessComponent> components, boolean errorHook)
        throws StagingProcessException
    {
        // The map keys are staging group UUIDs and the values are the domain IDs of that group
        // among the components. Every table of a group runs with all of that group's domains.
        Map<String, Collection<String>> groupMap = createStagingGroupMap(components);

        for (Map.Entry<String, Collection<String>> entry : groupMap.entrySet())
        {
            String groupUUID = entry.getKey();
            StagingGroup group = getStagingEntityMgr().getStagingGroupByUUID(groupUUID);
            Collection<String> domainUUIDs = entry.getValue();

            Iterator tables = group.createStagingEntitiesIterator();
            while (tables.hasNext())
            {
                StagingTable table = (StagingTable)tables.next();
                executeHook(hook, ctx, domainUUIDs, table, errorHook);
            }
        }
    }

    private void executeHook(String hook, StagingContext ctx, StagingProcessComponent component, boolean errorHook)
        throws StagingProcessException
    {
        // A single-element domain list, so the query runs as exactly one page.
        Collection<String> domainUUIDs = new ArrayList<String>();
        domainUUIDs.add(component.getStagingDomainID());

        Iterator<StagingEntity> tables = component.getStagingGroup().createStagingEntitiesIterator();
        while (tables.hasNext())
        {
            StagingTable table = (StagingTable)tables.next();
            executeHook(hook, ctx, domainUUIDs, table, errorHook);
        }
    }

    private void executeHook(String hook, StagingContext ctx, Collection<String> domainIDs, StagingTable table, boolean errorHook)
        throws StagingProcessException
    {
        // The query is looked up once per table per hook. Tables without a matching query return
        // right after the lookup.
        String queryName = "staging/" + table.getTableName() + "_" + hook;
        int size = domainIDs.size();
        List<String> list = new ArrayList<String>(domainIDs);
        List<String> subList = list;

        // execute updates chunked by domains
        int pageSize = 500;
        int page  = 0;
        int startIndex = 0;
        int endIndex = 0;

        // The lookup happens before any connection is opened, so a missing query costs no
        // connection.
        Query query = tryLoadQuery(queryName);
        if (query == null)
        {
            return; // do nothing
        }

        Connection errorHookConnection = null;
        try
        {
            if (errorHook)
            {
                // Error hooks use their own connection from the staging manager, so their updates
                // are committed independently of the processor's connection state.
                errorHookConnection = getStagingMgr().getDBConnection();
            }
            else
            {
                if (_dbProcessor.isTransactional())
                {
                    // For a transactional processor, the connection tied to ctx is joined and
                    // nothing is committed or closed here; the wrapped processor controls the
                    // transaction.
                    _dbProcessor.openTxConnection(ctx);
                }
                else
                {
                    openConnection();
                }
            }

            // With an empty domain list the loop body never runs. The connection is still opened,
            // and for non-transactional or error hooks it is committed and closed.
            while (endIndex < size)
            {
                // be absolutely sure to take all domains into account
                startIndex = page * pageSize;
                // The last page is clipped to size, which also ends the loop because endIndex then
                // equals size.
                endIndex = startIndex + pageSize;

                if (endIndex >= size)
                {
                    endIndex = size;
                }

                // subList is a view over the copied list, so the caller's collection is never
                // exposed to the query.
                subList = list.subList(startIndex, endIndex);

                page++;

                log("Executing query '" + queryName + "' for staging table '" + table.getTableName() +
                    "' (page=" + page + ", domains=" + (startIndex + 1) + "-" + endIndex + " of " + size + ")...");

                // The parameters are set again on the same Query object for every page, so only
                // DomainIDs changes between pages of one table.
                query.setParameter("StagingTable", table);
                query.setParameter("StagingContext", ctx);
                query.setParameter("DomainIDs", subList);
                // Passing the decorator lets the query call the public helpers below, such as
                // getEditTableName and getColumns.
                query.setParameter("Processor", this);

                if (table.getForeignKey() != null)
                {
                    // The referenced table is resolved by the foreign key's target name. It is
                    // resolved again on each page.
                    StagingTable refTable = getStagingEntityMgr().getStagingTableByTableName(table.getForeignKey().getTargetTableName());
                    query.setParameter("RefStagingTable", refTable);
                }

                // Each page gets a new QueryContext bound to the error hook connection for error
                // hooks, otherwise to getConnection().
                queryMgr.executeUpdateQuery(query, createQueryContext(errorHook ? errorHookConnection : getConnection()));

                log("Executing query '" + queryName + "' for staging table '" + table.getTableName() +
                    "' (page=" + page + ", domains=" + (startIndex + 1) + "-" + endIndex + " of " + size + ")...Ok!");
            }

            if (errorHook)
            {
                // An error hook commits its connection once, after all pages have run.
                errorHookConnection.commit();
            }
            else
            {
                if (!_dbProcessor.isTransactional())
                {
                    // A non-transactional processor commits once, after all pages. A failure on a
                    // later page means earlier pages are not committed here.
                    _dbProcessor.commit();
                }
            }
        }
        catch (Exception e)
        {
            // The message reports the page that failed. A failure while opening the connection
            // shows page=0 and domains=1-0.
            throw new StagingProcessException("Executing query '" + queryName + "' for staging table '" + table.getTableName() +
                                              "' (page=" + page + ", domains=" + (startIndex + 1) + "-" + endIndex + " of " + size + ")" +
                                              "...Failed!", e);
        }
        finally
        {
            // The error hook connection is closed even on failure. A transactional connection is
            // left open for the wrapped processor.
            if (errorHook)
            {
                JDBCUtils.close(errorHookConnection);
            }
            else
            {
                if (!_dbProcessor.isTransactional())
                {
                    closeConnection();
                }
            }
        }
    }

    private void log(String msg)
    {
        // Every message goes through the inherited log with the key "core.StdInfo1" and a fixed
        // class prefix.
        log("core.StdInfo1", new Object[] { "<ExecuteQueryDecorator> " + msg });
    }

    /**
     * Returns a StagingTable identified by its name.
     * @param tableName - the name of the table
     * @return the StagingTable identified by tableName
     */
    public StagingTable getStagingTable(String tableName)
    {
        return getStagingEntityMgr().getStagingTableByTableName(tableName);
    }

    /**
     * Gets the name of the edit table for the given StagingTable.
     * @param table - the StagingTable to get the name for
     * @return the edit table name
     */
    public String getEditTableName(StagingTable table)
    {
        return StagingNamingUtil.toEditingDBObject(table.getTableName());
    }

    /**
     * Gets the name of the edit table for the given table name.
     * @param tableName - the name of the StagingTable to get the edit table name for
     * @return the edit table name
     */
    public String getEditTableName(String tableName)
    {
        return StagingNamingUtil.toEditingDBObject(tableName);
    }

    /**
     * Returns a string of all view column names for the given StagingTable.
     * @param table
     * @return String list of all columns
     * @throws SQLException
     */
    public String getColumns(StagingTable table) throws SQLException
    {
        // Delegates to the wrapped processor, which must be a DatabaseStagingProcessor; any other
        // type throws ClassCastException.
        return ((DatabaseStagingProcessor)getStagingProcessor()).getViewColumnNameList(table);
    }

    /**
     * Returns the name of the "live source" view.
     *
     * @param table the table as represented by a {@link StagingTable} data object
     * @return The name of the "live source" view over the given table.
     */
    public String getLiveSourceViewName(StagingTable table)
    {
        return StagingNamingUtil.getViewName(table.getTableName());
    }

    /**
     * Returns the name of the "edit source" view.
     *
     * @param table the table as represented by a {@link StagingTable} data object
     * @return The name of the "edit source" view over the given table.
     */
    public String getEditSourceViewName(StagingTable table)
    {
        // The edit view name is derived from the live view name. The editing conversion is applied
        // to the view name, not to the table name.
        return StagingNamingUtil.toEditingDBObject(getLiveSourceViewName(table));
    }

    // staging process hooks (preparation)
    @Override
    public void onPrePreparationHook(StagingContext ctx, List components)
        throws InitializationException
    {
        // The hook queries run before the wrapped processor's hook. If executeHook throws, the
        // wrapped hook is not called.
        executeHook("onPrePreparationHook", ctx, components, false);
        super.onPrePreparationHook(ctx, components);
    }

    @Override
    public void onPreparationHook(StagingContext ctx, StagingProcessComponent component)
        throws InitializationException
    {
        // Per-component hooks run each table's query for that component's single domain.
        executeHook("onPreparationHook", ctx, component, false);
        super.onPreparationHook(ctx, component);
    }

    @Override
    public void onPostPreparationHook(StagingContext ctx, List components)
        throws InitializationException
    {
        executeHook("onPostPreparationHook", ctx, components, false);
        super.onPostPreparationHook(ctx, components);
    }

    @Override
    public void onErrorPreparationHook(StagingContext ctx, List components)
        throws InitializationException
    {
        // Error hooks pass true, so their queries run on the separate staging-manager connection
        // and are committed even if the process connection is unusable.
        executeHook("onErrorPreparationHook", ctx, components, true);
        super.onErrorPreparationHook(ctx, components);
    }

    // staging process hooks (synchronization)
    @Override
    public void onPreSynchronizationHook(StagingContext ctx, List components)
        throws SynchronizationException
    {
        executeHook("onPreSynchronizationHook", ctx, components, false);
        super.onPreSynchronizationHook(ctx, components);
    }

    @Override
    public void onSynchronizeHook(StagingContext ctx, StagingProcessComponent component)
        throws SynchronizationException
    {
        executeHook("onSynchronizeHook", ctx, component, false);
        super.onSynchronizeHook(ctx, component);
    }

    @Override
    public void onPostSynchronizationHook(StagingContext ctx, List components)
        throws SynchronizationException
    {
        executeHook("onPostSynchronizationHook", ctx, components, false);
        super.onPostSynchronizationHook(ctx, components);
    }

    @Override
    public void onErrorSynchronizationHook(StagingContext ctx, List components)
        throws SynchronizationException
    {
        executeHook("onErrorSynchronizationHook", ctx, components, true);
        super.onErrorSynchronizationHook(ctx, components);
    }


    // staging process hooks (replication)
    @Override
    public void onPreReplicationHook(StagingContext ctx, List components)
        throws ReplicationException
    {
        executeHook("onPreReplicationHook", ctx, components, false);
        super.onPreReplicationHook(ctx, components);
    }

    @Override
    public void onReplicationHook(StagingContext ctx, StagingProcessComponent component)
        throws ReplicationException
    {
        executeHook("onReplicationHook", ctx, component, false);
        super.onReplicationHook(ctx, component);
    }

    @Override
    public void onPostReplicationHook(StagingContext ctx, List components)
        throws ReplicationException
    {
        executeHook("onPostReplicationHook", ctx, components, false);
        super.onPostReplicationHook(ctx, components);
    }

    @Override
    public void onErrorReplicationHook(StagingContext ctx, List components)
        throws ReplicationException
    {
        executeHook("onErrorReplicationHook", ctx, components, true);
        super.onErrorReplicationHook(ctx, components);
    }

    // staging process hooks (publication)
    @Override
    public void onPrePublicationHook(StagingContext ctx, List components)
        throws PublicationException
    {
        executeHook("onPrePublicationHook", ctx, components, false);
        super.onPrePublicationHook(ctx, components);
    }

    @Override
    public void onPublicationHook(StagingContext ctx, StagingProcessComponent component)
        throws PublicationException
    {
        executeHook("onPublicationHook", ctx, component, false);
        super.onPublicationHook(ctx, component);
    }

    @Override
    public void onPostPublicationHook(StagingContext ctx, List components)
        throws PublicationException
    {
        executeHook("onPostPublicationHook", ctx, components, false);
        super.onPostPublicationHook(ctx, components);
    }

    @Override
    public void onErrorPublicationHook(StagingContext ctx, List components)
        throws PublicationException
    {
        executeHook("onErrorPublicationHook", ctx, components, true);
        super.onErrorPublicationHook(ctx, components);
    }

    // staging process hooks (refresh cache)
    @Override
    public void onPreRefreshCacheHook(StagingContext ctx, List components)
        throws PublicationException
    {
        // The refresh-cache hooks follow the same pattern as publication and declare
        // PublicationException.
        executeHook("onPreRefreshCacheHook", ctx, components, false);
        super.onPreRefreshCacheHook(ctx, components);
    }

    @Override
    public void onRefreshCacheHook(StagingContext ctx, StagingProcessComponent component)
        throws PublicationException
    {
        executeHook("onRefreshCacheHook", ctx, component, false);
        super.onRefreshCacheHook(ctx, component);
    }

    @Override
    public void onPostRefreshCacheHook(StagingContext ctx, List components)
        throws PublicationException
    {
        executeHook("onPostRefreshCacheHook", ctx, components, false);
        super.onPostRefreshCacheHook(ctx, components);
    }

    @Override
    public void onErrorRefreshCacheHook(StagingContext ctx, List components)
        throws PublicationException
    {
        // The error refresh-cache queries commit on their own connection before the wrapped
        // processor handles the error.
        executeHook("onErrorRefreshCacheHook", ctx, components, true);
        super.onErrorRefreshCacheHook(ctx, components);
    }
}
