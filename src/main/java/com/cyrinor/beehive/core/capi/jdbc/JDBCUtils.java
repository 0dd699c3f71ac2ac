/*
 * Gives static access to JDBC helpers: nearly every public method forwards its arguments to the
 * JDBCUtilsImpl singleton, which is fetched anew on each call, so this class holds no state of its
 * own. Overloads without a Connection open one themselves, from the default data source or from
 * the "core" cartridge's data source, inside try-with-resources so it is closed after the call.
 * The stored-call variants turn an SQLException from opening or closing that connection into a
 * failed result object instead of throwing it. Only logError and collectSQLExceptions do their own
 * work: they walk cause chains and SQLException chains and log each nested SQLException once.
 */
package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers for JDBC access, delegating to the JDBC utilities implementation.
 */
public class JDBCUtils
{
    /**
     * Private so the class is used only through its static methods.
     */
    private JDBCUtils()
    {
        // Not meant to be instantiated
    }


    //---- CLOSE SECTION -------------------------------------

    public static void close(Connection con)
    {
        getJDBCUtilsImpl().close(con);
    }

    public static void closeDatabaseLink(Connection con, String dbLinkName)
    {
        getJDBCUtilsImpl().closeDatabaseLink(con, dbLinkName);
    }

    public static void closeConnectionIfInvalid(Connection connection)
    {
        getJDBCUtilsImpl().closeConnectionIfInvalid(connection);
    }

    public static void close(Statement stmt)
    {
        getJDBCUtilsImpl().close(stmt);
    }
    public static void close(ResultSet rs)
    {
        getJDBCUtilsImpl().close(rs);
    }

    public static PreparedStatement setBindValues(PreparedStatement stmt, Object... bindValues)
        throws java.sql.SQLException
    {
        // JDBC parameter indices are 1-based, so binding starts at index 1, with value correction
        // switched on; the four-argument overload lets callers pick both.
        getJDBCUtilsImpl().setBindValues(stmt, bindValues, 1, true);
        // The same statement is returned so calls can be chained, e.g. setBindValues(stmt, a,
        // b).executeQuery().
        return stmt;
    }

    public static PreparedStatement setBindValues(PreparedStatement stmt, Object[] bindValues,
                                                     int start, boolean valueCorrection)
        throws java.sql.SQLException
    {
        getJDBCUtilsImpl().setBindValues(stmt, bindValues, start, valueCorrection);
        return stmt;
    }

    public static int getSingleIntThroughJDBC(String aSqlStatement, String aDataSourceName)
    {
       // Passes null bind values; a call with just a statement and data source name resolves here
       // rather than to the varargs overload, because Java prefers the fixed-arity match.
       return getJDBCUtilsImpl().getSingleIntThroughJDBC(aSqlStatement, aDataSourceName, null);
    }

    public static long getSingleLongThroughJDBC(String aSqlStatement, String aDataSourceName)
    {
        return getJDBCUtilsImpl().getSingleLongThroughJDBC(aSqlStatement, aDataSourceName, null);
    }

    public static Object getObjectThroughJDBC(Connection con, String query, Object... bindValues)
    {
        return getJDBCUtilsImpl().getObjectThroughJDBC(con, query, bindValues);
    }

    public static int getSingleIntThroughJDBC(String aSqlStatement, String aDataSourceName, Object... bindValues)
    {
       return getJDBCUtilsImpl().getSingleIntThroughJDBC(aSqlStatement, aDataSourceName, bindValues);
    }

    public static Collection getCollectionThroughJDBC(String aQuery, String aDataSourceName)
    {
        return getJDBCUtilsImpl().getCollectionThroughJDBC(aQuery, aDataSourceName);
    }
    
    public static Collection getCollectionThroughJDBC(Connection con, String aQuery, Object... bindValues)
    {
        return getJDBCUtilsImpl().getCollectionThroughJDBC(con, aQuery, bindValues);
    }

    public static boolean sendNonSelectSQLThroughJDBC(String aSqlStatement, String aDataSourceName)
    {
        return getJDBCUtilsImpl().sendNonSelectSQLThroughJDBC(aSqlStatement, aDataSourceName);
    }

    public static List<Object[]> executeQuery(Connection con, String query) throws SQLException
    {
        // An empty array rather than null is forwarded, so the implementation receives zero bind
        // values.
        return executeQuery(con, query, new Object[0]);
    }
    
    public static List<Object[]> executeQuery(Connection con, String query, Object... bindValues) throws SQLException
    {
        return getJDBCUtilsImpl().executeQuery(con, query, bindValues);
    }

    public static List<Object[]> executeQuery(Connection con, String query, int timeout, Object... bindValues) throws SQLException, SQLTimeoutException
    {
        return getJDBCUtilsImpl().executeQuery(con, query, timeout, bindValues);
    }

    public static int execute(Connection con, String query) throws SQLException
    {
        // An empty two-dimensional array means no bind-value sets are supplied for the statement.
        return getJDBCUtilsImpl().execute(con, query, new Object[0][0]);
    }

    public static int execute(Connection con, String query, Object... bindValues) throws SQLException
    {
        // Routes through the four-argument form with value correction on.
        return execute(con, query, bindValues, true);
    }

    public static int executeInAutonomousTransaction(Connection con, String query, Object... bindValues) throws SQLException
    {
        return getJDBCUtilsImpl().executeInAutonomousTransaction(con, query, bindValues);
    }
    
    public static int execute(Connection con, String query, Object[] bindValues, boolean valueCorrection) throws SQLException
    {
        // The implementation takes one array of bind values per execution; a null input stays null
        // instead of becoming an empty row.
        Object[][] params = null;
        if (bindValues != null)
        {
            // The row allocated here is replaced on the next line by the caller's own array, so
            // {"A", 5} becomes {{"A", 5}} with that array as its only row.
            params = new Object[1][bindValues.length];
            params[0] = bindValues;
        }
        return getJDBCUtilsImpl().execute(con, query, params, valueCorrection);
    }

    public static int execute(Connection con, String query, Object[][] bindValues) throws SQLException
    {
        return getJDBCUtilsImpl().execute(con, query, bindValues);
    }

    public static StoredFunctionCallResult executeStoredFunctionWithDbmsOutput(Connection con, String procedureCall,
                                                                                  int sqlType, Object... bindValues)
    {
        return getJDBCUtilsImpl().executeStoredFunctionWithDbmsOutput(con, procedureCall, sqlType, bindValues);
    }

    public static StoredFunctionCallResult executeStoredFunctionWithDbmsOutput(String procedureCall, int sqlType, Object... bindValues)
    {
        // The connection is closed when the block exits, on both normal return and exceptions.
        try (Connection con = getCartridgeConnection("core"))
        {
            return getJDBCUtilsImpl().executeStoredFunctionWithDbmsOutput(con, procedureCall, sqlType, bindValues);
        }
        catch (SQLException ex)
        {
            // Reached when opening or closing the connection fails; if closing fails after the
            // function ran, that result is discarded and this failure result is returned instead.
            return new StoredFunctionCallResult(0L, ex);
        }
    }

    public static StoredFunctionCallResult executeStoredFunction(Connection con, String procedureCall, int sqlType,
                                                                    Object... bindValues)
    {
        return getJDBCUtilsImpl().executeStoredFunction(con, procedureCall, sqlType, bindValues);
    }

    public static StoredFunctionCallResult executeStoredBooleanFunction(Connection con, String procedureCall, int sqlType,
                                                                           Object... bindValues)
    {
        return getJDBCUtilsImpl().executeStoredBooleanFunction(con, procedureCall, sqlType, bindValues);
    }

    public static StoredFunctionCallResult executeStoredFunction(String procedureCall, int sqlType, Object... bindValues)
    {
        try (Connection con = getCartridgeConnection("core"))
        {
            return getJDBCUtilsImpl().executeStoredFunction(con, procedureCall, sqlType, bindValues);
        }
        catch (SQLException ex)
        {
            return new StoredFunctionCallResult(0L, ex);
        }
    }

    public static StoredProcedureCallResult executeStoredProcedure(Connection con, String procedureCall, Object... bindValues)
    {
        return getJDBCUtilsImpl().executeStoredProcedure(con, procedureCall, bindValues);
    }

    public static StoredProcedureCallResult executeStoredProcedure(String name, Object... bindValues)
    {
        try (Connection con = getCartridgeConnection("core"))
        {
            // Calls the connection overload of this class, so behaviour matches a caller-supplied
            // connection.
            return executeStoredProcedure(con, name, bindValues);
        }
        catch (SQLException ex)
        {
            // The procedure name goes into the message so the failed call can be identified in the
            // result.
            return new StoredProcedureCallResult(false, 0L, "JDBCUtils.executeStoredProcedure(" + name + ") failed with exception.", ex);
        }
    }

    public static StoredProcedureCallResult executeStoredProcedureWithDbmsOutput(Connection con, String procedureCall,
                                                                                    Object... bindValues)
    {
        return getJDBCUtilsImpl().executeStoredProcedureWithDbmsOutput(con, procedureCall, bindValues);
    }

    public static StoredProcedureCallResult executeStoredProcedureWithDbmsOutput(String procedureCall, Object... bindValues)
    {
        try (Connection con = getCartridgeConnection("core"))
        {
            return getJDBCUtilsImpl().executeStoredProcedureWithDbmsOutput(con, procedureCall, bindValues);
        }
        catch (SQLException ex)
        {
            return new StoredProcedureCallResult(false, 0L,
                    "JDBCUtils.executeStoredProcedureWithDbmsOutput(" + procedureCall + ") failed.", ex);
        }
    }

    //---- CONNECTION SECTION -------------------------------------

    public static Connection getConnection(String dataSourceName) throws SQLException
    {
        return getJDBCUtilsImpl().getConnection(dataSourceName);
    }

    public static Connection getConnection() throws SQLException
    {
        // Passes a null data source name; which connection that yields is decided by the
        // implementation.
        return getJDBCUtilsImpl().getConnection(null);
    }

    public static Connection getCartridgeConnection(String cartridgeName) throws SQLException
    {
        // Resolves the cartridge name to a data source name first; the stored-call overloads above
        // use "core" this way.
        return getConnection(getDataSourceName(cartridgeName));
    }

    public static String getDataSourceName(String cartridgeName)
    {
        return getJDBCUtilsImpl().getDataSourceName(cartridgeName);
    }

    public static void setModule(Connection con, String moduleName)
        throws SQLException
    {
        // Sets the module with a null action.
        getJDBCUtilsImpl().setModule(con, moduleName, null);
    }
    
    public static void setModule(Connection con, String moduleName, String action)
        throws SQLException
    {
        getJDBCUtilsImpl().setModule(con, moduleName, action);
    }

    public static void resetModule(Connection con)
        throws SQLException
    {
        getJDBCUtilsImpl().resetModule(con);
    }

    public static void setAction(Connection con, String action)
        throws SQLException
    {
        getJDBCUtilsImpl().setAction(con, action);
    }

    public static void executeCreateTable(Connection connection, TableDescription tableDesc)
        throws SQLException
    {
        getJDBCUtilsImpl().executeCreateTable(connection, tableDesc);
    }

    public static void executeCreateTable(TableDescription tableDesc)
        throws SQLException
    {
        // Unlike the stored-call overloads, an SQLException from creating the table or closing the
        // connection propagates to the caller.
        try (Connection con = getConnection())
        {
            getJDBCUtilsImpl().executeCreateTable(con, tableDesc);
        }
    }

    public static String getLOBStorageClause(TableDescription tableDescription, ColumnDescription columnDescription)
    {
        return getJDBCUtilsImpl().getLOBStorageClause(tableDescription, columnDescription);
    }

    private static JDBCUtilsImpl getJDBCUtilsImpl()
    {
        // Looked up on every call rather than kept in a field.
        return JDBCUtilsImpl.getInstance();
    }

    public static void commentTable(Connection con, String tableName, ClassDescription classDescription, Cartridge cartridge)
        throws SQLException
    {
        getJDBCUtilsImpl().commentTable(con, tableName, classDescription, cartridge);
    }

    public static void mergeEnfinityTable(Connection con, String tableName, Cartridge cartridge)
        throws SQLException
    {
        getJDBCUtilsImpl().mergeEnfinityTable(con, tableName, cartridge);
    }

    public static String getTimestamp()
    {
        return getJDBCUtilsImpl().getTimestamp();
    }

    public static String getSqlDialect()
    {
        return getJDBCUtilsImpl().getSqlDialect();
    }

    /**
     * Gives the specific hearbeat query for this driver.
     * 
     * @return the driver-specific heartbeat query.
     */
    public static String getPing()
    {
        return getJDBCUtilsImpl().getHeartBeatCommand();
    }

    /**
     * Provides a comprehensive logging of the top level exception including all nested exceptions
     * related to this.
     * 
     * @param context
     *            a valid context for the logging
     * @param message
     *            the message to be used for logging before the summary exception
     * @param e
     *            the base exception to log
     */
    public static void logError(Object context, String message, Exception e)
    {
        // A shared prefix from the exception's hash code ties the base log line to its nested
        // lines, e.g. "[12345] " on each.
        String key = "[" + e.hashCode() + "] ";

        // log base exception
        Logger.error(context, key + message, e);

        // now the nested exceptions...e usually has some nesting
        Set<Throwable> exceptions = new LinkedHashSet<>();
        // The set starts empty; LinkedHashSet keeps discovery order and drops duplicates reached
        // along more than one path.
        collectSQLExceptions(e, exceptions);
        
        // and avoid double logging the top level exception...
        exceptions.remove(e);
        // The top exception and its direct cause are removed so nested lines cover only exceptions
        // further down the chains; remove(null) is harmless when there is no cause.
        exceptions.remove(e.getCause());
        
        // Non-SQL exceptions found along the way are collected but not logged here.
        exceptions.stream().filter(t -> t instanceof SQLException).forEach(t -> Logger.error(context, key + " -> Nested exception:", t));
    }

    /**
     * Takes an exception (e.g. SQLException) and searches for nested exceptions including SQLExceptions retrieved via SQLException.iterator().
     *
     * Exceptions held within SQLException.iterator() are not part of the nested exceptions via cause, so they are
     * extracted manually as well.
     *
     * @param e         the exception to search in
     * @param found     the set of already found exceptions or empty set at start
     */
    public static void collectSQLExceptions(Throwable e, Set<Throwable> found)
    {
        // Stops on null and on exceptions already seen, which ends recursion when the same
        // exception is reached both as a cause and through a SQLException chain.
        if (null == e || found.contains(e))
        {
            return;
        }
    
        // Only the starting exception is added here; the others get added when the iterator below
        // hands them to the recursive call.
        found.add(e);
    
        // loop caused by
        Throwable t = e;
        while (null != t)
        {
            if ((t instanceof SQLException))
            {
                // for those we've got the iterable magic to consider
                SQLException sqlException = (SQLException) t;
                // SQLException.iterator yields the exception itself, then its causes, then each
                // exception linked by getNextException with its causes; the first element is
                // already in the set and returns at once.
                Iterator<Throwable> iterator = sqlException.iterator();
                while (iterator.hasNext())
                {
                    Throwable innerT = iterator.next();
    
                    // iterable's can be nested as well via cause()
                    collectSQLExceptions(innerT, found);
                }
            }
    
            // loop against cause()
            if (null == t.getCause() || t.getCause() == t)
            {
                // Ends the walk at the end of the chain and also when an exception names itself as
                // its cause, which would otherwise loop forever.
                break;
            }
            else
            {
                // Moves down one cause so that SQLExceptions wrapped in other exception types are
                // still reached.
                t = t.getCause();
            }
        }
    }

    // --------------------------------------------------
    // --- Vendor specific helper
    // --------------------------------------------------

    public static String sqlFunction(String name, Object... parts)
    {
        // The implementation builds the vendor-specific SQL function expression from the name and
        // the parts.
        return getJDBCUtilsImpl().sqlFunction(name, parts);
    }

}
