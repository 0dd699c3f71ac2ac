/*
 * Drops staging tables that are no longer used, unless the call only registers the pipelet with an
 * import controller. If the dictionary holds a Controller under "Controller", execute registers
 * its name and description, marks it non-abortable and returns without any cleanup. Otherwise it
 * reads the "D$"-prefixed synonym names from the core data source. Each staging table whose
 * deletion name is in that list has its replicator clean up tables on a connection from
 * StagingMgr. Any exception is logged and rethrown as a PipeletExecutionException, and the
 * connection is closed in finally.
 */
package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.TableReplicator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Removes all staging tables from the database schema which are no longer in use.
 */
public class CleanUpStagingTables extends Pipelet {

    @Inject
    private StagingMgr stagingMgr;

    @Inject
    private StagingEntityMgr stagingEntityMgr;


    /**
     * Registers the pipelet at an import controller if one is present, otherwise cleans up the staging tables
     * that have deletion synonyms.
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        Connection con = null;
        TableReplicator tableReplicator = null;
        // Anything stored under this key that is not a Controller, or null, leads to the cleanup
        // path.
        Object object = pipelineDictionary.get("Controller");
        if (object instanceof Controller) {
            Controller controller = (Controller)object;
            controller.registerPipeletName(this.getPipeletName());
            controller.registerUIDescription("Cleanup Staging Tables");
            controller.setAbortable(false);
            // Code 1 is returned here in place of PIPELET_NEXT, and no database work is done on
            // this call.
            return 1;
        }

        try {
            con = stagingMgr.getDBConnection();
            // The synonym list is read through the "core" data source, separately from the
            // StagingMgr connection used for the cleanup.
            String ds = JDBCUtils.getDataSourceName("core");
            Collection delTables = JDBCUtils.getCollectionThroughJDBC(
                    "SELECT synonym_name FROM user_synonyms WHERE synonym_name like 'D$%'", ds);

            // With no matching synonyms the method returns early; finally still closes the
            // connection.
            if (delTables.size() <=0)
            {
                //No unused tables, Nothing will be done.
                return PIPELET_NEXT;
            }

            StagingTable table;
            Iterator tables = stagingEntityMgr.createStagingTablesIterator();
            while (tables.hasNext())
            {
                table = (StagingTable) tables.next();

                // The match uses Collection.contains, so the generated deletion name must equal a
                // synonym name exactly, including case.
                if(delTables.contains(StagingNamingUtil.getDeletionName(table.getTableName()))){
                    // The replicator is kept in a field outside the loop so the catch block can
                    // name its table; after a later failure it still names the last table that
                    // matched.
                    tableReplicator = stagingEntityMgr.getTableReplicator(table);
                    tableReplicator.cleanUpTables(con);
                }
            }
        }
        catch (Exception ex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
            if (tableReplicator != null)
            {
                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "core.StdInfo1", new Object[] {
                    "Error during clean up for staging table " + tableReplicator.getStagingTable().getTableName() });
            }
            // Every exception, runtime ones included, is wrapped, so a failure on one table stops
            // the remaining tables.
            throw new PipeletExecutionException("Error during clean up staging tables.", ex);
        }
        finally
        {
            if (con != null)
            {
                try
                {
                    con.close();
                }
                catch (SQLException ex)
                {
                    Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
                }
            }
        }

        return PIPELET_NEXT;
    }
}
