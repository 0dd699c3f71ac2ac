package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.Switchable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Staging processor that copies the full table contents into the shadow tables
 * and publishes them by switching the database synonyms.
 */
public class FullStagingProcessor extends DatabaseStagingProcessor 
{
    protected String deleteTableStmt = null;
    protected String saveNoneUndoTableStmt = null;
    protected String replicateTableStmt = null;

    @Inject
    transient ORMPropertiesProcessor propertiesProcessor;
    
    /**
     * Initializes the SQL statements for deletion, save none-undo and replication.
     */
    @Override
    protected void initStatements() {
        
        Properties properties = 
            propertiesProcessor.getProperties();

        deleteTableStmt         = properties.getProperty("staging.statement.delete.table");
        saveNoneUndoTableStmt   = properties.getProperty("staging.statement.replicate.table");
        replicateTableStmt      = properties.getProperty("staging.statement.replicate.table");
        
        // Fails at init when a statement property is missing, rather than at the first statement
        // run.
        Objects.requireNonNull(deleteTableStmt);
        Objects.requireNonNull(saveNoneUndoTableStmt);
        Objects.requireNonNull(replicateTableStmt);
    }
    
    /**
     * Returns the supported modes of this processor: Replication, Publication,
     * ReplicationPublication and Undo
     * @return Collection<String> the modes
     */
    @Override
    public Collection<String> getSupportedStagingProcessModes() {

        Collection<String> modes = new ArrayList<String>();
        
        modes.add("Replication");
        modes.add("Publication");
        modes.add("ReplicationPublication");
        modes.add("Undo");
                
        return modes;
    }

    /**
     * This method calculates the parallism for STE when executing SQL statements.
     * It also takes the minimum number of rows into account needed for parallelism.
     * The parallelism is defined by the configuration
     *    staging.process.StatementParallelism
     *    staging.process.MinRowsForStatementParallelism
     *
     * @param table A staging table for which the parallism is to be determined.
     * @return int the calculated value for the STE parallelism.
     */
    public int calculateStatementParallelism(StagingTable table) {

        // Sizes are looked up by the upper-case table name. A table without a recorded size gets
        // parallelism 1.
        Long rows = tableSizes.get(table.getTableName().toUpperCase());
        
        int stmtParallelism = Integer.parseInt(propertiesProcessor.getProperty("staging.process.StatementParallelism", "1"));
        // Only values from 1 to 10 are accepted. Anything else is logged as ISH-CORE-2621 and
        // replaced by 1. A non-numeric value throws NumberFormatException.
        if((1 > stmtParallelism) || (stmtParallelism > 10)) {
            // invalid range
            log("ISH-CORE-2621", new Object[0]);
            stmtParallelism = 1;
        } else {
            // ok: proper value for parallel execution of statements
            int minRows = Integer.parseInt(propertiesProcessor.getProperty("staging.process.MinRowsForStatementParallelism", "0"));
            // Parallel execution needs a positive minimum and a known row count at least that
            // large. Example: parallelism 4 with a minimum of 100000 gives 4 for 250000 rows and 1
            // for 50000 rows. The default minimum of 0 always gives 1.
            if(minRows <= 0 || rows == null || rows.longValue() < minRows) {
                // no fixed minimum or minimum is larger than number of rows to be processed
                // or row count has not been set
                stmtParallelism = 1;
            }
        }

        return stmtParallelism;
    }
    
    /**
     *  Opens a global connection for all replication statements.
     *  This connection must be closed by the onPostReplicationHook-method.
     * @param ctx the staging context that should be used
     * @param components the staging process components to replicate
     */
    @Override
    public void onPreReplicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws ReplicationException {
        
        try {
        	    // The connection opened here is shared by all onReplicationHook calls. It is
        	    // closed in onPostReplicationHook or onErrorReplicationHook.
        	    openConnection();
        } catch (Exception ex) {
            throw new ReplicationException("ISH-CORE-2110", ex);
        }

    }

    /**
     * This method contains the complete logic to synchronize all tables             
     *
     * @param ctx the staging context that should be used
     * @param component the component that should be processed
     */
    @Override
    public void onReplicationHook(StagingContext ctx, StagingProcessComponent component) throws ReplicationException {
        try {
            Iterator<StagingEntity> tables = component.getStagingGroup().createStagingEntitiesIterator();
            while (tables.hasNext()) {   
                // Non-table entities such as file directories are skipped. Each table is committed
                // before its text indexes are recreated, because index creation runs on a separate
                // connection.
                StagingEntity entity = tables.next();
                // process table only and skip other entity types like file directories
                if (entity instanceof StagingTable) {
                        // replicate
                        doReplication((entity instanceof StagingTable) ? (StagingTable)entity : null);
                        // commit replicate statements just done
                        commit();
                        // do hook method after replication
                        doAfterReplication((entity instanceof StagingTable) ? (StagingTable)entity : null);
                    }
            }
        } catch (Exception ex) {
            throw new ReplicationException("ISH-CORE-2111", ex);
        }

    }

    /**
     * Replicates the specified shadow table.
     * 
     * @param table the staging table
     * @exception SQLException if a database access error occurs
     */
    protected void doReplication(StagingTable table) throws SQLException {

        // Text indexes are dropped before the shadow table is emptied and refilled. They are
        // recreated only after the commit in onReplicationHook.
        dropTextIndexesOfShadowTable(table);
        deleteShadowTable(table);
        replicateContentFromEditing2Live(table);
    }

    /**
     * Recreates the text indexes of the shadow table after the replication.
     * 
     * @param table the staging table
     * @exception SQLException if a database access error occurs 
     */
    protected void doAfterReplication(StagingTable table) throws SQLException {
        createTextIndexesOfShadowTable(table);
    }

    /**
     *  This method can be called to clean up the resources taken for the
     *  replication
     * @param ctx the staging context that should be used
     * @param components the staging process components to replicate
     */
    @Override
    public void onPostReplicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws ReplicationException {
        closeConnection();
    }

    /**
     *  This method can be called if an error occurs during processing
     *  the replication
     * @param ctx the staging context that should be used
     * @param components the staging process components to replicate
     */
    @Override
    public void onErrorReplicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws ReplicationException {
        closeConnection();
    }

    /**
     * Opens the connection used for saving the none undo content.
     * @param ctx the staging context that should be used
     * @param components the component that should be processed.
     */
    @Override
    public void onPreSaveNoneUndoContentHook(StagingContext ctx, List<StagingProcessComponent> components) throws SynchronizationException {
        
        try {
        	    openConnection();
        } catch (Exception ex) {
            throw new SynchronizationException("ISH-CORE-2112", ex);
        }
    }
    
    /**
     * This method contains the complete logic when saving the none undo range
     * of a single editing system across all components and across all tables             
     * @param ctx the staging context that should be used
     * @param component the component that should be processed
     */
    @Override
    public void onSaveNoneUndoContentHook(StagingContext ctx, StagingProcessComponent component) throws SynchronizationException {
        
        try {
            Iterator<StagingEntity> tables = component.getStagingGroup().createStagingEntitiesIterator();
            while (tables.hasNext()) {
                // The delete runs before the copy, so the shadow table ends up holding exactly the
                // live content.
                StagingEntity entity = tables.next();
                // process table only and skip other entity types like file directories
                if (entity instanceof StagingTable) {
                    // first: delete shadow table entries
                    deleteShadowTable((entity instanceof StagingTable) ? (StagingTable)entity : null);
                    // second: copy live to shadow table
                    replicateContentFromLive2ShadowTable((entity instanceof StagingTable) ? (StagingTable)entity : null); 
                }
            }
        } catch (Exception ex) {
            throw new SynchronizationException("ISH-CORE-2113", ex);
        }
        
    }
    
    /**
     *  This method can be called to clean up the resources taken for the
     *  save none undo
     * @param ctx the staging context that should be used
     * @param components the staging process components to save none undo
     */
    @Override
    public void onPostSaveNoneUndoContentHook(StagingContext ctx, List<StagingProcessComponent> components) {
        closeConnection();
    }

    /**
     *  This method can be called if an error occurs during processing
     *  the save none undo
     * @param ctx the staging context that should be used
     * @param components the staging process components to save none undo
     */
    @Override
    public void onErrorSaveNoneUndoContentHook(StagingContext ctx, List<StagingProcessComponent> components) {
        closeConnection();
    }
   
    /**
     * This method is used as a hook to switch the database synonyms at the 
     * beginning of a publication.
     * @param ctx the staging context that should be used
     * @param components the staging process components to perform
     * @throws PublicationException 
     */
    @Override
    public void onPrePublicationHook(StagingContext ctx, List<StagingProcessComponent> components) 
        throws PublicationException {

        // The connection must exist before the transaction starts and before createSynonyms, which
        // prepares its call on that connection.
        try {
            // open db connection
            openConnection();
        } catch (Exception ex) {
            throw new PublicationException("ISH-CORE-2114", ex);
        }

        try {
            openTransaction();
        } catch (Exception ex) {
            throw new PublicationException("ISH-CORE-2158", ex);
        }
        
        // now we can create or replace the staging group synonyms and perform the init of the active suffixes
        try {
            Iterator<StagingGroup> sgIt;
            List<StagingGroup> publicationGroups = getStagingGroups(components);
            // create or replace the staging group synonyms
            // pass parameter true: switch the synonyms
            sgIt = publicationGroups.iterator();
            // Passing true toggles every switchable entity to its other suffix. Each group's batch
            // is committed inside createSynonyms, one group at a time.
            while (sgIt.hasNext()) {
                createSynonyms(sgIt.next(), true);
            }

            // read current active suffixes from database
            Map<String, String> activeSuffixes = getActiveTableNameSuffixes();

            // refresh the entities and compare their live suffix with the database
            sgIt = publicationGroups.iterator();
            while (sgIt.hasNext()) {
                StagingGroup sg = sgIt.next();
                Iterator<StagingEntity> entities = sg.createStagingEntitiesIterator();
                while (entities.hasNext()) {
                    StagingEntity entity = entities.next();
                    if (entity instanceof Switchable) {
                        Switchable switchable = (Switchable)entity;
                        switchable.refresh();
                        String suffix = switchable.getLiveSuffix();
                        // After the switch, the database must point at a different suffix than the
                        // entity's stored live suffix. Equal suffixes mean the switch did not take
                        // effect, and the publication stops with ISH-CORE-2117.
                        String dbSuffix = activeSuffixes.get(switchable.getName());

                        // synchronize shadow db suffix with database mapping
                        if (!suffix.equals(dbSuffix)) {
                            Logger.log(StagingConstants.LOG_SCOPE, 
                                       "staging",
                                       this,
                                       "ISH-CORE-2116",
                                       new Object[]{switchable.getName(), suffix, dbSuffix});
                            // Aligns the entity with the table its synonym now points to.
                            switchable.setLiveSuffix(dbSuffix);
                        } else {
                            throw new PublicationException("ISH-CORE-2117", 
                                                           switchable.getName());
                        }
                    }
                }                
            }
        } catch (PublicationException ex) {
            // in any case rethrow publication exception
            throw ex;
        }catch (Exception ex) {
            // Only other exceptions land here. PublicationException, such as ISH-CORE-2117 or a
            // synonym error, is rethrown as is and keeps its own code.
            throw new PublicationException("ISH-CORE-2115", ex);
        } 
    }
    
    /**
     * This method contains the complete logic when executing a publication
     * of a single editing system across all components and across all tables
     * 
     * @param ctx the staging context that should be used
     * @param component the component that should be processed
     */
    @Override
    public void onPublicationHook(StagingContext ctx, StagingProcessComponent component) throws PublicationException {       

        // processing is solely done during switching!
    }

    /**
     *  This method can be called to clean up the resources taken for the
     *  publication
     * @param ctx the staging context that should be used
     * @param components the staging process components to perform
     */    
    @Override
    public void onPostPublicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException {

        // close connection
        closeConnection();
        // Runs after the connection is closed. A commit failure is reported as ISH-CORE-2159.
        try {
            commitTransaction();
        } catch (Exception ex) {
            throw new PublicationException("ISH-CORE-2159", ex);
        }

    }

    /**
     * Recreates the synonyms without toggling, so each points at its entity's stored live suffix.
     * The finally block closes the connection and rolls back even when recreating the synonyms
     * fails.
     */
    @Override
    public void onErrorPublicationHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException {
        
        try {
            try {
                openConnection();
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2298");
                Collection<StagingGroup> publicationGroups = getStagingGroups(components);
                // re-create staging group synonyms
                // pass parameter false: keep the active suffixes of the entities
                Iterator<StagingGroup> sgIt = publicationGroups.iterator();
                while (sgIt.hasNext()) {
                    createSynonyms(sgIt.next(), false);
                }
            } catch (PublicationException ex) {
                throw ex;
            } catch(Exception ex) {
                throw new PublicationException("ISH-CORE-2120", ex);
            }
        } finally {            
            // clean up
            closeConnection();
            try {
                // Rolls back only a transaction that is still active, for example after
                // onPrePublicationHook failed once openTransaction had succeeded.
                if (txn != null && txn.isActive()) { 
                    rollbackTransaction();
                }            
            } catch (Exception ex) {
                throw new PublicationException("ISH-CORE-2160", ex);
            }
        }
    }

    /**
     * Queries the DBMS to retrieve the current database active suffixes (i.e. for all synonyms).
     * 
     * @return Map<String, String> with the synonym names mapped to the suffix
     *             of the currently used table.
     *             Attention: the method does NOT return the underlying table name but
     *             the SUFFIX only ($2 etc).
     * @throws SQLException 
     */
    protected Map<String, String> getActiveTableNameSuffixes() throws SQLException {
        Map<String, String> suffixes = new HashMap<String, String>();
        
        // This method uses its own connection, closed by try-with-resources, not the shared one.
        try (Connection con = JDBCUtils.getConnection();) {
            // retrieve whole map with current synonyms of underlying database tables
            Map<String, String> synonymMappings = stagingJDBCUtils.getSynonymMappings(con);
            // reduce map to suffixes only: we just store the last two characters
            Iterator<Map.Entry<String, String>> iterator = synonymMappings.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> synTableEntry = iterator.next();
                // get suffix
                if(2 < synTableEntry.getValue().length()) {
                    // Only the last two characters are kept, so a synonym on "PRODUCT$2" maps to
                    // "$2". Values of two characters or fewer are left out, and looking them up
                    // returns null.
                    suffixes.put(synTableEntry.getKey(),synTableEntry.getValue().substring(synTableEntry.getValue().length() - 2, 
                                         synTableEntry.getValue().length()));
                }
            }
        }

        return suffixes;
    }
    
    /**
     * Deletes the content of the shadow table.
     * 
     * @param table the staging shadow table for which the deletion of the shadow table should be done.
     * @throws SystemException 
     * @throws SQLException 
     */
    protected void deleteShadowTable(StagingTable table) 
        throws SystemException, SQLException {

         try (RuntimeSensor sensor = getPerformanceMgr().start("CLASS", getName() + "." + table.getTableName() + ".deleteShadowTable()");
        ){
        // The shadow table name is the table name combined with the destination suffix.
        String shadowTableName = StagingNamingUtil.getTableName(table.getTableName(), table.getDestinationTableNameSuffix());
        executeSQL(deleteTableStmt, new String[] {shadowTableName});
        }
    }

    /**
     * replicate from Live to Shadow Table.
     * @param table the staging table
     * @throws SQLException if a database access error occurs
     * @throws SystemException 
     */
    protected void replicateContentFromLive2ShadowTable(StagingTable table) 
        throws SystemException, SQLException {
        
        String tableName = table.getTableName();
        String dstTableNameSuffix = table.getDestinationTableNameSuffix();
        // The argument order must match the placeholders of the configured statement: target table
        // with destination suffix, source table, destination hint, source hint, column list.
        String[] statementArr = new String[] {
        		StagingNamingUtil.getTableName(tableName, dstTableNameSuffix),
                tableName,
                this.getBulkHint(table, "dst", false),
                this.getBulkHint(table, "src", true),
                this.getViewColumnNameList(table),
        };
        
        executeSQL(saveNoneUndoTableStmt, statementArr);
    }
    
    /**
     * Get bulk hint
     *
     * @param table Here the staging table is used for lookup.
     * @return the bulk hint for the given table alias
     */
    protected String getBulkHint(StagingTable table, String tableAlias, boolean selectList) {
        // Parallelism is recomputed on each call, so the src and dst hints agree only while the
        // configuration and the table sizes stay unchanged.
        return stagingJDBCUtils.getBulkHint(table, calculateStatementParallelism(table), tableAlias, selectList);
    }  

    /**
     * replicate from Editing to Live Table.
     * @param table the staging table
     * @throws SQLException if a database access error occurs
     * @throws SystemException 
     */
    protected void replicateContentFromEditing2Live(StagingTable table) 
        throws SystemException, SQLException {
        
        String tableName = table.getTableName();
        String dstTableNameSuffix = table.getDestinationTableNameSuffix();
        // Same order as for the live copy, except that the source is the editing-database table.
        String[] statementArr = new String[] {
        		StagingNamingUtil.getTableName(tableName, dstTableNameSuffix),
        		StagingNamingUtil.toEditingDBObject(tableName),        		
                this.getBulkHint(table, "dst", false),
                this.getBulkHint(table, "src", true),
                this.getViewColumnNameList(table),
        };
        
        executeSQL(replicateTableStmt, statementArr);
    }
    
    /**
     * Creates the synonyms of that staging group.
     *
     * @param stagingGroup The staging group to create the synonyms of
     * @param switchActive if true: change active suffix identifier from $1 to $2 or from $2 to $1.
     *                     If false: keep active suffix.
     */
    protected void createSynonyms(StagingGroup stagingGroup, boolean switchActive) 
        throws PublicationException {
        
        // Uses the shared connection, so openConnection must have run first. All synonyms of the
        // group go into one batch and are committed together.
        try(PreparedStatement stmt = getConnection().prepareCall("{call staging.create_synonym(?,?)}");) {
            Iterator<StagingEntity> entities = stagingGroup.createStagingEntitiesIterator();

            while (entities.hasNext()) {
                StagingEntity entity = entities.next();
                if (entity instanceof Switchable) {
                    Switchable switchable = (Switchable)entity;
                    switchable.refresh();
                    // lookup currently set active suffix:
                    String suffix = switchable.getLiveSuffix();
                    // switch?
                    if(switchActive) {
                        // set other one as active one
                        suffix = (suffix.equals("$1")) ? "$2" : "$1";
                    }

                    // When switching, anything other than "$1", including "$2", becomes "$1".
                    stmt.setString(1, switchable.getName());
                    // compose table name
                    stmt.setString(2, StagingNamingUtil.getTableName(switchable.getName(), suffix));
                    stmt.addBatch();
                }
            }

            // execute complete batch of commands
            stmt.executeBatch();
            // commit tx
            commit();
        } catch (SQLException ex) {
            // The SQLException is logged here. The PublicationException thrown afterwards carries
            // only a message, not the cause.
            JDBCUtils.logError(this, "Error switching synonyms of staging group " + stagingGroup.getName(), ex);
            Logger.log(StagingConstants.LOG_SCOPE, 
                       "staging",
                       this,
                       "core.StdInfo1", 
                       ex);
            throw new PublicationException("core.StdInfo1", "Error switching synonyms of staging group " + stagingGroup.getName());
        }
    }
    
    /**
     * Drops the text indexes of the shadow table identified by the staging table.
     * 
     * @param stagingTable the staging table instance
     * @throws SQLException in case of any exception
     */
    protected void dropTextIndexesOfShadowTable(StagingTable stagingTable) throws SQLException {
        
        // Text index maintenance runs on its own connection, not the shared one from
        // openConnection.
        try (Connection con = JDBCUtils.getConnection();) {
           stagingJDBCUtils.dropTextIndexesOfShadowTable(getName(), con, stagingTable); 
        }        
    }
    
    /**
     * Creates the text indexes of the shadow table identified by the staging table.
     * 
     * @param stagingTable the staging table instance
     * @throws SQLException in case of any exception
     */
    protected void createTextIndexesOfShadowTable(StagingTable stagingTable) throws SQLException {

        try (Connection con = JDBCUtils.getConnection();) {
           stagingJDBCUtils.createTextIndexesOfShadowTable(getName(), con, stagingTable); 
        }
    }
}
