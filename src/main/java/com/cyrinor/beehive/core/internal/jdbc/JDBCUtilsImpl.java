package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredFunctionCallResult;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.foundation.net.NetUtils;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.jdbc.TypeMapping;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCConnection;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * There are several approaches to handle SQL queries, plain JDBC in PreparedStatements, the Enfinity QueryMgr or using the JPA.
 * This utility provides methods for SQL resource handling, query execution, flow control and SQL specific helper functions.
 */
public class JDBCUtilsImpl
{
    /**
     * The holder class is initialized on first access, so the fallback instance is created only
     * when getInstance needs it.
     */
    private static final class HOLDER
    {
        private static final JDBCUtilsImpl
        INSTANCE = new JDBCUtilsImpl();
    }

    /**
     * Returns the JDBC util implementation.
     *
     * @return JDBC util implementation
     */
    public static final JDBCUtilsImpl getInstance()
    {
        // The object graph instance takes precedence, so a registered subclass supplies
        // database-specific behavior. The holder instance is used only when no graph is available.
        final ObjectGraph og = NamingMgr.getObjectGraph();

        if (og != null)
        {
            return og.getInstance(JDBCUtilsImpl.class);
        }

        return HOLDER.INSTANCE;
    }

    /** time zone for date and time SQL data type conversion. */
    private TimeZone timeZone = TimeZone.getTimeZone("GMT");

    /** lazy initialized from {@link ServerEnvironment}. */
    private String clientInfo;

    /** The performance mgr. */
    private PerformanceMgr performanceMgr;

    /** The jdbc data source mgr. */
    private JDBCDataSourceMgr jdbcDataSourceMgr;

    private Connection connection;

    /**
     * Creates a new runtime sensor for a particular SQL statement.
     *
     * @param aSqlStatement
     *            used SQL query
     * @return created sensor
     */
    protected RuntimeSensor createRuntimeSensor(String aSqlStatement)
    {
        if (performanceMgr == null)
        {
            // Looked up once from the object graph and then kept in the field.
            performanceMgr = NamingMgr.getObjectGraph().getInstance(PerformanceMgr.class);
        }

        return performanceMgr.start("SQL", aSqlStatement);
    }

    /**
     * Lazy initialize the {@link JDBCDataSourceMgr}.
     * @return the jdbc data source mgr
     */
    private JDBCDataSourceMgr getJDBCDataSourceMgr()
    {
        if (jdbcDataSourceMgr == null)
        {
            jdbcDataSourceMgr = NamingMgr.getObjectGraph().getInstance(JDBCDataSourceMgr.class);
        }
        return jdbcDataSourceMgr;
    }

    /**
     * check and close connection if connection is not valid
     *
     * @param con just checked Connection
     */
    public void closeConnectionIfInvalid(final Connection con)
    {
        try
        {
            // The isValid timeout is in seconds, read from
            // cyrinor.jdbc.ConnectionValidationTimeout with a default of 1. A null connection is
            // ignored, and a valid connection is left open.
            if (con != null && ! con.isValid(ConfigurationMgr.getInstance().getConfiguration().getInteger(
                            "cyrinor.jdbc.ConnectionValidationTimeout", Integer.valueOf(1))))
            {
                Logger.warn(this, "Invalid SQL connection detected, try to close connection.");
                close(con);
            }
        }
        catch (SQLException e)
        {
            Logger.error(this, "Error detecting or closing an invalid SQL connection.", e);
        }
    }

    /**
     * Close the jdbc connection.
     *
     * @param con
     *            the con to close
     */
    public void close(final Connection con)
    {
        if (con != null)
        {
            try
            {
                // Errors are logged, not thrown, so cleanup code can call this unconditionally.
                // Null is ignored.
                con.close();
            }
            catch (SQLException ex)
            {
                Logger.error(this, "Error closing JDBC connection", ex);
            }
        }
    }

    /**
     * Closes a database link.
     * Subclasses override this method if they are capable of closing links.
     *
     * @param con the con
     * @param dbLinkName the db link name
     */
    public void closeDatabaseLink(final Connection con, final String dbLinkName)
    {
        //no action
    }

    /**
     * Closes a jdbc Statement.
     *
     * @param stmt the statement
     */
    public void close(final Statement stmt)
    {
        if (stmt != null)
        {
            try
            {
                stmt.close();
            }
            catch (SQLException ex)
            {
                Logger.error(this, "Error closing JDBC statement.", ex);
            }
        }
    }
    
    /**
     * Closes a jdbc ResultSet.
     *
     * @param rs the result set
     */
    public void close(final ResultSet rs)
    {
        if (rs != null)
        {
            try
            {
                rs.close();
            }
            catch (SQLException ex)
            {
                Logger.error(this, "Error closing JDBC result set.", ex);
            }
        }
    }
    
    /**
     * Get first element of collection retrieved through JDBC query.
     *
     * @param con the connection
     * @param sqlQuery the sql statement to execute
     * @param bindValues the bind values
     * @return first object of the result set
     */
    public Object getObjectThroughJDBC(Connection con, String sqlQuery, Object[] bindValues)
    {
        Collection<Object> c = getCollectionThroughJDBC(con, sqlQuery, bindValues);
        // Returns null for an empty result, for an error before the first row, and for a first
        // value that is SQL NULL.
        return c.isEmpty() ? null : c.iterator().next();
    }

    /**
     * returns an Integer-number out of a specific SQL-Query
     *
     * @param aSqlStatement
     *            the statement to execute
     * @param aDataSourceName
     *            the name of the data source
     * @param bindValues
     *            the set of values that should be bound to the PreparedStatement
     * @return the result of the query
     */
    public int getSingleIntThroughJDBC(String aSqlStatement, String aDataSourceName, Object[] bindValues)
    {
        int result = -1;

        aSqlStatement = normalizeQuery(aSqlStatement);

        Logger.debug(this, "ISH-CORE-2601: Executing SQL: {} [binds: {}]",
            aSqlStatement, convertToString(bindValues));

        try (final RuntimeSensor sensor = createRuntimeSensor(aSqlStatement);
                        Connection con = getConnection(aDataSourceName);
                        PreparedStatement stmt = createStatement(con, aSqlStatement, bindValues);
                        ResultSet cursor = stmt.executeQuery())
        {
            // The result of next() is not checked. With no row, getString fails, the error is
            // logged and -1 is kept. A stored -1 therefore looks the same as a failure.
            cursor.next();
            result = Integer.parseInt(cursor.getString(1));
            Logger.debug(this, "JDBCQuery: result = {}", result);
            
        }
        catch (Exception ex)
        {
            Logger.error(this, "Error executing ''{}''.", aSqlStatement, ex);
        }

        return result;
    }

    /**
     * returns a Long-number out of a specific SQL-Query
     *
     * @param aSqlStatement
     *            the statement to execute
     * @param aDataSourceName
     *            the name of the data source
     * @param bindValues
     *            the set of values that should be bound to the PreparedStatement
     * @return the result of the query
     */
    public long getSingleLongThroughJDBC(String aSqlStatement, String aDataSourceName, Object[] bindValues)
    {
        long result = -1;
        try
        {
            // Only SQLRecoverableException leads to one retry, which obtains a connection again
            // through getConnection. All other errors are swallowed inside and give -1 with no
            // retry.
            result = executeSingleLongThroughJDBC(aSqlStatement, aDataSourceName, bindValues);
        }
        catch(SQLRecoverableException e)
        {
            // retry once on a recoverable error
            try
            {
                result = executeSingleLongThroughJDBC(aSqlStatement, aDataSourceName, bindValues);
            }
            catch(SQLRecoverableException e2)
            {
                // After the second recoverable failure, -1 is returned.
                Logger.error(this, "Error executing ''{}''.", aSqlStatement, e2);
            }
        }
        return result;
    }
    
    /**
     * returns a Long-number out of a specific SQL-Query
     *
     * @param aSqlStatement
     *            the statement to execute
     * @param aDataSourceName
     *            the name of the data source
     * @param bindValues
     *            the set of values that should be bound to the PreparedStatement
     * @return the result of the query
     * @throws SQLRecoverableException exception
     */
    protected long executeSingleLongThroughJDBC(String aSqlStatement, String aDataSourceName, Object[] bindValues) throws SQLRecoverableException {
        Long result = null;

        aSqlStatement = normalizeQuery(aSqlStatement);

        Logger.debug(this, "ISH-CORE-2601: Executing SQL: {} [binds: {}]",
            aSqlStatement, convertToString(bindValues));

        try (final RuntimeSensor sensor = createRuntimeSensor(aSqlStatement);
                        Connection con = getConnection(aDataSourceName);
                        PreparedStatement stmt = createStatement(con, aSqlStatement, bindValues);
                        ResultSet cursor = stmt.executeQuery())
        {
            cursor.next();
            // The first column is read as a string and parsed. An empty result, or a non-integral
            // value such as "2.5", ends up as -1.
            result = Long.valueOf(cursor.getString(1));
            Logger.debug(this, "JDBCQuery: result = {}", result);
            
        }
        catch(SQLRecoverableException e){
            // Recoverable errors are rethrown so the caller can retry. Every other exception is
            // logged and ends in -1.
            Logger.warn(this, "Error executing ''{}''.", aSqlStatement, e);
            throw e;
        }
        catch (Exception ex)
        {
            Logger.error(this, "Error executing ''{}''.", aSqlStatement, ex);
        }

        return result != null ? result.longValue() : -1;
    }
    
    /**
     * Returns the result of an SQL query in a List.
     *
     * @param aSqlStatement
     *            the sql statement to execute
     * @param aDataSourceName
     *            The name of the datasource used for connection
     * @return the statement result
     */
    public List<Object> getCollectionThroughJDBC(String aSqlStatement, String aDataSourceName)
    {
        List<Object> result = new ArrayList<>();

        try (Connection con = getConnection(aDataSourceName))
        {
            // The connection is opened and closed here, and no bind values are used.
            result = getCollectionThroughJDBC(con, aSqlStatement, null);
        }
        catch (Exception ex)
        {
            Logger.error(this, "Error executing ''{}''.", aSqlStatement, ex);
        }

        return result;
    }

    /**
     * Returns the result of an SQL query in a List.
     *
     * @param con
     *            the connection
     * @param aSqlStatement
     *            the sql statement to execute
     * @param bindValues
     *            that should be bound to the PreparedStatement
     * @return the statement result
     */
    public List<Object> getCollectionThroughJDBC(Connection con, String aSqlStatement, Object[] bindValues)
    {
        List<Object> result = new ArrayList<>();

        aSqlStatement = normalizeQuery(aSqlStatement);
        
        try
        (
            RuntimeSensor sensor = createRuntimeSensor(aSqlStatement);
            PreparedStatement stmt = createStatement(con, aSqlStatement, bindValues);
            ResultSet cursor = stmt.executeQuery();
        )
        {
            // Only the first column of each row is collected. On error the rows read so far are
            // returned and the error is logged. The passed connection stays open.
            while (cursor.next())
            {
                result.add(cursor.getObject(1));
            }
        }
        catch (Exception ex)
        {
            Logger.error(this, "Error executing ''{}''.", aSqlStatement, ex);
        }
        return result;
    }

    /**
     * Sends a non-select SQL statement through JDBC.
     *
     * @param aSqlStatement
     *            The SQL statement to execute
     * @param aDataSourceName
     *            The name of the datasource used for connection
     * @return {@code true} when execution was successful, {@code false} otherwise.
     */
    public boolean sendNonSelectSQLThroughJDBC(String aSqlStatement, String aDataSourceName)
    {
        boolean result = false;

        // The statement is neither normalized nor bound. true means only that execute returned
        // without an exception.
        try (final RuntimeSensor sensor = createRuntimeSensor(aSqlStatement);
             Connection con = getConnection(aDataSourceName);
             PreparedStatement stmt = con.prepareStatement(aSqlStatement);)
        {
        	stmt.execute();
        	result = true;
        }
        catch (Exception ex)
        {
            Logger.error(this, "Error executing ''{}''.", aSqlStatement, ex);
        }

        return result;
    }
    
    /**
     * Executes a stored procedure and switch on dbms_output while executing procedure.<br>
     * Retrieved dbms_output will be stored in StoredProcedureCallResult and may be logged.
     *
     * @param con
     *            Open connection to the database that should be used to execute the query
     * @param procedureCall
     *            Procedure to be called including all parameters, e.g. [package.]procedureName(:param1,:param2,...)
     * @param bindValues
     *            Values to bind to the statement
     * @return A result object that provides methods to easily deal with the different kinds of results (normal rows, result sets, errors...)
     * @see #executeStoredProcedure(Connection, String, Object...)
     */
    public StoredProcedureCallResult executeStoredProcedureWithDbmsOutput(Connection con, String procedureCall, Object[] bindValues)
    {
        // Output is enabled before the call and disabled in finally, even when enabling failed or
        // the call threw. The output is fetched only when enabling succeeded. Errors from enable
        // and disable are logged, not returned.
        try
        {
            // switch on dbms output
            final StoredProcedureCallResult dbmsOutput = enableDbmsOutput(con);

            // execute procedure
            final StoredProcedureCallResult result = executeStoredProcedure(con, procedureCall, bindValues);

            // get dbms log output
            if (dbmsOutput.isSuccess())
            {
                result.setDbmsOutput(getLogOutput(con));
            }
            return result;
        }
        finally
        {
            // switch off dbms output
            disableDbmsOutput(con);
        }
    }

    /**
     * Executes a stored function and switch on dbms_output while executing procedure.<br>
     * Retrieved dbms_output will be stored in StoredProcedureCallResult and may be logged.
     *
     * @param con
     *            Open connection to the database that should be used to execute the query
     * @param procedureCall
     *            Procedure to be called including all parameters, e.g. [package.]procedureName($1,$2,...)
     * @param sqlType
     *            The JDBC type of the result
     * @param bindValues
     *            Values to bind to the statement
     * @return A result object that provides methods to easily deal with the different kinds of results (normal rows, result sets, errors...)
     * @see #executeStoredProcedure(Connection, String, Object...)
     */
    public StoredFunctionCallResult executeStoredFunctionWithDbmsOutput(Connection con, String procedureCall, int sqlType, Object[] bindValues)
    {
        // Same sequence as the procedure variant, with the function's return value in the result.
        try
        {
            // switch on dbms output
            final StoredProcedureCallResult dbmsOutput = enableDbmsOutput(con);

            // execute procedure
            final StoredFunctionCallResult result = executeStoredFunction(con, procedureCall, sqlType, bindValues);

            // get dbms log output
            if (dbmsOutput.isSuccess())
            {
                result.setDbmsOutput(getLogOutput(con));
            }
            return result;
        }
        finally
        {
            // switch off dbms output
            disableDbmsOutput(con);
        }
    }

    /**
     * Enable dbms output
     *
     * @param con
     *            Open connection to the database that should be used to execute the procedure
     * @return the result of the procedure call
     */
    protected StoredProcedureCallResult enableDbmsOutput(Connection con)
    {
        final StoredProcedureCallResult result = executeStoredProcedure(con, "dbms_output.enable(buffer_size => NULL)");
        if (!result.isSuccess())
        {
            // A failure is logged and returned, not thrown, so callers must check isSuccess.
            result.log(LogScope.ERROR, "core", "core.Exception");
        }
        return result;
    }

    /**
     * Disable dbms output
     *
     * @param con
     *            Open connection to the database that should be used to execute the procedure
     * @return the result of the procedure call
     */
    protected StoredProcedureCallResult disableDbmsOutput(Connection con)
    {
        final StoredProcedureCallResult result = executeStoredProcedure(con, "dbms_output.disable()");
        if (!result.isSuccess())
        {
            result.log(LogScope.ERROR, "core", "core.Exception");
        }
        return result;
    }

    /**
     * Executes a stored database function, e.g. $1=FUNCTION($2)
     *
     * @param con
     *            Open connection to the database that should be used to execute the query
     * @param procedureCall
     *            Procedure to be called including all parameters, e.g. [package.]procedureName($1,$2,...)
     * @param sqlType
     *            The JDBC type of the result
     * @param bindValues
     *            Values to bind to the statement
     * @return A result object that provides methods to easily deal with the different kinds of results (normal rows, result sets, errors...)
     * @see #executeStoredProcedure(Connection, String, Object...)
     */
    public StoredFunctionCallResult executeStoredFunction(Connection con, String procedureCall, int sqlType, Object... bindValues)
    {
        final StoredFunctionCallResult result = execFunc(con, procedureCall, sqlType, bindValues);
        // Same single retry as for procedures. A failure without a reason is returned without a
        // retry.
        if (!result.isSuccess() && (null != result.getReason() && (Math.abs(result.getReason().getErrorCode()) == 4068 || Math.abs(result.getReason().getErrorCode()) == 6550)))
        {
            Logger.debug(this, "A called package was invalidated. Try to call it again!");
            return execFunc(con, procedureCall, sqlType, bindValues);
        }
        return result;
    }

    /**
     * Executes a stored database function, e.g. $1=FUNCTION($2), that returns a boolean result. This implementation
     * delegates to {@link #executeStoredFunction(Connection, String, int, Object...)}; subclasses may overwrite this
     * method if the database needs a conversion of boolean results.
     *
     * @param con
     *            Open connection to the database that should be used to execute the query
     * @param procedureCall
     *            Procedure to be called including all parameters, e.g. [package.]procedureName($1,$2,...)
     * @param sqlType
     *            The JDBC type of the result
     * @param bindValues
     *            Values to bind to the statement
     * @return A result object that provides methods to easily deal with the different kinds of results (normal rows, result sets, errors...)
     * @see #executeStoredFunction(Connection, String, int, Object...)
     */
    public StoredFunctionCallResult executeStoredBooleanFunction(Connection con, String procedureCall, int sqlType, Object... bindValues)
    {
        return executeStoredFunction(con, procedureCall, sqlType, bindValues);
    }

    /**
     * Executes the function and returns the result.
     *
     * @param con
     *            the open connection to the database
     * @param procedureCall
     *            the procedure call
     * @param sqlType
     *            the sql type
     * @param bindValues
     *            the bind values
     * @return the execution result
     */
    private StoredFunctionCallResult execFunc(Connection con, String procedureCall, int sqlType, Object... bindValues)
    {
        procedureCall = normalizeFunctionCall(procedureCall);

        Logger.debug(this, "ISH-CORE-2580: Executing PL/SQL: {} [binds: {}]", procedureCall, convertToString(bindValues));
        try (final RuntimeSensor sensor = createRuntimeSensor(procedureCall))
        {
            try (CallableStatement stmt = createFunctionStmt(con, procedureCall, sqlType, bindValues))
            {
                // execute() returns true when the call produced a result set. Its rows are then
                // returned instead of the out parameter.
                if (stmt.execute())
                {
                    return new StoredFunctionCallResult(processResultSet(stmt.getResultSet()),
                                    sensor != null ? sensor.getRuntime() : 0, getMessages(con, stmt));
                }

                // Otherwise the function value is read from out parameter 1.
                final Object result = stmt.getObject(1);
                return new StoredFunctionCallResult(result, sensor != null ? sensor.getRuntime() : 0, (String) null);
            }
        }
        catch (SQLException ex)
        {
            // Failures are returned with runtime 0 rather than thrown.
            return new StoredFunctionCallResult(0, ex);
        }
    }

    /**
     * Changes the specified function to a jdbc notation string.
     *
     * @param procedureCall
     *            the procedure call
     * @return the jdbc function
     */
    protected String normalizeFunctionCall(String procedureCall)
    {
        return normalizeProcedureCall(procedureCall);
    }
    
    /**
     * Executes a stored procedure.
     *
     * @param con
     *            Open connection to the database that should be used to execute the query
     * @param procedureCall
     *            Procedure to be called including all parameters, e.g. [package.]procedureName(:param1,:param2,...)
     * @param bindValues
     *            Values to bind to the statement
     * @return A result object that provides methods to easily deal with the different kinds of results (normal rows, result sets, errors...)
     */
    public StoredProcedureCallResult executeStoredProcedure(Connection con, String procedureCall, Object... bindValues)
    {
        final StoredProcedureCallResult result = execProc(con, procedureCall, bindValues);
        // A failure with error code 4068 or 6550, of either sign, is retried exactly once and
        // logged as an invalidated package. The second result is returned whatever its outcome.
        if (!result.isSuccess() && (Math.abs(result.getReason().getErrorCode()) == 4068 || Math.abs(result.getReason().getErrorCode()) == 6550))
        {
            Logger.debug(this, "A called package was invalidated. Try to call it again!");
            return execProc(con, procedureCall, bindValues);
        }
        return result;
    }

    /**
     * Changes the specified procedure to a jdbc notation string.
     *
     * @param procedureCall
     *            the procedure call
     * @return the jdbc procedure
     */
    protected String normalizeProcedureCall(String procedureCall)
    {
        return procedureCall;
    }

    /**
     * Executes the procedure and returns the result as a {@link StoredProcedureCallResult}.
     *
     * @param con
     *            the open connection to the database
     * @param procedureCall
     *            the procedure call
     * @param bindValues
     *            the bind values
     * @return the execution result
     */
    private StoredProcedureCallResult execProc(Connection con, String procedureCall, Object... bindValues)
    {
        // Normalization goes through getInstance(), so the instance registered in the object graph
        // decides the call syntax, even when this method runs on a different instance.
        procedureCall = getInstance().normalizeProcedureCall(procedureCall);

        CallableStatement stmt = null;

        Logger.debug(this, "ISH-CORE-2572: Executing PL/SQL: {} [binds: {}]", procedureCall, convertToString(bindValues));
        try (final RuntimeSensor sensor = createRuntimeSensor(procedureCall))
        {
            stmt = createProcedureCall(con, procedureCall, bindValues);
            if (stmt.execute())
            {
                return new StoredProcedureCallResult(processResultSet(stmt.getResultSet()),
                    sensor != null ? sensor.getRuntime() : 0, getMessages(con, stmt));
            }
            else
            {
                return new StoredProcedureCallResult(true, sensor != null ? sensor.getRuntime() : 0, getMessages(con, stmt));
            }
        }
        catch (SQLException ex)
        {
            // stmt is still null here if preparing the call failed, and getMessages then reports
            // only connection warnings.
            return new StoredProcedureCallResult(false, 0, "execProc(" + procedureCall + ") failed to execute: "
                                            + getMessages(con, stmt), ex);
        }
        finally
        {
            if (null != stmt)
            {
                try
                {
                    stmt.close();
                    stmt = null;
                }
                catch (SQLException e)
                {
                    Logger.error(this, "Error while close statement.", e);
                }
            }
        }
    }

    /**
     * Reads out all messages (including warnings) that are bound to a connection, to a statement and to the execution in general.
     *
     * @param con
     *            the connection the statement was executed on
     * @param statement
     *            the statement to get the log messages from
     * @return all messages as a single string
     */
    protected String getMessages(Connection con, Statement statement)
    {
        try
        {
            // Connection warnings come first, then statement warnings, with no separator between
            // the two groups. A SQLException while reading returns a message text instead of
            // throwing.
            final StringBuilder result = new StringBuilder(10);

            // con may be null, e.g. when function/procedure is located on different
            // database
            if (null != con)
            {
                result.append(getMessage(con.getWarnings()));
            }

            // statement may be null
            if (null != statement)
            {
                result.append(getMessage(statement.getWarnings()));
            }
            return result.toString();
        }
        catch (SQLException e)
        {
            return "Exception while read messages: " + e.getMessage();
        }
    }

    /**
     * Get all messages from the warnings provided. Warnings are given as a linked list inside the actual warning object. Therefore the list of warning will
     * be followed until no more warnings are available.
     *
     * @param sqlWarning
     *            the warning to get messages from
     * @return all contained messages
     */
    protected String getMessage(SQLWarning sqlWarning)
    {
        final StringBuilder s = new StringBuilder(10);
        while (null != sqlWarning)
        {
            // Warnings in one chain are separated by newlines, and the whole text is trimmed. A
            // null warning gives "".
            s.append(sqlWarning.getMessage());
            sqlWarning = sqlWarning.getNextWarning();
            if (null != sqlWarning)
            {
                s.append("\n");
            }
        }

        return s.toString().trim();
    }

    /**
     * Executes a SELECT query with the given statement


     * @param query
     *            the query to execute
     * @param bindValues
     *            the bind values
     * @return The result table containing the returned rows
     * @throws SQLException
     *             in case of failure
     */
    public List<Object[]> executeQuery(Connection con, String query, Object[] bindValues) throws SQLException
    {
        query = normalizeQuery(query);

        try (final RuntimeSensor sensor = createRuntimeSensor(query);
             PreparedStatement stmt = createStatement(con, query, bindValues);
             ResultSet rs = stmt.executeQuery())
        {
            return processResultSet(rs);
        }
    }

    /**
     * Executes a SELECT query with the given statement
     *
     * @param query
     *            the query to execute
     * @param timeout
     *            maximum timeout to fetch result set
     * @param bindValues
     *            the bind values
     * @return The result table containing the returned rows
     * @throws SQLException
     *             in case of failure
     */
    public List<Object[]> executeQuery(Connection con, String query, int timeout, Object[] bindValues) throws SQLException
    {
        query = normalizeQuery(query);

        try (final RuntimeSensor sensor = createRuntimeSensor(query);
             PreparedStatement stmt = createStatement(con, query, bindValues);)
        {
            // The timeout is in seconds and is set before execution; under JDBC, 0 means no limit.
            stmt.setQueryTimeout(timeout);
            
            try(ResultSet rs = stmt.executeQuery())
            {
                return processResultSet(rs);
            }
        }
    }

    /**
     * Some specification converter e.g. for oracle replace ':' with '$
     *
     * @param query
     *            query to check
     * @return normalized query
     */
    protected String normalizeQuery(String query)
    {
        return query;
    }

    /**
     * Executes an INSERT, UPDATE or DELETE query.
     *
     * @param con
     *            the opened conection
     * @param query
     *            the query to execute
     * @param bindValues
     *            the bind values
     * @return The number of changed records, if {@code bindValues} contains more than one entry, the amount is aggregated - if the query execution fails with
     *         exception. Used {@code bindValues} example: {@code new Object[][] {{1,"One"},{2,"Two"}}}
     * @throws SQLException
     *             in case of failure
     */
    public int execute(Connection con, String query, Object[][] bindValues) throws SQLException
    {
        return execute(con, query, bindValues, true);
    }

    /**
     * Executes an INSERT, UPDATE or DELETE query.
     *
     * @param con
     *            the opened conection
     * @param query
     *            the query to execute
     * @param bindValues
     *            the bind values
     * @param valueCorrection
     *            {@code true} means that bindValues are converted from oracle to database specification
     * @return The number of changed records, if {@code bindValues} contains more than one entry, the amount is aggregated - if the query execution fails with
     *         exception. Used {@code bindValues} example: {@code new Object[][] {{1,"One"},{2,"Two"}}}
     * @throws SQLException
     *             in case of failure
     */
    @SuppressWarnings("nls")
    public int execute(final Connection con, final String query, final Object[][] bindValues, final boolean valueCorrection) throws SQLException
    {
        // This method neither normalizes the query nor commits.
        try (final RuntimeSensor sensor = createRuntimeSensor(query);
                        PreparedStatement stmt = con.prepareStatement(query);)
        {
            int affectedRows = 0;

            // Each bind row is bound onto the same prepared statement and executed separately, and
            // the update counts are summed. Two rows that change one record each return 2. A
            // failing row throws, and rows executed before it are not undone here.
            if (bindValues != null && bindValues.length > 0)
            {
                for (int j = 0; j < bindValues.length; j++)
                {
                    setBindValues(stmt, bindValues[j], 1, valueCorrection);
                    Logger.debug(this, "Executing SQL: {} [binds: {}]", query, convertToString(bindValues[j]));
                    affectedRows = affectedRows + stmt.executeUpdate();
                }
            }
            else
            {
                // Null or empty binds run the statement once without parameters.
                Logger.debug(this, "Executing SQL: {}", query);
                affectedRows = stmt.executeUpdate();
            }
            return affectedRows;
        }
    }

    /**
     * Wrapper method for {@link #execute(Connection, String, Object[][])}. Should be used if one needs to execute a query in an autonomous transaction (committ
     * will be made right after the execution of the query. Does not use or commit any previous transactions).
     *
     * @param con the con
     * @param query the query to execute
     * @param bindValues  Values to bind to the statement
     * @return the amount of changed data
     * @throws SQLException the SQL exception
     */
    public int executeInAutonomousTransaction(Connection con, String query, Object[] bindValues) throws SQLException
    {
        // The statement runs on a connection taken from the default data source, so it commits
        // independently of any transaction on the caller's connection.
        try (final Connection actualCon = getConnection(null))
        {
            try
            {
                Object[][] params = null;
                // A single bind row is wrapped as a one-row matrix. Null stays null, and the
                // statement then runs once without binds.
                if (bindValues != null)
                {
                    params = new Object[1][bindValues.length];
                    params[0] = bindValues;
                }
                final int result = execute(actualCon, query, params);
                actualCon.commit();
                return result;
            }
            catch (SQLException ex)
            {
                // Rollback happens only for SQLException. The exception is rethrown, and the try
                // block closes the connection.
                actualCon.rollback();
                throw ex;
            }
        }
    }

    /**
     * Get JDBC connection from datasource. If no datasource name is given, the default datasource is used.
     *
     * @param dataSourceName
     *            name of the datasource
     * @return a connection from the requested datasource, or the connection set for tests if there is one
     * @throws SQLException
     *             connection handling may throw a SQL exception
     */
    public Connection getConnection(final String dataSourceName) throws SQLException
    {
        // A connection set by setConnectionForTest is returned for every data source name,
        // including null, and no pool connection is taken.
        if (null != connection)
        {
            return connection;
        }

        final JDBCDataSourceMgr mgr = getJDBCDataSourceMgr();
        // A null name selects the data source manager's default.
        final Connection con = dataSourceName != null ? mgr.getConnection(dataSourceName) : mgr.getConnection();

        // Only connections of the ORM JDBCConnection type get the commit-before-close flag. Other
        // connections are returned as the manager provides them.
        if (con instanceof JDBCConnection)
        {
            ((JDBCConnection) con).setCommitBeforeClose(true);
        }

        return con;
    }

    /**
     * Sets the connection for tests.
     *
     * @param connection
     *            the connection
     */
    public void setConnectionForTest(final Connection connection)
    {
        Logger.warn(this, "!! setConnectionForTest(connection) called. Allowed in JUnit tests only.");
        this.connection = connection;
    }
    
    /**
     * Returns the name of the default data source that must be used by a cartridge.
     *
     * @param cartridgeName
     *            the name of the cartridge for which the default data source should be found
     * @return the default data source name
     */
    public String getDataSourceName(String cartridgeName)
    {
        // Every cartridge gets the same default data source name here.
        return "beehive:comp/env/jdbc/core/defaultDB";
    }

    /**
     * Get information about the connected database.
     *
     * @param dataSourceName
     *            the name of the datasource that is connected to the database
     * @return database info
     */
    public DataSourceInfoInternal getDataSourceInfo(String dataSourceName)
    {
        return (DataSourceInfoInternal) getJDBCDataSourceMgr().getDataSourceInfo(dataSourceName);
    }

    /**
     * Sets the currently used application ("MODULE"). This method is invoked by pipelines to provide the SQL-Layer with detailled information about the
     * currently executed pipeline.
     *
     * @param con
     *            the connection
     * @param moduleName
     *            the module name
     * @param action
     *            the action
     * @throws SQLException in case of failure
     */
    public void setModule(Connection con, String moduleName, String action) throws SQLException
    {
        if (moduleName == null)
        {
            // resetModule runs first, but execution continues, so set_module is still called
            // afterwards with a null module name.
            resetModule(con);
        }

        final String callConfig = ConfigurationMgr.getString("cyrinor.jdbc.setModule", "on"); //$NON-NLS-1$ //$NON-NLS-2$
        // Both "on" and "onRequestOnly" set client info and module, and any other value skips
        // them. resetModule acts only on "on".
        if (StringUtils.equals(callConfig, "on") || StringUtils.equals(callConfig, "onRequestOnly"))  //$NON-NLS-1$//$NON-NLS-2$
        {
            executeStoredProcedure(con, "dbms_application_info.set_client_info(?)", getClientInfo()); //$NON-NLS-1$
            // Without an action, the current thread name is sent. Failures end up in the ignored
            // result objects and are not thrown.
            executeStoredProcedure(con, "dbms_application_info.set_module(?, ?)", moduleName, (action == null ? Thread.currentThread().getName() : action)); //$NON-NLS-1$
        }
    }

    /**
     * Resets the module set in {@link #setModule(Connection, String, String)}.
     *
     * @param con
     *            the connection
     * @throws SQLException in case of failure
     */
    @SuppressWarnings({ "null", "nls" })
    public void resetModule(Connection con) throws SQLException
    {
        final String callConfig = ConfigurationMgr.getString("cyrinor.jdbc.setModule", "on"); //$NON-NLS-1$ //$NON-NLS-2$
        if (StringUtils.equals(callConfig, "on")) //$NON-NLS-1$
        {
            executeStoredProcedure(con, "dbms_application_info.set_module(null, null)"); //$NON-NLS-1$
        }
    }

    /**
     * Sets the current "module action". This method can be used to store the actual URL or workflow node item.
     *
     * @param con
     *            the connection
     * @param name
     *            the action name
     * @throws SQLException in case of failure
     */
    public void setAction(Connection con, String name) throws SQLException
    {
        if (name != null)
        {
            executeStoredProcedure(con, "dbms_application_info.set_action(?)", name); //$NON-NLS-1$
        }
        else
        {
            // A null action is written as a SQL literal instead of a bound value.
            executeStoredProcedure(con, "dbms_application_info.set_action(null)"); //$NON-NLS-1$
        }
    }
    
    /**
     * Reads the dbms output line by line from the given CLOB.
     *
     * @param clob
     *            the CLOB holding the dbms output
     * @return the dbms output
     * @throws SQLException
     *             the SQL exception
     */
    @SuppressWarnings("nls")
    private String getDbmsOutput(Clob clob) throws SQLException
    {
        StringBuffer result = new StringBuffer();

        try
           (
            BufferedReader reader = new BufferedReader(clob.getCharacterStream());
           )
        {
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                // Every line, including the last, ends with '\n'. On a read error, the lines read
                // so far are returned.
                result.append(line).append('\n');
            }
        }
        catch (IOException ex)
        {
            Logger.debug(this, "logging of stored procedure fails: {}", ex.getMessage());
        }
        return result.toString();
    }

    /**
     * Gets a generated client string as identification string for the client (this server). The client string looks like following:
     * <pre>
     *     &lt;HOST|IP&gt;-&lt;ServerIdentifier&gt;-&lt;ServerName&gt;
     * </pre>
     * @return generated client identification string
     */
    public synchronized String getClientInfo()
    {
        // Computed once and cached. The method is synchronized, so concurrent first calls build
        // the value only once.
        if (clientInfo == null)
        {
            final String serverName = ServerEnvironment.getInstance().getServerName(); //$NON-NLS-1$
            String hostName = ServerEnvironment.getInstance().getHostName(); //$NON-NLS-1$
            final String instID = ServerEnvironment.getInstance().getInstallationID(); //$NON-NLS-1$

            // Try replacing host name with internet address because of limit of 30 chars
            if (hostName.length() > 30)
            {
                // Host names longer than 30 characters are replaced by the local address.
                hostName = NetUtils.getLocalHostAddress();
            }
            // Example: host "web01", an installation ID of 36 characters and server "app1" give
            // 5+1+36+1+4 = 47 characters, which is kept.
            clientInfo = hostName + '-' + instID + '-' + serverName;

            // fallback on serverName if length is over (64)63
            if (clientInfo.length() > (64-1))
            {
                // Above 63 characters only the server name is used; it is not cut to any length.
                clientInfo = serverName;
            }
        }
        return clientInfo;
    }
    
    /**
     * Statement creation for the query helpers. Binds always use value correction here.
     */
    protected PreparedStatement createStatement(Connection con, String aSQLStatement, Object[] bindValues) throws SQLException
    {
        PreparedStatement result = con.prepareStatement(aSQLStatement);
        setBindValues(result, bindValues, 1, true);
        return result;
    }


    /**
     * Index 1 is the registered return value, so bind values start at index 2. For "f(?, ?)" the
     * call becomes "{? = call f(?, ?)}" and the two values land at indexes 2 and 3.
     */
    protected CallableStatement createFunctionStmt(Connection con, String procedureCall, int sqlType, Object[] bindValues) throws SQLException
    {
        CallableStatement result = con.prepareCall("{? = call " + procedureCall + "}");
        result.registerOutParameter(1, sqlType);
        setBindValues(result, bindValues, 2, true);
        return result;
    }

    /**
     * A procedure call has no return placeholder, so binds start at index 1.
     */
    private CallableStatement createProcedureCall(Connection con, String procedureCall, Object[] bindValues) throws SQLException
    {
        CallableStatement result = con.prepareCall("{call " + procedureCall + "}");
        setBindValues(result, bindValues, 1, true);
        return result;
    }

    /**
     * Fill placeholders in prepared queries

     *
     * @param stmt
     *            PreparedStatement that will be filled
     * @param bindValues
     *            Array of objects that will be injected into the sql statement
     * @param start
     *            Define start index, this is needed for callableStatements that occupy index 1 already
     * @param valueCorrection
     *            {@code true} means that bindValues are converted from oracle to database specification
     * @throws SQLException
     *             throws
     */
    public void setBindValues(PreparedStatement stmt, Object[] bindValues, int start, boolean valueCorrection) throws SQLException
    {
        if (bindValues == null)
        {
            return;
        }
        // Placeholders are filled in array order, starting at start. A null array binds nothing.
        int parameterIndex = start;
        
        for (Object bindValue : bindValues)
        {
            if (!valueCorrection)
            {
                // Without correction only BigDecimal gets a typed setter. Dates go to the driver
                // through setObject.
                if (bindValue instanceof BigDecimal) {
                    stmt.setBigDecimal(parameterIndex, (BigDecimal) bindValue );
                }
                else {
                    stmt.setObject(parameterIndex, bindValue );
                }
            } else {
                // Timestamp is tested before Date because Timestamp is a Date subclass. The Date
                // branch rebuilds the value from getTime(), which keeps only milliseconds and
                // would drop nanoseconds.
                if (bindValue instanceof Timestamp) {
                    // With correction, timestamps are written with a calendar in the timeZone
                    // field (GMT), independent of the JVM default zone.
                    stmt.setTimestamp(parameterIndex, (Timestamp) bindValue, Calendar.getInstance(timeZone));
                }
                else if (bindValue instanceof Date) {
                    // java.sql.Date and java.sql.Time are Date subclasses as well, so with
                    // correction they are also bound as timestamps.
                    Timestamp t = new Timestamp(((Date) bindValue).getTime());
                    stmt.setTimestamp(parameterIndex, t, Calendar.getInstance(timeZone));
                } else if (bindValue instanceof BigDecimal) {
                    stmt.setBigDecimal(parameterIndex, (BigDecimal) bindValue );
                }
                else {
                    stmt.setObject(parameterIndex, bindValue );
                }
            }
            parameterIndex++;
        }
    }

    private String convertToString(Object[] bindValues)
    {
       if (bindValues == null || bindValues.length == 0)
       {
           return "";
       }
       // Used only for log output. Null entries appear as "null".
       return Arrays.stream(bindValues).map(obj -> String.valueOf(obj)).collect(Collectors.joining(", "));
    }

    protected List<Object[]> processResultSet(ResultSet rs) throws SQLException
    {
        List<Object[]> columns = new ArrayList<Object[]>();
        // A null result set yields an empty list. Each row becomes an array with one entry per
        // column, where index i holds column i+1. The result set is closed here even when reading
        // fails, and JDBC allows callers to close it again.
        if(null != rs)
        {
            try 
            {
                while (rs.next()) {
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for(int i = 0; i < row.length; ++i) {
                        row[i] = rs.getObject(i+1);
                    }
                    columns.add(row);
                }
            } 
            finally 
            {
                rs.close();
            }
        }
        return columns;
    }
    
    /**
     * Gets the log output from the database.
     *
     * @param con
     *            the con
     * @return the log output
     */
    protected String getLogOutput(Connection con)
    {
        // Never throws. A failed call returns the reason message, and any other error returns a
        // text starting with "Error getting dbms_output".
        try
        {
            final StoredFunctionCallResult result;
            result = executeStoredFunction(con, "sql_util.get_log_output", Types.CLOB);
            if (result.isSuccess())
            {
                return getDbmsOutput((Clob) result.getResult());
            }
            return result.getReason().getMessage();
        }
        catch (Exception ex)
        {
            return "Error getting dbms_output: " + ex.getMessage();
        }
    }

    private void setStreamsTag(Connection con, String tag)
    {
        QueryMgr queryMgr = (QueryMgr) NamingMgr.getInstance().lookupManager("QueryMgr");
        QueryContext context = new QueryContext();
        context.setJDBCConnection(con);
        Query queryTag = queryMgr.loadQuery("database/OracleStreamsTagSet");
        // With a null tag, the Tag parameter is not set before the update query runs.
        if (null == tag)
        {
            Logger.debug(this, "Turning Streams off");
        }
        else
        {
            queryTag.setParameter("Tag", tag);// Hex-value => Stream Tag is active
            Logger.debug(this, "Turning Streams on");
        }
        Logger.debug(this, "Setting Streams Tag to {}", tag);
        queryMgr.executeUpdateQuery(queryTag, context);
    }

    /**
     * Turn Oracle Streams on by setting the streams tag to null for the given connection. It tries to query
     * {@link ConfigurationMgr}.getInstance().getConfiguration().getString("IS_DATA_CENTER"). If this is not set or
     * empty, it does nothing.
     *
     * @param con the open con
     */
    @Deprecated
    public void turnStreamsOn(Connection con)
    {
        String tag = ConfigurationMgr.getInstance().getConfiguration().getString("IS_DATA_CENTER");
        Logger.debug(this, "Trying to turn Streams on");
        // Nothing changes when IS_DATA_CENTER is missing or empty.
        if (null != tag && false == tag.isEmpty())
        {
            setStreamsTag(con, null);// set to null => Stream Tag is inactiv
        }
        else
        {
            Logger.debug(this, "IS_DATA_CENTER is not set or empty");
        }
    }

    /**
     * Turn Oracle Streams off by setting the streams tag to the hex value of
     * {@link ConfigurationMgr}.getInstance().getConfiguration().getString("IS_DATA_CENTER"), which is not allowed to be null or empty.
     *
     * @param con the connection that should be streams off
     */
    @Deprecated
    public void turnStreamsOff(Connection con)
    {
        String tag = ConfigurationMgr.getInstance().getConfiguration().getString("IS_DATA_CENTER");
        Logger.debug(this, "Trying to turn Streams off");
        if (null != tag && false == tag.isEmpty())
        {
            char[] tagChars = tag.toCharArray();
            StringBuilder tagHex = new StringBuilder();
            for (int i = 0; i < tagChars.length; i++)
            {
                // Each character becomes its hex code without padding, so "AB" gives "4142".
                tagHex.append(Integer.toHexString(tagChars[i]));
            }
            Logger.debug(this, "Streams Tag={}, Hex={}", tag, tagHex.toString());
            setStreamsTag(con, tagHex.toString());
        }
    }
    
    /**
     * Builds and runs one CREATE TABLE statement from the description, then closes the passed
     * connection, so the caller must not use that connection afterwards.
     */
    public void executeCreateTable(Connection connection, TableDescription tableDescription) throws SQLException
    {
        TypeMapping tm = NamingMgr.getObjectGraph().getInstance(TypeMapping.class);
        String indexTablespace = ConfigurationMgr.getInstance().getConfiguration().getString(
                        "cyrinor.jdbc.tablespaces.index", "");
        StringBuilder lobStorageBuffer = new StringBuilder();
        StringBuilder primaryKeyBuffer = new StringBuilder();
        StringBuilder buffer = new StringBuilder();
        
        buffer.append("CREATE TABLE ");
        buffer.append(tableDescription.getTableName());
        buffer.append(" (");
        
        List<ColumnDescription> columnDescriptions = tableDescription.getColumnDescriptions();
        
        for(int i = 0; i < columnDescriptions.size(); i++)
        {
            ColumnDescription columnDescription = columnDescriptions.get(i);
            buffer.append(columnDescription.getColumnName());
            buffer.append(" ");
            
            ColumnType jdbcType = columnDescription.getColumnType();
            ColumnType databaseType = tm.getDatabaseType(jdbcType);
            
            // A JDBC type with no database mapping aborts with ORMException before any SQL is
            // sent.
            if(databaseType == null)
            {
                throw new ORMException("Cannot convert JDBC type " + jdbcType + " into database type using type mapping " + tm.getClass().getName());
            }
            
            buffer.append(databaseType.getType());
            buffer.append(columnDescription.isRequired() ? " NOT NULL" : " NULL");
            
            // Every column, including the last, ends with ", " because the PRIMARY KEY clause is
            // always appended after the column list.
            buffer.append(", ");
            
            if(columnDescription.isPrimaryKey())
            {
                if(primaryKeyBuffer.length() > 0)
                {
                    primaryKeyBuffer.append(", ");
                }
                
                primaryKeyBuffer.append(columnDescription.getColumnName());
            }
            
            lobStorageBuffer.append(getLOBStorageClause(tableDescription, columnDescription) + " ");
        }
        
        buffer.append("PRIMARY KEY(");
        buffer.append(primaryKeyBuffer);
        // Both branches close two parentheses, first the key list and then the column list. With
        // key columns A and B and index tablespace IDX this gives "PRIMARY KEY(A, B) USING INDEX
        // TABLESPACE IDX) ". Without a tablespace it gives "PRIMARY KEY(A, B)) ".
        buffer.append(StringUtils.isNotBlank(indexTablespace) ? ") USING INDEX TABLESPACE " + indexTablespace + ") " : ")) ");
        // LOB storage clauses follow the closing parenthesis, one per LOB column, separated by
        // spaces.
        buffer.append(lobStorageBuffer.toString());
        
        String createTableSQL = buffer.toString();
        Logger.trace(this, createTableSQL);
        
        // Closing here ends the caller's connection whether the statement succeeds or throws.
        try (Connection con = connection)
        {
            execute(con, createTableSQL, (Object[][])null);
        }
    }
    
    /**
     * Get LOBs Storage Clause. Only LOB column types get a storage clause;
     * for all other columns an empty LOB storage clause is returned.
     *
     * @param tableDescription table description
     * @param columnDescription column description to generate the appropriate LOB storage clause
     * @return LOB storage clause
     */
    public String getLOBStorageClause(TableDescription tableDescription, ColumnDescription columnDescription)
    {
        String lobStorageKey = "cyrinor.database.oracle.lob.storageClause";
        String lobStorageDefaultValue = "LOB ({0}) STORE AS SECUREFILE";
        String delimiter = ".";
        String columnConfigRegex = "";
        String tableConfigRegex = "";
        String lobStorageClause = "";
        boolean tableMatch = false;
        boolean tableAndColumnMatch = false;
        String tableName = tableDescription.getTableName().toUpperCase();
        String columnName = columnDescription.getColumnName().toUpperCase();
        String tabColKeyPrefix = lobStorageKey + delimiter;
        
        // Only BLOB and CLOB columns get a clause. Every other type returns an empty string, which
        // the caller still appends followed by a space.
        switch (columnDescription.getColumnType().getTypeName())
        {
            case "BLOB":
            case "CLOB":
                // priority of key: <table|columns> > <table> > default
                String defaultConfig = ConfigurationMgr.getInstance().getConfiguration().getString(lobStorageKey, lobStorageDefaultValue);
                String tableConfig = ConfigurationMgr.getInstance().getConfiguration().getString(lobStorageKey + delimiter + tableName);
                String columnConfig = ConfigurationMgr.getInstance().getConfiguration().getString(lobStorageKey + delimiter + tableName + delimiter + columnName);
                
                // Regex keys are scanned only when neither the exact key "<prefix>.<TABLE>" nor
                // "<prefix>.<TABLE>.<COLUMN>" has a non-blank value. Table and column names are
                // upper-cased before the lookup, so exact keys must use upper case.
                if (StringUtils.isBlank(tableConfig) && StringUtils.isBlank(columnConfig))
                {
                    // iterate over Configuration to find keys that might match
                    for (String key : ConfigurationMgr.getInstance().getConfiguration().getKeys())
                    {
                        // The prefix ends with the delimiter, so the bare default key never enters
                        // the scan. The rest of the key is split on "." and each part is used as a
                        // regular expression against the whole upper-cased name. A regex that
                        // contains a literal dot is split apart and ends in the default branch.
                        if (key.startsWith(tabColKeyPrefix))
                        {
                            // use the part after the key prefix
                            String[] keyParts = key.substring(tabColKeyPrefix.length()).split("\\" + delimiter);
                            switch (keyParts.length)
                            {
                                case 1:
                                    tableConfigRegex = keyParts[0];
                                    tableMatch = tableName.matches(tableConfigRegex);
                                    break;
                                case 2:
                                    tableConfigRegex = keyParts[0];
                                    columnConfigRegex = keyParts[1];
                                    tableAndColumnMatch = tableName.matches(tableConfigRegex) && columnName.matches(columnConfigRegex);
                                    break;
                                default:
                                    Logger.error(this, "Unexpected length of keyParts! Only 1 or 2 was expected, but it was {} for the key {}", keyParts.length, key);
                                    break;
                            }
                            // break if configuration was found
                            if (tableMatch || tableAndColumnMatch)
                            {
                                // The first matching key ends the scan. When several regex keys
                                // fit, the winner depends on the order in which getKeys returns
                                // them.
                                break;
                            }
                        }
                    }
                }
                
                // only read the value with the matching regex once from Configuration
                tableConfig = tableMatch ? ConfigurationMgr.getInstance().getConfiguration().getString(tabColKeyPrefix + tableConfigRegex) : tableConfig;
                columnConfig = tableAndColumnMatch ? ConfigurationMgr.getInstance().getConfiguration().getString(tabColKeyPrefix + tableConfigRegex + delimiter + columnConfigRegex) : columnConfig;
                
                // Precedence is the column value, then the table value, then the default. For
                // example, with only the key "<prefix>.T_.*" set, table T_DOC takes that key's
                // value.
                String lobConfig = StringUtils.isNotBlank(columnConfig) ? columnConfig : StringUtils.isNotBlank(tableConfig) ? tableConfig : defaultConfig;
                // MessageFormat replaces {0} with the upper-cased column name, so the default for
                // column DATA gives "LOB (DATA) STORE AS SECUREFILE". Single quotes in a
                // configured value are MessageFormat quote characters and must be doubled to
                // appear literally.
                lobStorageClause = MessageFormat.format(lobConfig, columnName);
                
                break;
            default:
                // no lob storage clause
                break;
        }
        
        return lobStorageClause;
    }
    
    public void commentTable(Connection con, String tableName, ClassDescription classDescription, Cartridge cartridge) throws SQLException
    {
        // The package name is appended after ":" only when
        // cyrinor.database.comment.addPackageName is true, giving for example
        // "cartridge:pkg.name".
        String packageName = ConfigurationMgr.getInstance().getConfiguration().getBoolean("cyrinor.database.comment.addPackageName", false) ? 
                        ":" + classDescription.getPersistentClass().getPackage().getName() : "";
        JDBCUtils.execute(con, "COMMENT ON TABLE " + tableName + " IS '" + cartridge.getName() + packageName + "'");
    }
    
    public void mergeEnfinityTable(Connection con, String tableName, Cartridge cartridge) throws SQLException
    {
        StringBuilder version = new StringBuilder(cartridge.getVersion());

        // The version is the cartridge version plus "." and the build when a build is set, so
        // "7.10" and "3" give "7.10.3".
        if (!cartridge.getBuild().isEmpty())
        {
                version.append(".").append(cartridge.getBuild());
        }

        // Rows are keyed by table name, compared case-insensitively, plus the exact version. An
        // existing row only gets oca incremented and lastModified set. A new version inserts a new
        // row with oca 0.
        JDBCUtils.execute(con, " MERGE INTO enfinitytable d"
                + " USING (SELECT ? AS tableName, ? AS cartridgeName, ? AS version FROM dual) s "
                + "   ON (UPPER(d.tablename) = UPPER(s.tablename) AND d.version = s.version) "
                + " WHEN MATCHED "
                + "    THEN UPDATE SET d.oca = d.oca+1 , d.lastModified = SYS_EXTRACT_UTC(SYSTIMESTAMP) "
                + " WHEN NOT MATCHED THEN INSERT (tableName, cartridgeName, version, lastModified, comments, oca) "
                + "                       VALUES (s.tableName, s.cartridgeName, s.version, SYS_EXTRACT_UTC(SYSTIMESTAMP), NULL, 0)",
                tableName, cartridge.getName(), version.toString());
        // Commits on the caller's connection, including any earlier work on it.
        con.commit();
    }
    
    public String getTimestamp()
    {
        return "UTCTIMESTAMP()";
    }
    
    public String getHeartBeatCommand()
    {
        return "select 1 from dual";
    }
    
    public String sqlFunction(String name, Object... parts)
    {
        // Parts are joined by commas without spaces, so ("COALESCE", "a", 0) gives
        // "COALESCE(a,0)". A null part throws NullPointerException, and no parts give "name()".
        return name + "(" + Arrays.asList(parts)
                        .stream()
                        .map(n -> n.toString())
                        .collect(Collectors.joining(",")) + ")";
    }
    
    public String getSqlDialect()
    {
        return getJDBCDataSourceMgr().getSqlDialect();
    }
}
