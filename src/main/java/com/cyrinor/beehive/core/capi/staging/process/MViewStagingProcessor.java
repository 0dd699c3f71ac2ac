/*
 * Registers staging materialized views from a configuration string and rebuilds them after a
 * replication run. createStagingEntities looks up each named mview's query in the Oracle
 * dictionary views, records which staging tables that query names, and stores both on the staging
 * entity. onPostReplicationHook later drops and recreates each mview of the replicated groups
 * under its shadow suffix, pointing the query at shadow or live tables and copying indexes from
 * the live mview. createSynonyms drops the old mviews on a switch before the superclass creates
 * the synonyms, while the other replication and save hooks are left empty.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingMView;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.Switchable;
import com.cyrinor.beehive.core.internal.jdbc.BasicIndexNameConverter;
import com.cyrinor.beehive.core.internal.staging.StagingMViewPO;
import com.cyrinor.beehive.foundation.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The mview staging processor extends the full staging processor.
 * <br>It supports the handling of materialized views. After a replication the materialized views of the
 * replicated staging groups are re-created as shadow mviews on top of the referenced staging tables,
 * and when switching, the old mviews are dropped before the synonyms are created.
 * <br>
 * The query of a staging mview refers to the staging tables it depends on.
 */
public class MViewStagingProcessor extends FullStagingProcessor
{
    /**
     * Created in the constructor from the object graph; onPostReplicationHook uses it to analyze
     * every table an mview depends on before the mview is created over it.
     */
    private AnalyzeTablesDecorator analyzer;

    /**
     * constructor
     */
    public MViewStagingProcessor()
    {
        this.analyzer = NamingMgr.getObjectGraph().getInstance(AnalyzeTablesDecorator.class);
    }

    @Override
    public boolean supportsParallelProcessing()
    {
        return false;
    }


    @Override
    public void createStagingEntities(final String config, final StagingGroup group)
    {
        // Delegates with a null UUID map, so new mviews are created without a given UUID and no
        // UUID check applies.
        createStagingEntities(config, null, group);
    }


    @Override
    public void createStagingEntities(final String config, final Map<String, String> entityUUIDs, final StagingGroup group)
    {
        // Names may be separated by spaces or semicolons, so "MV_A; MV_B" yields MV_A and MV_B;
        // empty tokens between separators are skipped.
        final StringTokenizer tokenizer = new StringTokenizer(config, " ;");
        while (tokenizer.hasMoreTokens())
        {
            final String mviewName = tokenizer.nextToken();
            // an already existing staging mview is updated instead of created again
            StagingMViewPO mview = (StagingMViewPO)getStagingEntityMgr().getStagingMViewByName(mviewName);
            // An existing mview is not recreated, but the block below still refreshes its query
            // and referenced tables.
            if (mview != null)
            {
                Logger.info("staging", "Staging mview {} already exists! Update it!", mview);
            }
            else
            {
                // create
                if (entityUUIDs == null)
                {
                    mview = (StagingMViewPO)getStagingEntityMgr().createStagingMView(mviewName, group);
                }
                else
                {
                    // Once a UUID map is given, every mview that has to be newly created needs an
                    // entry in it; otherwise the whole call fails with a RuntimeException.
                    if (entityUUIDs.containsKey(mviewName))
                    {
                        mview = (StagingMViewPO)getStagingEntityMgr().createStagingMView(entityUUIDs.get(mviewName), mviewName, group);
                    }
                    else
                    {
                        throw new RuntimeException("No uuid was specified for staging mview " + mviewName + "!");
                    }
                }
            }
            {
                final ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);
                try
                {
                    final Connection con = ormMgr.getORMEngine().getJDBCManager().getCurrentConnection();
                    // The first branch finds the mview by its own name, the second finds it
                    // through a synonym of that name; a null result is treated as not found and
                    // stops the call.
                    final String query = (String)JDBCUtils.getObjectThroughJDBC(con, "SELECT query FROM user_mviews WHERE " + "mview_name=? " + "UNION ALL "
                                    + "SELECT query FROM user_synonyms s JOIN user_mviews v ON (s.table_name=v.mview_name) WHERE " + "synonym_name=?", mviewName,
                                    mviewName);
                    if (query == null)
                    {
                        throw new IllegalArgumentException("Error finding a materialized view with name: " + mviewName);
                    }

                    // find all staging table which are referenced in the query
                    final Iterator tables = getStagingEntityMgr().createStagingTablesIterator();
                    final Collection refTables = new ArrayList();
                    while (tables.hasNext())
                    {
                        final StagingTable table = (StagingTable)tables.next();
                        final String parseStr = '"' + table.getTableName() + '"';
                        // A staging table counts as referenced only when its name appears in
                        // double quotes in the query text, e.g. "ORDERS" in FROM "ORDERS";
                        // unquoted references are not recorded.
                        if (query.indexOf(parseStr) > 0)
                        {
                            refTables.add(table.getTableName());
                        }
                    }
                    mview.setReferencedTables(StringUtil.toCommaSeparatedString(refTables));

                    mview.setQuery(query);
                    if (refTables.isEmpty())
                    {
                        Logger.warn(this, "Create staging materialized view {} (no staging tables are referenced)", this.name);
                    }
                    else
                    {
                        Logger.info(this, "Create staging materialized view {} (referenced staging tables: {})", this.name,
                                        mview.getReferencedStagingTables());
                    }
                }
                catch (final SQLException ex)
                {
                    throw new RuntimeException(ex);
                }
            }
        }
    }


    @Override
    public void onPreReplicationHook(final StagingContext ctx, final List components) throws ReplicationException
    {}

    @Override
    public void onReplicationHook(final StagingContext ctx, final StagingProcessComponent component) throws ReplicationException
    {}

    @Override
    public void onErrorReplicationHook(final StagingContext ctx, final List components) throws ReplicationException
    {}


    @Override
    public void onPreSaveNoneUndoContentHook(final StagingContext ctx, final List components) throws SynchronizationException
    {}


    @Override
    public void onSaveNoneUndoContentHook(final StagingContext ctx, final StagingProcessComponent component) throws SynchronizationException
    {}


    @Override
    public void onErrorSaveNoneUndoContentHook(final StagingContext ctx, final List components)
    {}


    @Override
    public void onPostSaveNoneUndoContentHook(final StagingContext ctx, final List components)
    {}

    @Override
    public void onPostReplicationHook(final StagingContext ctx, final List components) throws ReplicationException
    {
        // nothing to do without components
        if (components == null || components.size() == 0)
        {
            return;
        }

        try
        {
            // we have to re-establish the materialized views for all staging groups which have been replicate in this run
            // the staging process ID is taken from the first component
            openConnection();
            // The process ID of the first component is used for the whole list, so all components
            // are expected to belong to the same staging process.
            final String stagingProcessID = ((StagingProcessComponent)components.get(0)).getStagingProcessID();

            // Holds the IDs of every staging group touched by this process; it decides below
            // whether an mview reads a group's shadow or live tables.
            final Collection affectedStagingGroups = getAffectedStagingGroup(stagingProcessID);
            Logger.logDebug("staging", this, "Found " + affectedStagingGroups.size() + " affected staging groups.");

            // Cached metadata is cleared so the synonym lookup and index copy below see the
            // dictionary as it is after replication.
            getJDBCMetaDataMgr().clearDBMetaDataCaches();
            for (final Iterator it = getStagingGroups(components).iterator(); it.hasNext(); )
            {
                final StagingGroup group = (StagingGroup)it.next();
                for (final Iterator entities = group.createStagingEntitiesIterator(); entities.hasNext(); )
                {
                    // Every entity of these groups is cast to a staging mview; any other entity
                    // type raises a ClassCastException, which ends up wrapped in a
                    // ReplicationException.
                    final StagingMView mview = (StagingMView)entities.next();

                    // +++ drop mview ---
                    final String shadowSuffix = "$1".equals(mview.getLiveSuffix()) ? "$2" : "$1";
                    // The object behind the synonym is the current live mview; without a synonym
                    // the plain mview name is used, and either serves as the source of the indexes
                    // copied later.
                    String liveMView = getJDBCMetaDataMgr().getTableNameForSynonym(getConnection(), mview.getName());
                    if (liveMView == null)
                    {
                        liveMView = mview.getName();
                    }
                    final String shadowMView = StagingNamingUtil.getTableName(mview.getName(), shadowSuffix);
                    // The shadow mview is dropped and committed before being recreated, so the
                    // CREATE below does not meet an object of the same name.
                    JDBCUtils.executeStoredProcedure(getConnection(), "ddl.drop_materialized_view(?)", shadowMView);

                    // --- drop mview ---

                    commit();
                    // +++ create new mview +++
                    String query = mview.getQuery();
                    for (final Iterator it2 = mview.dependsOn().iterator(); it2.hasNext(); )
                    {
                        final StagingTable table = (StagingTable)it2.next();
                        // if an affected staging group is in the list take the shadow table
                        final String tableName = affectedStagingGroups.contains(table.getStagingGroupID()) ? table.getShadowTableName() : table.getLiveTableName();
                        this.analyzer.analyzeTable(tableName, true);
                        // Only double-quoted occurrences are replaced, matching how referenced
                        // tables were detected when the mview was registered.
                        query = StringUtil.replaceAll(query, "\"" + table.getTableName() + "\"", "\"" + tableName + "\"");
                    }
                    // Tracing is turned on only around the CREATE statement and turned off again
                    // in the finally block even if it fails.
                    enableTrace(true);
                    try
                    {
                        executeSQL("CREATE MATERIALIZED VIEW " + shadowMView + " AS " + query);
                    }
                    finally
                    {
                        enableTrace(false);
                    }
                    // --- create new mview ---

                    // +++ create indexes +++
                    // copy the indexes of the live mview to the shadow mview
                    getJDBCMetaDataMgr().copyIndexes(getConnection(), liveMView, shadowMView, new BasicIndexNameConverter());

                    // --- create indexes ---
                }
            }
        }
        catch (final Exception ex)
        {
            // Any failure, including SQL and cast errors, is wrapped; the finally block closes the
            // connection in every case.
            throw new ReplicationException("core.Exception", ex);

        }
        finally
        {
            closeConnection();
        }
    }


    @Override
    protected void createSynonyms(final StagingGroup group, final boolean performSwitch) throws PublicationException
    {
        // Only on a switch are the old mviews dropped, by each entity's name, through one batched
        // stored-procedure call before the superclass creates the synonyms.
        if (performSwitch)
        {
            // First, drop the materialized views of the group
            try (PreparedStatement stmt = getConnection().prepareCall("{call ddl.drop_materialized_view(?)}"))
            {
                // now call the drop method
                for (final Iterator entities = group.createStagingEntitiesIterator(); entities.hasNext(); )
                {
                    final Switchable switchable = (Switchable)entities.next();
                    stmt.setString(1, switchable.getName());
                    stmt.addBatch();
                }
                stmt.executeBatch();
            }
            catch (final SQLException ex)
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", ex);
                // On a failed drop the error is logged and a PublicationException is thrown, so
                // the superclass never creates the synonyms for this group.
                throw new PublicationException("core.StdInfo1", "Error dropping old mviews of staging group " + group.getName());
            }
        }
        // now create the synonyms
        super.createSynonyms(group, performSwitch);
    }


    private Collection getAffectedStagingGroup(final String stagingProcessID) throws SQLException
    {
        // Returns the distinct staging group IDs recorded in stagingprocesscomponent for the given
        // process.
        return JDBCUtils.getCollectionThroughJDBC(getConnection(), "SELECT distinct staginggroupid FROM stagingprocesscomponent WHERE stagingprocessid=?",
                        stagingProcessID);
    }
}
