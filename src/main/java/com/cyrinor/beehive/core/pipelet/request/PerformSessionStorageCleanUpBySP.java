package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.sql.Connection;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * The <code>PerformSessionStorageCleanUpBySP</code> pipelet cleans up session-storage-data of existing sessions
 * by calling the stored-procedure <code>sp_session_cleanup</code> with the current time.
 *
 */
public class PerformSessionStorageCleanUpBySP extends Pipelet {

    /* mandatory: orm-engine object */
    @Inject
    private ORMEngine orm;

    // the pipelet executes by calling a stored procedure to clean up sessions and session related attributes
    @Override
    public int execute(PipelineDictionary pipelineDictionary) {
        try {
            // The current time in milliseconds is the procedure's only argument.
            long now = System.currentTimeMillis();
            // Uses the ORM engine's current connection instead of opening a new one.
            Connection conn = orm.getJDBCManager().getCurrentConnection();
            StoredProcedureCallResult result = JDBCUtils.executeStoredProcedure(conn, "sp_session_cleanup(?)", new Long(now));
            // A failure reported by the call result is logged with its reason and leads to the
            // error node, the same as an SQLException.
            if (result.isSuccess()) {
                return PIPELET_NEXT;
            } else {
                Logger.log(LogScope.ERROR, "core", this, "core.Exception", result.getReason());
                return PIPELET_ERROR;
            }
        } catch (SQLException e) {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", e);
            return PIPELET_ERROR;
        }
    }
}
