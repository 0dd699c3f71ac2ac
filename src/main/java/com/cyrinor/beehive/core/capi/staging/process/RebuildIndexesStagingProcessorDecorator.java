package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.Index;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This decorator rebuilds all normal indexes of the shadow tables of the
 * replicated staging groups after replication.
 * 
 * <p>
 * <b>Configuration:</b>
 * </p>
 * 
 * <p>
 * Takes the configuration value
 * <tt>staging.process.unusableIndex.rebuild.redoLoggingCharacteristics</tt> to
 * put the redo logging characteristics into the statement that rebuilds the
 * corresponding index. Recoverable values are e.g. <tt>logging</tt> and
 * <tt>nologging</tt>.
 * </p>
 * 
 */
public class RebuildIndexesStagingProcessorDecorator extends DatabaseStagingProcessorDecorator
{
    /**
     * The value is put into the rebuild statement as is, with a default of LOGGING.
     */
    private static final String CONFIG_STAGING_INDEX_REDO_LOGGING = "staging.process.unusableIndex.rebuild.redoLoggingCharacteristics";

    /**
     * Constructor for the processor decorator.
     * 
     * @param processor
     *            the processor that is subject to apply the corresponding
     *            operation that is implemented with this instance.
     */
    public RebuildIndexesStagingProcessorDecorator(BasicStagingProcessor processor)
    {
        super(processor);
    }

    @Override
    public void onPostReplicationHook(StagingContext ctx, List components) throws ReplicationException
    {
        try
        {
            // The map keys are used as staging group UUIDs.
            Map groupMap = _dbProcessor.createStagingGroupMap(components);
            rebuildIndexes(groupMap.keySet().iterator());
        }
        catch (Exception ex)
        {
            throw new ReplicationException("ISH-CORE-2125", ex);
        }
        finally
        {
            // The decorated processor's hook runs even if the rebuild fails. If it also throws,
            // its exception replaces the ReplicationException.
            super.onPostReplicationHook(ctx, components);
        }
    }

    /**
     * This method will rebuild all normal indexes of the shadow tables with
     * the configured logging clause (default <tt>LOGGING</tt>).
     * 
     * @param groups
     *            Iterator containing the {@link StagingGroup}s which are going
     *            to be replicated.
     * @throws SystemException
     *             on system errors
     * @throws SQLException
     *             if the statement could not be executed
     */
    protected void rebuildIndexes(Iterator groups) throws SystemException, SQLException
    {
        // Read on every call, so a configuration change applies to the next replication.
        final String indexLoggingClause = ConfigurationMgr.getInstance().getConfiguration().getString(CONFIG_STAGING_INDEX_REDO_LOGGING,
                        "LOGGING");

        // Only indexes whose type equals "NORMAL" are rebuilt.
        List indexNames = getIndexesOfShadowTables(groups, "NORMAL");

        int size = indexNames.size();
        for (int i = 0; i < size; i++)
        {
            // One statement per index. The first failure stops the rebuild of the remaining
            // indexes.
            _dbProcessor.executeSQL(getStatement("staging.statement.rebuild.index",
                                                 (String)indexNames.get(i),
                                                 indexLoggingClause));
        }
    }

    /**
     * Returns a list of index names for all shadow tables in the database
     * 
     * @param groups
     *            Iterator containing the {@link StagingGroup}s which are going
     *            to be replicated.
     * @return list of index names (including the schema)
     * @throws SystemException
     *             on system errors
     * @throws SQLException
     *             if some SQL operation fails
     */
    protected List getIndexesOfShadowTables(Iterator groups) throws SystemException, SQLException
    {
        List indexes = new ArrayList();

        while (groups.hasNext())
        {
            // The group iterator must yield String UUIDs, or the cast fails.
            StagingGroup group = getStagingEntityMgr().getStagingGroupByUUID((String)groups.next());

            // collect the index names of all tables of the group
            for (Iterator it = group.createStagingEntitiesIterator(); it.hasNext();)
            {
                StagingTable table = (StagingTable)it.next();
                // Index names are read from the destination (shadow) table, not from the live
                // table.
                String name = StagingNamingUtil.getTableName(table.getTableName(),
                                                             table.getDestinationTableNameSuffix());
                indexes.addAll(_dbProcessor.getJDBCMetaDataMgr().getIndexNames(_dbProcessor.getConnection(), name));
            }
        }

        return indexes;
    }

    /**
     * Returns a list of the names of all specified indexes of the tables to be
     * published. The index(es) of tables which are not considered here are
     * ignored.
     * 
     * @param groups
     *            Iterator containing the {@link StagingGroup}s which are going
     *            to be replicated.
     * @param indexType
     *            The type of the indices which are to be returned. The types
     *            are returned by calls to getType() on the corresponding indexe
     *            object instances (see JDBCMetaDataMgr).
     * @return list of index names (including the schema)
     * @throws SystemException
     *             on system errors
     * @throws SQLException
     *             if some SQL operation fails
     */
    protected List getIndexesOfShadowTables(Iterator groups, String indexType) throws SystemException, SQLException
    {
        List indexNames = new ArrayList();

        while (groups.hasNext())
        {
            StagingGroup group = getStagingEntityMgr().getStagingGroupByUUID((String)groups.next());

            for (Iterator it = group.createStagingEntitiesIterator(); it.hasNext();)
            {
                StagingTable table = (StagingTable)it.next();
                // Uses the destination suffix, so the shadow table's indexes are inspected.
                String name = StagingNamingUtil.getTableName(table.getTableName(),
                                                             table.getDestinationTableNameSuffix());
                Collection indexes = _dbProcessor.getJDBCMetaDataMgr().getIndexesOfTable(_dbProcessor.getConnection(),
                                                                                         name).values();
                Logger.logDebug("staging", this, "Found " + indexes.size() + " indexes for table " + name);
                Iterator itIndexes = indexes.iterator();
                while (itIndexes.hasNext())
                {
                    Index index = (Index)itIndexes.next();
                    // An exact, case-sensitive match. An index with a null type is ignored rather
                    // than failing.
                    if (indexType.equals(index.getType()))
                    {
                        indexNames.add(index.getName());
                    }
                    else
                    {
                        Logger.logDebug("staging",
                                        this,
                                        "Ignoring index " + index.getName() + " (type=" + index.getType());
                    }
                }
            }

        }

        return indexNames;
    }
}
