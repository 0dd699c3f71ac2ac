package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Pipelet to manually  synchronize a snapshot(materialized view) with an master entity table.
 *
 * @pipelet UpdateSnapshotView
 */
public class UpdateSnapshotView extends Pipelet
{
    /**
     * Constant for the snapshot name configuration attribute.<br>
     * It defines the name of the snapshot view to refresh.
     */
    public static final String CFG_VIEW_NAME = "Snapshot Name";
    /**
     * Read from the key "Snapshot Name", which contains a space. Only a missing value is rejected.
     */
    private String viewName = null;

    /**
     * Constant for method setup configuration attribute.<br>
     * It description is the name of the used PL/SQL command for refresh statement.
     */
    public static final String CN_REFRESH_STATEMENT = "RefreshStatement";
    /**
     * The default call takes one placeholder, which is bound to viewName.
     */
    private String refreshStatement = "sp_refresh_mview(?)";

    /***
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init()
        throws PipelineInitializationException
    {
        // The refresh statement is optional and keeps the default when absent.
        String cfg_refreshStatement = (String)this.getConfiguration().get(CN_REFRESH_STATEMENT);
        if(cfg_refreshStatement != null)
        {
            refreshStatement = cfg_refreshStatement;
        }

        viewName = (String)this.getConfiguration().get(CFG_VIEW_NAME);
        if (viewName == null)
        {
            throw new PipelineInitializationException("Missing configuration parameter 'Snapshot Name'");
        }
    }

    /**
     * This method is called by the pipeline execution mechanism.
     * @param pipelineDictionary the dictionary
     *
     * @return the result code
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary)
            throws PipeletExecutionException
    {
        try
        {
            ORMMgr mgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");
            Connection conn = mgr.getORMEngine().getJDBCManager().getCurrentConnection();

            StoredProcedureCallResult result = null;
            // At DEBUG level the DBMS output variant is used so the output can be logged below.
            if (Logger.isLogScopeEnabled(LogScope.DEBUG))
            {
            	result = JDBCUtils.executeStoredProcedureWithDbmsOutput(conn, refreshStatement, viewName);
            }
            else
            {
            	result = JDBCUtils.executeStoredProcedure(conn, refreshStatement, viewName);
            }

            // A failed refresh is only logged, and the pipelet still continues.
            if (!result.isSuccess())
            {
                Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1",
                    "Error updating snapshot view '" + viewName + "'. Reason: " +
                    result.getReason().getMessage());
            }

            // This must use the same DEBUG check as the call above so that DBMS output is only
            // read when it was requested.
            if (Logger.isLogScopeEnabled(LogScope.DEBUG))
            {
            	Logger.logDebug("core", this, result.getDbmsOutput());
            }
        }
        catch(SQLException ex)
        {
            // SQL errors are logged and also end in PIPELET_NEXT, so callers cannot tell a failed
            // refresh from a successful one.
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
        }

        return PIPELET_NEXT;
    }
}
