package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Pipelet which drops all context indexes for the specified staging table
 *
 */
public class DropContextIndexes extends Pipelet
{
    /**
     * drop the context indexes of both the live and the shadow table
     */
    protected static final String BOTH   = "BOTH";

    /**
     * drop the context indexes of the live table
     */
    protected static final String LIVE   = "LIVE";

    /**
     * drop the context indexes of the shadow table
     */
    protected static final String SHADOW = "SHADOW";

    /** the input parameter name for the database replication mode. */
    public static final String IO_DBREPLICATIONMODE_NAME       = "DBReplicationMode";

    /**
     * Manager to access staging objects
     */
    protected StagingMgr stagingMgr;

    /**
     * Manager to access staging objects
     */
    protected StagingEntityMgr stagingEntityMgr;

    /**
     * Name of the staging table whose context indexes are dropped
     */
    protected String stagingTableName = null;

    /**
     * Attributes from configuration
     */
    protected boolean cfgActivated = false;

    /**
     * Additional configuration attributes
     * (specified in xml file)
     */
    public static final String CN_STAGING_TABLE_TYPE = "StagingTableType";

    /**
     * Additional configuration attributes
     * (specified in xml file)
     */
    protected String cfg_stagingTableType;

    /**
     * Attribute name of staging process (component)
     */
    protected static final String DN_STAGING_PROCESS = "StagingProcess";

    /** the default index type which are handled by this pipelet. */
    private String indexType = "DOMAIN";
    
    /**
     * Initializes the DropContextIndexes
     *
     * @throws PipelineInitializationException if a local error occurs.
     * @throws SystemException if a general error occurs.
     */
    @Override
    public void init()
            throws PipelineInitializationException, SystemException
    {
        // IndexType is optional and defaults to "DOMAIN".
        String cfg_indexType = (String)getConfiguration().get("IndexType");
        if(cfg_indexType != null)  indexType = cfg_indexType;

        // get staging table type from pipelet configuration
        cfg_stagingTableType = (String)getConfiguration().get(CN_STAGING_TABLE_TYPE);
        // StagingTableType is expected to be LIVE, SHADOW or BOTH. Any other value passes init,
        // but then nothing is dropped for a prepared table.
        if (null == cfg_stagingTableType)
        {
            throw new PipelineInitializationException("Mandatory attribute " +
                                                      "\'" + CN_STAGING_TABLE_TYPE + "\'" +
                                                      " not found in pipelet configuration.");
        }

        // get staging table name from pipelet configuration
        this.stagingTableName = (String)getConfiguration().get("StagingTableName");
        if (null == stagingTableName)
        {
            throw new PipelineInitializationException("Mandatory attribute " +
                                                      "\'" + "StagingTableName" + "\'" +
                                                      " not found in pipelet configuration.");
        }
        try
        {
            // A missing or empty value means deactivated. Boolean.valueOf gives true only for
            // "true", ignoring case, so every other value also deactivates.
            String activated = (String)getConfiguration().get("Activated");
            if (activated != null && activated.length() > 0)
            {
                cfgActivated = Boolean.valueOf(activated).booleanValue();
            }
            else
            {
                cfgActivated = false;
            }
        }
        catch (NumberFormatException e)
        {
            throw new PipelineInitializationException("Mandatory attribute " +
                                                      "\'" + "Activated" + "\'" +
                                                      " is invalid.");
        }
        this.stagingMgr = (StagingMgr)NamingMgr.getInstance().lookupManager("StagingMgr");
        this.stagingEntityMgr = (StagingEntityMgr)NamingMgr.getInstance().lookupManager("StagingEntityMgr");
    }


    /**
     * Pipelet execution:<BR>
     * Drops context indexes
     *
     * @param dict the pipeline dictionary passed to the pipelet
     * @throws PipeletExecutionException thrown when an system error occurs
     * @throws SystemException
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // When deactivated, the pipelet only logs and returns the success exit. In that case the
        // StagingProcess input is not even checked.
        if (!this.cfgActivated)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
                       "ISH-CORE-2149", getPipeletName());
            return 1;
        }

        StagingProcess stagingProcess =
            (StagingProcess)dict.get(DN_STAGING_PROCESS);

        if (null == stagingProcess)
        {
            throw new PipeletExecutionException("Mandatory input parameter " +
                                                "\'" + DN_STAGING_PROCESS + "\'" +
                                                " not available in pipeline dictionary.");
        }

        // get the configured staging table
        StagingTable table =
            stagingEntityMgr.getStagingTableByTableName(stagingTableName);

        // A table name that is not configured is logged and ends with the success exit, not an
        // error.
        if (table == null)
        {
            // no such staging table configured
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
                       "ISH-CORE-1498", stagingTableName);
            return 1;
        }

        // check if the context indexes must be dropped
        // (if any staging component of the table's staging group is part of this staging process)
        if (!affectsStagingTable(stagingProcess, table))
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this,
                       "ISH-CORE-2150", stagingTableName);
            return 1;
        }

        return this.handleContextIndexes(dict, table);
    }

    /**
     *
     * @param dict PipelineDictionary
     * @param table <code>StagingTable</code> where context indexes of live/shadow table should be dropped.
     * @return the pipelet execution code.
     * @throws PipeletExecutionException thrown when an system error occurs
     * @throws SystemException
     */
    public int handleContextIndexes(PipelineDictionary dict, StagingTable table)
        throws PipeletExecutionException, SystemException
    {
        // get cartridge connection
        try (Connection con = JDBCUtils.getCartridgeConnection(table.getCartridgeName()))
        {
            // if the table has not been prepared the context index exists on the original table
            if (!table.isPrepared())
            {
                // An unprepared table still carries its context indexes under the original table
                // name, so StagingTableType is ignored here.
                dropContextIndexesOfTable(con, table.getTableName());
            }
            else // staging table has been prepared
            {
                // drop context indexes of live table
                if (LIVE.equals(cfg_stagingTableType))
                {
                    dropContextIndexesOfTable(con, table.getLiveTableName());
                }
                // drop context indexes of shadow table
                else if (SHADOW.equals(cfg_stagingTableType))
                {
                    dropContextIndexesOfTable(con, table.getShadowTableName());
                }
                // drop context indexes of both
                else if (BOTH.equals(cfg_stagingTableType))
                {
                    // BOTH drops the live table first. If that fails, the shadow table's indexes
                    // stay untouched.
                    dropContextIndexesOfTable(con, table.getLiveTableName());
                    dropContextIndexesOfTable(con, table.getShadowTableName());
                }
            }
        }
        catch (SQLException ex)
        {
            // The connection is still closed by try-with-resources before this handler runs.
            Logger.log(StagingConstants.LOG_SCOPE, "core", this,
                       "ISH-CORE-1507", ex);
            throw new PipeletExecutionException("Database error during rebuilding context indexes.");
        }
        return 1;
    }

    /**
     * determine if the staging table belongs to a staging group of the given staging process
     * 
     * @param process Current <code>StagingProcess</code>.
     * @param table <code>StagingTable</code> to be checked.
     * @return boolean to tell if staging table is affected or not.
     * @throws SystemException
     */
    protected boolean affectsStagingTable(StagingProcess process, StagingTable table)
        throws SystemException
    {
        // iterate over components of staging process
        Iterator components = process.createComponentsIterator();
        // Returns true on the first component that shares the table's staging group ID. A process
        // without components affects no table.
        while (components.hasNext())
        {
            StagingProcessComponent component = (StagingProcessComponent) components.next();

            // there is a match if this staging table and a component of this staging process
            // belong to the same staging group
            if (table.getStagingGroupID().equals(component.getStagingGroupID()))
            {
                return true;
            }
        }
        // no match
        return false;
    }

    /**
     * Drops all context indexes for the specified staging table
     * @param con
     * @param shadowTableName
     * @throws SQLException
     * @throws PipeletExecutionException
     */
    private void dropContextIndexesOfTable(Connection con, String shadowTableName)
                throws SQLException, PipeletExecutionException
    {
        // Each index is dropped by its own statement. A failure partway leaves the earlier drops
        // in effect.
        Collection indexNames = getIndexNames(con, shadowTableName);
        Iterator it = indexNames.iterator();
        while(it.hasNext())
        {
            String indexName = (String)it.next();
            Logger.log(StagingConstants.LOG_SCOPE, "core", this,
                    "ISH-CORE-1511", indexName);

            // FORCE makes Oracle drop a domain index even when the index is marked in progress or
            // its indextype routine reports an error.
            JDBCUtils.execute(con, "DROP INDEX " + indexName + " FORCE");

            Logger.log(StagingConstants.LOG_SCOPE, "core", this,
                    "ISH-CORE-2151", indexName);
        }
    }

    /**
     * reads out the names of the context indexes of the specified table
     * @param con
     * @param tableName
     * @return a collection with the index names
     * @throws PipeletExecutionException
     */
    protected ArrayList getIndexNames(Connection con, String tableName)
        throws PipeletExecutionException
    {
        PreparedStatement stmt = null;

        try
        {
            Logger.logDebug("core", this, "Look for '"+indexType+"' indexes of table '"+ tableName + "'.");

            // ctx_user_indexes is the Oracle Text view of context indexes owned by the connected
            // user. The table name is compared exactly as passed.
            stmt = con.prepareStatement("SELECT idx_name FROM ctx_user_indexes WHERE idx_table=?");
            stmt.setString(1, tableName);

            ResultSet result = stmt.executeQuery();

            ArrayList indexNames = new ArrayList();
            while (result.next())
            {
                indexNames.add(result.getString(1));
            }

            return indexNames;
        }
        catch (SQLException ex)
        {
            // SQL errors are wrapped with the table name. The statement is still closed in the
            // finally block.
            throw new PipeletExecutionException("Error getting index names of table " + tableName, ex);
        }
        finally
        {
            JDBCUtils.close(stmt);
        }
    }

}
