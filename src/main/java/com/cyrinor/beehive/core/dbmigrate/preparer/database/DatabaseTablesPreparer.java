/*
 * Migration calls the inherited migrateBeanTables with false and turns an SQLException into an
 * error log entry and a false result.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.sql.SQLException;

/**
 * The DatabaseTablesPreparer migrates the bean tables.
 */
public class DatabaseTablesPreparer extends com.cyrinor.beehive.core.dbinit.preparer.database.DatabaseTablesPreparer
{

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        try
        {
            migrateBeanTables(false);
            return true;
        }
        catch (final SQLException ex)
        {
            // Only SQLException is caught here; any other exception propagates to the caller.
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
        }
        return false;
    }
}
