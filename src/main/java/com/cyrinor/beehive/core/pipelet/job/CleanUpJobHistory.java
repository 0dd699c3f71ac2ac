/*
 * Deletes expired job history through a stored procedure, keeping the number of days read from the
 * property cyrinor.job.history.expiration. A missing, empty or non-numeric value skips the
 * cleanup. A parsed value goes with the fixed type "Job" to sp_deleteProcesses on the current ORM
 * JDBC connection. SQL failures are logged instead of rethrown, and each handled path returns
 * PIPELET_NEXT.
 */
package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This pipelet is used to clean up the job history DB tables.
 *
 */
public class CleanUpJobHistory extends Pipelet
{
    /**
     * The actual method which causes the clean up.
     *
     *   @return int execution state.
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        int days = 0;
        String strDays = PropertyMgr.getInstance().getProperty("cyrinor.job.history.expiration");
        if (strDays == null || strDays.length() == 0)
        {
            // no cleanup
            return PIPELET_NEXT;
        }
        else
        {
            try
            {
                // Only integers are accepted, so "30" passes 30 while "30d" fails parsing.
                days = Integer.parseInt(strDays);
            }
            catch (NumberFormatException ex)
            {
                // A value that is not a number is logged and the cleanup is skipped.
                Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
                return PIPELET_NEXT;
            }
        }
        try
        {
            ORMMgr ormMgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");
            // Reuses the connection the ORM engine already holds instead of opening a new one.
            Connection con = ormMgr.getORMEngine().getJDBCManager().getCurrentConnection();
            // The two placeholders take "Job" and the day count in that order.
            StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(con, "sp_deleteProcesses(NULL, ?, ?)", "Job", new Integer(days));
            if (!result.isSuccess())
                throw (result.getReason());
            // Reached only on success, where the procedure's DBMS output is logged at debug level.
            result.log(LogScope.DEBUG, "core", "core.StdInfo1");
        }
        catch (SQLException ex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
        }
        return PIPELET_NEXT;
    }
}
