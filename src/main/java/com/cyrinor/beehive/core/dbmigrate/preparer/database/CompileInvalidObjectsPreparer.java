/*
 * Opens a connection for this cartridge and runs the stored procedure sp_compile_invalid_objects
 * with its DBMS output captured. On success that output is logged at debug level; otherwise the
 * reported reason is logged as an error.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The CompileInvalidObjectsPreparer compiles invalid database objects of the cartridge during migration.
 */
public class CompileInvalidObjectsPreparer extends Preparer
{


    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        // Only migrate does the compilation; prepare does none of it.
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        try
        {
            // try-with-resources closes the connection on every path, including the return from
            // inside the block.
            try (Connection con = JDBCUtils.getCartridgeConnection(getCartridge().getName()))
            {
                StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(con, "sp_compile_invalid_objects()");
                if (result.isSuccess())
                {
                    result.log(LogScope.DEBUG, "dbinit", "core.StdInfo1");
                }
                else
                {
                    Logger.log(LogScope.ERROR, "core", this, "core.Exception", result.getReason());
                }
                // A failed procedure call makes migrate report false.
                return result.isSuccess();
            }
        }
        catch (SQLException ex)
        {
            // An SQLException while connecting or calling is logged, but migrate still returns
            // true, so the migration goes on.
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
        }
        return true;
    }



}
