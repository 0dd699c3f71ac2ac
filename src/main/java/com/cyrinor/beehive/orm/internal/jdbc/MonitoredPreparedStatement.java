/*
 * Wraps a driver's prepared statement so that query executions can be observed. Apart from
 * executeQuery, each PreparedStatement method here casts the inherited delegate to
 * PreparedStatement and forwards its arguments unchanged. executeQuery tells each registered
 * monitor that the SQL text is starting, runs the driver query, wraps the driver's result set in a
 * DelegatingResultSet tied to this wrapper, and then tells each monitor it has finished. The
 * monitor list is static, so every instance shares it. execute and executeUpdate reach the driver
 * without any monitor being told.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The statement is a delegate wrapping another prepared statement. Each query it executes is
 * reported to the registered {@link StatementMonitor}s, which measure the time from handing the
 * query to the driver until the result is returned.
 */
public class MonitoredPreparedStatement extends AutoCloseStatementImpl implements PreparedStatement
{
    /**
     * The monitors informed about every query execution of every monitored statement.
     */
    public static final List<StatementMonitor> monitors = new CopyOnWriteArrayList<>();

    /**
     * The SQL text the statement was prepared with, as reported to the monitors.
     */
    private final String sql;

    /**
     * Create a new prepared statement based on the given statement and connection.
     *
     * @param stmt the driver's prepared statement
     * @param jdbcConnection the connection that created it
     * @param sql the SQL text of the statement
     */
    public MonitoredPreparedStatement(PreparedStatement stmt, JDBCConnection jdbcConnection, String sql)
    {
        // The superclass receives the driver statement and the owning connection. The
        // PreparedStatement casts in the methods below rely on the inherited delegate being a
        // PreparedStatement.
        super(stmt, jdbcConnection);
        // Used only in monitor callbacks and getSQL; nothing here passes it to the driver, so
        // changing it does not change what is executed.
        this.sql = sql;
    }

    /**
     * Returns the SQL text of this statement.
     *
     * @return the SQL text
     */
    public String getSQL()
    {
        // Returns the text given at construction; the constructor does not check it, so it can be
        // null.
        return sql;
    }

    /**
     * Measures only the driver call and the wrapping of its result. Finish is reported as soon as
     * the wrapped result set exists, before any row is read, so time spent fetching rows later
     * falls outside the start/finish pair.
     */
    @Override
    public ResultSet executeQuery() throws SQLException
    {
        // The static list is a CopyOnWriteArrayList, so each loop walks a snapshot. Monitors added
        // or removed from another thread during the query cause no
        // ConcurrentModificationException, but a monitor added in between sees a finish without
        // its start.
        for (StatementMonitor monitor : monitors)
        {
            // If a monitor throws here, the try block is never entered. The driver query then does
            // not run, no monitor gets finishExecuteQuery, and monitors later in the list are not
            // told of the start.
            monitor.startExecuteQuery(sql);
        }
        try
        {
            // The driver's result set is wrapped together with this statement, so callers receive
            // a DelegatingResultSet rather than the driver's own object. An SQLException from the
            // driver propagates after the finally block has run.
            return new DelegatingResultSet(this, ((PreparedStatement) delegate).executeQuery());
        }
        finally
        {
            // The finally block follows every completed start loop with a finish loop, whether the
            // query returned or threw. If a monitor throws here, that exception replaces the
            // returned result set or the driver's SQLException.
            for (StatementMonitor monitor : monitors)
            {
                monitor.finishExecuteQuery(sql);
            }
        }
    }

    /**
     * Unlike executeQuery, updates go straight to the driver and no monitor is informed, so
     * monitors see only queries run through executeQuery.
     */
    @Override
    public int executeUpdate() throws SQLException
    {
        return ((PreparedStatement) delegate).executeUpdate();
    }

    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException
    {
        ((PreparedStatement) delegate).setNull(parameterIndex, sqlType);
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        ((PreparedStatement) delegate).setBoolean(parameterIndex, x);
    }

    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException
    {
        ((PreparedStatement) delegate).setByte(parameterIndex, x);
    }

    @Override
    public void setShort(int parameterIndex, short x) throws SQLException
    {
        ((PreparedStatement) delegate).setShort(parameterIndex, x);
    }

    @Override
    public void setInt(int parameterIndex, int x) throws SQLException
    {
        ((PreparedStatement) delegate).setInt(parameterIndex, x);
    }

    @Override
    public void setLong(int parameterIndex, long x) throws SQLException
    {
        ((PreparedStatement) delegate).setLong(parameterIndex, x);
    }

    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException
    {
        ((PreparedStatement) delegate).setFloat(parameterIndex, x);
    }

    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        ((PreparedStatement) delegate).setDouble(parameterIndex, x);
    }

    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
    {
        ((PreparedStatement) delegate).setBigDecimal(parameterIndex, x);
    }

    @Override
    public void setString(int parameterIndex, String x) throws SQLException
    {
        ((PreparedStatement) delegate).setString(parameterIndex, x);
    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException
    {
        ((PreparedStatement) delegate).setBytes(parameterIndex, x);
    }

    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException
    {
        ((PreparedStatement) delegate).setDate(parameterIndex, x);
    }

    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException
    {
        ((PreparedStatement) delegate).setTime(parameterIndex, x);
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
    {
        ((PreparedStatement) delegate).setTimestamp(parameterIndex, x);
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        ((PreparedStatement) delegate).setAsciiStream(parameterIndex, x, length);
    }

    /**
     * Deprecated in JDBC itself and forwarded as is, so its support and behaviour come entirely
     * from the driver.
     */
    @Deprecated
    @Override
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        ((PreparedStatement) delegate).setUnicodeStream(parameterIndex, x, length);
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        ((PreparedStatement) delegate).setBinaryStream(parameterIndex, x, length);
    }

    /**
     * Clears the values set through the setters on the driver statement. The wrapper keeps no
     * copies of parameters, so there is nothing of its own to reset.
     */
    @Override
    public void clearParameters() throws SQLException
    {
        ((PreparedStatement) delegate).clearParameters();
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
    {
        ((PreparedStatement) delegate).setObject(parameterIndex, x, targetSqlType);
    }

    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException
    {
        ((PreparedStatement) delegate).setObject(parameterIndex, x);
    }

    /**
     * Runs whatever statement was prepared, queries included, without monitor callbacks. A query
     * run through execute instead of executeQuery is therefore invisible to the monitors.
     */
    @Override
    public boolean execute() throws SQLException
    {
        return ((PreparedStatement) delegate).execute();
    }

    /**
     * Adds the current parameter values to the driver statement's batch. Nothing in this class
     * runs the batch, and no monitor call happens here.
     */
    @Override
    public void addBatch() throws SQLException
    {
        ((PreparedStatement) delegate).addBatch();
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader x, int length) throws SQLException
    {
        ((PreparedStatement) delegate).setCharacterStream(parameterIndex, x, length);
    }

    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException
    {
        ((PreparedStatement) delegate).setRef(parameterIndex, x);
    }

    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException
    {
        ((PreparedStatement) delegate).setBlob(parameterIndex, x);
    }

    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException
    {
        ((PreparedStatement) delegate).setClob(parameterIndex, x);
    }

    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException
    {
        ((PreparedStatement) delegate).setArray(parameterIndex, x);
    }

    /**
     * Returns the driver's metadata object itself, unwrapped, unlike the result set from
     * executeQuery.
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException
    {
        return ((PreparedStatement) delegate).getMetaData();
    }

    /**
     * The Calendar argument, named length, is handed to the driver as the calendar used to build
     * the date value.
     */
    @Override
    public void setDate(int parameterIndex, Date x, Calendar length) throws SQLException
    {
        ((PreparedStatement) delegate).setDate(parameterIndex, x, length);
    }

    @Override
    public void setTime(int parameterIndex, Time x, Calendar length) throws SQLException
    {
        ((PreparedStatement) delegate).setTime(parameterIndex, x, length);
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar length) throws SQLException
    {
        ((PreparedStatement) delegate).setTimestamp(parameterIndex, x, length);
    }

    /**
     * The typeName form is the JDBC variant for user-defined and REF types. Like the two-argument
     * setNull, it simply forwards.
     */
    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
    {
        ((PreparedStatement) delegate).setNull(parameterIndex, sqlType, typeName);
    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException
    {
        ((PreparedStatement) delegate).setURL(parameterIndex, x);
    }

    /**
     * Like getMetaData, returns the driver's object directly.
     */
    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        return ((PreparedStatement) delegate).getParameterMetaData();
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException
    {
        ((PreparedStatement) delegate).setRowId(parameterIndex, x);
    }

    @Override
    public void setNString(int parameterIndex, String x) throws SQLException
    {
        ((PreparedStatement) delegate).setNString(parameterIndex, x);
    }

    /**
     * Length is a long here, unlike the int-length stream setters above. Each overload forwards to
     * the driver overload of the same signature, so the overload the caller picks decides which
     * driver method runs.
     */
    @Override
    public void setNCharacterStream(int parameterIndex, Reader x, long length) throws SQLException
    {
        ((PreparedStatement) delegate).setNCharacterStream(parameterIndex, x, length);
    }

    @Override
    public void setNClob(int parameterIndex, NClob x) throws SQLException
    {
        ((PreparedStatement) delegate).setNClob(parameterIndex, x);
    }

    @Override
    public void setClob(int parameterIndex, Reader x, long length) throws SQLException
    {
        ((PreparedStatement) delegate).setClob(parameterIndex, x, length);
    }

    @Override
    public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException
    {
        ((PreparedStatement) delegate).setBlob(parameterIndex, x, length);
    }

    @Override
    public void setNClob(int parameterIndex, Reader x, long length) throws SQLException
    {
        ((PreparedStatement) delegate).setNClob(parameterIndex, x, length);
    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException
    {
        ((PreparedStatement) delegate).setSQLXML(parameterIndex, x);
    }

    /**
     * scaleOrLength is passed through untouched. Under JDBC, targetSqlType decides whether it is
     * read as a scale or a length.
     */
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException
    {
        ((PreparedStatement) delegate).setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
    {
        ((PreparedStatement) delegate).setAsciiStream(parameterIndex, x, length);
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
    {
        ((PreparedStatement) delegate).setBinaryStream(parameterIndex, x, length);
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader x, long length) throws SQLException
    {
        ((PreparedStatement) delegate).setCharacterStream(parameterIndex, x, length);
    }

    /**
     * The forms without a length leave it to the driver to read the stream to its end.
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
    {
        ((PreparedStatement) delegate).setAsciiStream(parameterIndex, x);
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
    {
        ((PreparedStatement) delegate).setBinaryStream(parameterIndex, x);
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader x) throws SQLException
    {
        ((PreparedStatement) delegate).setCharacterStream(parameterIndex, x);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader x) throws SQLException
    {
        ((PreparedStatement) delegate).setNCharacterStream(parameterIndex, x);
    }

    @Override
    public void setClob(int parameterIndex, Reader x) throws SQLException
    {
        ((PreparedStatement) delegate).setClob(parameterIndex, x);
    }

    @Override
    public void setBlob(int parameterIndex, InputStream x) throws SQLException
    {
        ((PreparedStatement) delegate).setBlob(parameterIndex, x);
    }

    @Override
    public void setNClob(int parameterIndex, Reader x) throws SQLException
    {
        ((PreparedStatement) delegate).setNClob(parameterIndex, x);
    }
}
