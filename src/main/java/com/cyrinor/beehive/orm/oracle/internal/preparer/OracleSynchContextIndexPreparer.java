/*
 * Runs the stored procedure core.sync_all_ctx_indexes on a connection for the "core" cartridge,
 * with 100M of memory and parallel degree 2. It returns true only when the call succeeds. A failed
 * call or a SQLException is logged as an error and returns false, and on success the procedure's
 * DBMS_OUTPUT is logged at debug level.
 */
package com.cyrinor.beehive.orm.oracle.internal.preparer;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.search.SynchContextIndexesPreparer;

import java.sql.Connection;
import java.sql.SQLException;

public class OracleSynchContextIndexPreparer extends SynchContextIndexesPreparer {

    @Override
    public boolean prepare() {
        String procedureCall = "core.sync_all_ctx_indexes(memory=>'100M',parallel_degree=>2)"; 
        // Try-with-resources closes the cartridge connection on every path, including the early
        // return false.
        try (Connection con = JDBCUtils.getCartridgeConnection("core")) {
            StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(con,
                            procedureCall,
                            new Object[] {});
            if (!result.isSuccess()){
                Logger.error(this, "Stored procedure call {} fails!", new Object[] {procedureCall, result.getReason()});
                return false;
            }
            // Reached only after a successful call, so the logged output belongs to a completed
            // run.
            Logger.debug(this, "DBMS_OUTPUT of {}: {}", new Object[] {procedureCall, result.getDbmsOutput()});
        } catch (SQLException e) {
            Logger.error(this, "Stored procedure call {} fails!", new Object[] { procedureCall, e });
            return false;
        }
        return true;
    }

}
