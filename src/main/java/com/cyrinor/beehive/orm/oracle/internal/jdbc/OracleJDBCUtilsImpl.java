package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCConnection;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.ucp.jdbc.ValidConnection;

/**
 * Oracle specific implementation of the <code>JDBCUtilsImpl</code>. Allows invalid connections
 * to be closed. This code is installed, if the oracle cartridge is installed.
 *
 */
public class OracleJDBCUtilsImpl extends JDBCUtilsImpl
{
    /**
     * Closed a SQL Connection if it is invalid.
     *
     * @see JDBCUtils#closeConnectionIfInvalid(Connection)
     * @param con a possible invalid SQL Connection
     */
    @Override
    public void closeConnectionIfInvalid(Connection con)
    {
        // Only connections whose delegate is a ValidConnection are checked here. Everything else,
        // including null, goes to the super class.
        if (con != null &&
            con instanceof JDBCConnection &&
            ((JDBCConnection)con).getDelegate() instanceof ValidConnection)
        {
            try
            {
                if (!((ValidConnection)((JDBCConnection)con).getDelegate()).isValid())
                {
                    Logger.warn(this, "Invalid SQL connection detected, try to close connection.");
                    con.close();
                    con = null;
                }
            }
            catch (SQLException ex)
            {
                // Errors from checking or closing are logged and not rethrown.
                Logger.error(this, "Error detecting or closing an invalid SQL connection.", ex);
            }
        }
        else
        {
            super.closeConnectionIfInvalid(con);
        }
    }
    
    /**
     * Closes an eventually previously opened oracle database link. Database link is forced to be
     * closed.
     * 
     * @param con
     *            the connection to use
     * @param dbLinkName
     *            the name of the database link
     */
    public void closeDatabaseLink(Connection con, String dbLinkName)
    {
        try
        {
            // This commit and the COMMIT inside the block both end any open transaction before the
            // link is closed.
            con.commit();
            
            // quotes are doubled so the name stays a single SQL string literal
            String escapedLinkName = dbLinkName == null ? null : dbLinkName.replace("'", "''");
            // A null name is concatenated as the text null inside the literal.
            JDBCUtils.execute(con, "BEGIN COMMIT; dbms_session.close_database_link('" + escapedLinkName + "'); END;");
        }
        catch (SQLException ex)
        {
            // Error code 2081 is ignored with either sign; all other errors are logged.
            if (ex.getErrorCode() != -2081 && ex.getErrorCode() != 2081)
            {
                // Logs this object's hash code, not the link name.
                Logger.error(this, "Error closing database link connection {}", this.hashCode(), ex);
            }
        }
    }
    
    /**
     * Creates a call to a stored function. If the SQL type is "boolean", the result is mapped to
     * an integer value of <code>1</code> or <code>0</code>.
     * 
     * @param con
     *            the connection to use
     * @param procedureCall
     *            the prepared statement call
     * @param sqlType
     *            the SQL type of the function result
     * @param bindValues
     *            the bind values for the statement
     * @return the callable statement
     * @throws SQLException
     *             if an error occurs during creating the callable statement
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCUtils#executeStoredFunction(
     *      java.sql.Connection, java.lang.String, int, java.lang.Object[])
     */
    protected CallableStatement createFunctionStmt(Connection con, String procedureCall, int sqlType,
                                                   Object[] bindValues) throws SQLException
    {
        if (Types.BOOLEAN == sqlType)
        {
            // The boolean result is mapped to 1 or 0 inside PL/SQL, and a NULL result falls to
            // ELSE 0. For example, "f(?)" becomes "BEGIN ? := CASE WHEN (f(?)) THEN 1 ELSE 0 END;
            // END;".
            CallableStatement result = con.prepareCall("BEGIN ? := CASE WHEN (" + procedureCall + ") THEN 1" +
                                                       " ELSE 0 END; END;");
            result.registerOutParameter(1, Types.INTEGER);
            // Bind values start at index 2 because index 1 is the out parameter.
            setBindValues(result, bindValues, 2, true);
            return result;
        }
        else
        {
            return super.createFunctionStmt(con, procedureCall, sqlType, bindValues);
        }
    }
    
    /**
     * Executes a statement in an autonomous transaction. In order to execute the given query an
     * "AUTONOMOUS_TRANSACTION" block is used and a commit is performed after execution.
     * 
     * @see com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl#executeInAutonomousTransaction(
     *      java.sql.Connection,
     *      java.lang.String, java.lang.Object[])
     */
    @Override
    public int executeInAutonomousTransaction(Connection con, String query, Object[] bindValues)
        throws SQLException
    {   
        query = "DECLARE PRAGMA AUTONOMOUS_TRANSACTION; BEGIN " + query + "; COMMIT; END; ";
        
        Object[][] params = null;
        if (bindValues != null)
        {
            // Wrapped as a single row of binds for execute. Null bindValues leave params null.
            params = new Object[1][bindValues.length];
            params[0] = bindValues;
        }
        
        return this.execute(con, query, params);
    }
}
