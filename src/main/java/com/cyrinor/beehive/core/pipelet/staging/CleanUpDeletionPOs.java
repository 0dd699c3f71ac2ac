package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * The Class CleanUpDeletionPOs delete all identifiers from the referenced purpose objects (POs), which were transfered
 * to the staging applications and deletes it from the database
 *
 */
public class CleanUpDeletionPOs extends Pipelet
{

    /** The clusterid of the system. */
    private String clusterID = null;

    /** The table name of the tracking table. */
    private String tableName = null;

    /** The cartridge name of the tracking table. */
    private String cartridgeName = null;

    /** The column name of the tracking table. */
    private String columnName = null;

    /** The PipelineDictionary key for the identifiers. */
    private String pdKey = null;

    /** The staging manager. */
    @Inject
    private StagingMgr stagingMgr;

    @Inject
    private StagingEntityMgr stagingEntityMgr;

    @Inject
    private DomainMgr domainMgr;

    /** The cleanUpStmt used for cleanup of DeletionTrackinTable. */
    private String cleanUpStmt = null;

    /** The updateStmt used for update of DeletionTrackinTable. */
    private String updateStmt = null;

    /**
     * Deletes rows this cluster marked for one domain that are older than the expiry date; binds
     * cluster ID, domain UUID and date in that order.
     */
    private String cleanUpExpiredStmt = null;

    /**
     * Yields one row per distinct domain ID in the tracking table, so each domain is expired on
     * its own.
     */
    private String domainIDsStmt = null;

    /**
     * Reads the configuration attributes and builds the SQL statements for the tracking table.
     */
    @Override
    public void init() throws SystemException, PipelineInitializationException
    {

        StringBuffer buf = null;

        // get the configuration attributes
        tableName = (String) getConfiguration().get("DeletionTrackingTableName");
        // A missing or empty value for any of the four attributes fails init before any SQL is
        // built.
        if (tableName == null || tableName.length() == 0)
        {
            throw new PipelineInitializationException("Could not find a table name in pipelet configuration.");
        }

        cartridgeName = (String) getConfiguration().get("CartridgeName");
        if (cartridgeName == null || cartridgeName.length() == 0)
        {
            throw new PipelineInitializationException("Could not find a cartridge name in pipelet configuration.");
        }

        columnName = (String) getConfiguration().get("ColumnName");
        if (columnName == null || columnName.length() == 0)
        {
            throw new PipelineInitializationException("Could not find a column name in pipelet configuration.");
        }

        pdKey = (String) getConfiguration().get("PDKeyOfIdentifiers");
        if (pdKey == null || pdKey.length() == 0)
        {
            throw new PipelineInitializationException("Could not find the pipeline dictionary key for identifiers in pipelet configuration.");
        }

        // produce the update and clean up statements
        clusterID = ServerEnvironment.getInstance().getClusterID();

        buf = new StringBuffer();
        // Marks one tracked row as deleted by this cluster. Table and column names come from
        // configuration and the cluster ID is embedded as a literal; only the identifier is a bind
        // parameter.
        buf.append("UPDATE ")
        .append(tableName)
        .append(" SET deletedIn = '")
        .append(clusterID)
        .append("' WHERE ")
        .append(columnName)
        .append(" = ?");
        updateStmt = buf.toString();

        buf = new StringBuffer();
        // Removes every row this cluster marked, whatever its domain or age.
        buf.append("DELETE FROM ")
        .append(tableName)
        .append(" WHERE deletedIn='")
        .append(clusterID)
        .append('\'');
        cleanUpStmt = buf.toString();

        buf = new StringBuffer()
            .append("DELETE FROM ")
            .append(tableName)
            .append(" WHERE deletedIn=?")
            .append(" AND domainID=?")
            .append(" AND lastmodified<?");
        cleanUpExpiredStmt = buf.toString();

        domainIDsStmt = new StringBuffer()
            .append("SELECT distinct(domainid) FROM ")
            .append(tableName).toString();
    }

    /**
     * Cleans up the deletion tracking database table belonging to the replicated purpose objects. The DeletionTracking
     * table contains the keys of all identifiers the used for replication of the PO and it will be emptied.
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        Collection domainids;
        // The identifiers may be absent after an earlier error; then no rows are marked, but
        // cleanup below still runs.
        Iterator identifiers = (Iterator) pipelineDictionary.get(this.pdKey);
        try
        {
            try (Connection con = JDBCUtils.getCartridgeConnection(cartridgeName))
            {
                if (identifiers != null && identifiers.hasNext()) //In case of error no identifier list will exists in PD
                {
                    while (identifiers.hasNext())
                    {
                        JDBCUtils.execute(con, updateStmt, (String) identifiers.next());
                        // Each mark is committed on its own, so a failure part way through keeps
                        // the rows already marked.
                        con.commit();
                    }
                }

                // An editing system keeps marked rows until they expire per domain; any other
                // system type drops all rows this cluster marked at once.
                if("EDITING".equals(stagingMgr.getStagingSystemType()))
                {
                    // This query runs through the cartridge data source, not through con.
                    domainids = JDBCUtils.getCollectionThroughJDBC(domainIDsStmt, JDBCUtils.getDataSourceName(cartridgeName));
                    for (Iterator it = domainids.iterator(); it.hasNext();)
                    {
                        removeAllExpiredRows(con, domainMgr.getDomainByUUID((String)it.next()));
                    }
                }
                else
                {
                    JDBCUtils.execute(con, cleanUpStmt);
                }
                con.commit();
            }
        }
        catch (SQLException ex)
        {
            // Any SQL failure in marking or cleanup aborts the pipelet.
            throw new PipeletExecutionException("Could not create database statement.", ex);
        }

        return PIPELET_NEXT;
    }

    /**
     * Removes all expired rows for saved deletions from database!
     * @param con the connection
     * @param unit the domain to select the expired rows for
     * @throws SystemException
     */
    private void removeAllExpiredRows(Connection con, Domain unit)
    throws SystemException
    {
        Date expiredDate = null;

        StagingTable stagingTable =
            stagingEntityMgr.getStagingTableByTableName(this.tableName);

        try
        {
            // If no staging table is registered under the configured name, nothing expires for any
            // domain.
            if (stagingTable == null)
            {
                return;
            }

            expiredDate =
                stagingMgr.getExpiredDeletionDate(unit, stagingTable.getStagingGroup());

            // A null expiry date keeps all of this domain's rows.
            if (expiredDate == null)
            {
                return;
            }
            JDBCUtils.execute(con, cleanUpExpiredStmt,clusterID,unit.getUUID(),expiredDate);
            con.commit();
        }
        catch (SQLException ex)
        {
            // Errors are logged and not rethrown, so the remaining domains are still processed.
            Logger.error(this, "Error removing all expired rows from database!",ex);
        }
    }
}
