package com.cyrinor.beehive.orm.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Part of the Oracle stand-in ({@link H2OracleDataSourceFactory}): the log behaviour of the program's
 * package SQL_UTIL, which a SQL script with logging sets first (EXEC sql_util.set_log_behaviour(
 * sql_util.LOG_ALWAYS)): the constant SQL_UTIL.LOG_ALWAYS and the procedure SQL_UTIL.SET_LOG_BEHAVIOUR,
 * which keeps the behaviour for the session in its variable @SQL_UTIL_LOG_BEHAVIOUR.
 */
public final class H2OracleSqlUtil
{
    /** SQL_UTIL.LOG_ALWAYS: the procedures' log is written always, not on errors alone. */
    public static final int LOG_ALWAYS = 1;

    private H2OracleSqlUtil()
    {
    }

    /**
     * SQL_UTIL.SET_LOG_BEHAVIOUR(behaviour): the log behaviour of the session from now on.
     */
    public static void setLogBehaviour(Connection con, Integer behaviour) throws SQLException
    {
        try (PreparedStatement stmt = con.prepareStatement("SET @SQL_UTIL_LOG_BEHAVIOUR = ?"))
        {
            stmt.setObject(1, behaviour);
            stmt.execute();
        }
    }
}
