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
        super(stmt, jdbcConnection);
        this.sql = sql;
    }

    /**
     * Returns the SQL text of this statement.
     *
     * @return the SQL text
     */
    public String getSQL()
    {
        return sql;
    }

    @Override
    public ResultSet executeQuery() throws SQLException
    {
        for (StatementMonitor monitor : monitors)
        {
            monitor.startExecuteQuery(sql);
        }
        try
        {
            return new DelegatingResultSet(this, ((PreparedStatement) delegate).executeQuery());
        }
        finally
        {
            for (StatementMonitor monitor : monitors)
            {
                monitor.finishExecuteQuery(sql);
            }
        }
    }

    @Override
    public int executeUpdate() throws SQLException
    {
        return ((PreparedStatement) delegate).executeUpdate();
    }

    @Override
    public void setNull(int arg0, int arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setNull(arg0, arg1);
    }

    @Override
    public void setBoolean(int arg0, boolean arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setBoolean(arg0, arg1);
    }

    @Override
    public void setByte(int arg0, byte arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setByte(arg0, arg1);
    }

    @Override
    public void setShort(int arg0, short arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setShort(arg0, arg1);
    }

    @Override
    public void setInt(int arg0, int arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setInt(arg0, arg1);
    }

    @Override
    public void setLong(int arg0, long arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setLong(arg0, arg1);
    }

    @Override
    public void setFloat(int arg0, float arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setFloat(arg0, arg1);
    }

    @Override
    public void setDouble(int arg0, double arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setDouble(arg0, arg1);
    }

    @Override
    public void setBigDecimal(int arg0, BigDecimal arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setBigDecimal(arg0, arg1);
    }

    @Override
    public void setString(int arg0, String arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setString(arg0, arg1);
    }

    @Override
    public void setBytes(int arg0, byte[] arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setBytes(arg0, arg1);
    }

    @Override
    public void setDate(int arg0, Date arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setDate(arg0, arg1);
    }

    @Override
    public void setTime(int arg0, Time arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setTime(arg0, arg1);
    }

    @Override
    public void setTimestamp(int arg0, Timestamp arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setTimestamp(arg0, arg1);
    }

    @Override
    public void setAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setAsciiStream(arg0, arg1, arg2);
    }

    @Deprecated
    @Override
    public void setUnicodeStream(int arg0, InputStream arg1, int arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setUnicodeStream(arg0, arg1, arg2);
    }

    @Override
    public void setBinaryStream(int arg0, InputStream arg1, int arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setBinaryStream(arg0, arg1, arg2);
    }

    @Override
    public void clearParameters() throws SQLException
    {
        ((PreparedStatement) delegate).clearParameters();
    }

    @Override
    public void setObject(int arg0, Object arg1, int arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setObject(arg0, arg1, arg2);
    }

    @Override
    public void setObject(int arg0, Object arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setObject(arg0, arg1);
    }

    @Override
    public boolean execute() throws SQLException
    {
        return ((PreparedStatement) delegate).execute();
    }

    @Override
    public void addBatch() throws SQLException
    {
        ((PreparedStatement) delegate).addBatch();
    }

    @Override
    public void setCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setCharacterStream(arg0, arg1, arg2);
    }

    @Override
    public void setRef(int arg0, Ref arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setRef(arg0, arg1);
    }

    @Override
    public void setBlob(int arg0, Blob arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setBlob(arg0, arg1);
    }

    @Override
    public void setClob(int arg0, Clob arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setClob(arg0, arg1);
    }

    @Override
    public void setArray(int arg0, Array arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setArray(arg0, arg1);
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException
    {
        return ((PreparedStatement) delegate).getMetaData();
    }

    @Override
    public void setDate(int arg0, Date arg1, Calendar arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setDate(arg0, arg1, arg2);
    }

    @Override
    public void setTime(int arg0, Time arg1, Calendar arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setTime(arg0, arg1, arg2);
    }

    @Override
    public void setTimestamp(int arg0, Timestamp arg1, Calendar arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setTimestamp(arg0, arg1, arg2);
    }

    @Override
    public void setNull(int arg0, int arg1, String arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setNull(arg0, arg1, arg2);
    }

    @Override
    public void setURL(int arg0, URL arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setURL(arg0, arg1);
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        return ((PreparedStatement) delegate).getParameterMetaData();
    }

    @Override
    public void setRowId(int arg0, RowId arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setRowId(arg0, arg1);
    }

    @Override
    public void setNString(int arg0, String arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setNString(arg0, arg1);
    }

    @Override
    public void setNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setNCharacterStream(arg0, arg1, arg2);
    }

    @Override
    public void setNClob(int arg0, NClob arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setNClob(arg0, arg1);
    }

    @Override
    public void setClob(int arg0, Reader arg1, long arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setClob(arg0, arg1, arg2);
    }

    @Override
    public void setBlob(int arg0, InputStream arg1, long arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setBlob(arg0, arg1, arg2);
    }

    @Override
    public void setNClob(int arg0, Reader arg1, long arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setNClob(arg0, arg1, arg2);
    }

    @Override
    public void setSQLXML(int arg0, SQLXML arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setSQLXML(arg0, arg1);
    }

    @Override
    public void setObject(int arg0, Object arg1, int arg2, int arg3) throws SQLException
    {
        ((PreparedStatement) delegate).setObject(arg0, arg1, arg2, arg3);
    }

    @Override
    public void setAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setAsciiStream(arg0, arg1, arg2);
    }

    @Override
    public void setBinaryStream(int arg0, InputStream arg1, long arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setBinaryStream(arg0, arg1, arg2);
    }

    @Override
    public void setCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException
    {
        ((PreparedStatement) delegate).setCharacterStream(arg0, arg1, arg2);
    }

    @Override
    public void setAsciiStream(int arg0, InputStream arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setAsciiStream(arg0, arg1);
    }

    @Override
    public void setBinaryStream(int arg0, InputStream arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setBinaryStream(arg0, arg1);
    }

    @Override
    public void setCharacterStream(int arg0, Reader arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setCharacterStream(arg0, arg1);
    }

    @Override
    public void setNCharacterStream(int arg0, Reader arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setNCharacterStream(arg0, arg1);
    }

    @Override
    public void setClob(int arg0, Reader arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setClob(arg0, arg1);
    }

    @Override
    public void setBlob(int arg0, InputStream arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setBlob(arg0, arg1);
    }

    @Override
    public void setNClob(int arg0, Reader arg1) throws SQLException
    {
        ((PreparedStatement) delegate).setNClob(arg0, arg1);
    }
}
