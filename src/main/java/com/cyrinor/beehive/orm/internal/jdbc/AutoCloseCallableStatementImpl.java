/*
 * Adapts a driver's CallableStatement to the program's auto-closing statement wrapper: the
 * constructor hands the driver statement and its owning JDBCConnection to AutoCloseStatementImpl,
 * and each method here casts the inherited delegate back to CallableStatement and forwards the
 * call with the same arguments. Only executeQuery changes a result, wrapping the driver's
 * ResultSet in a DelegatingResultSet that is given this wrapper. Every other returned value,
 * including LOB handles, readers, metadata and OUT parameter values, comes straight from the
 * driver. No fields are declared here, and no method catches anything, so each SQLException from
 * the driver reaches the caller unchanged. Call order follows the JDBC contract: set IN values and
 * register OUT parameters, execute, then read OUT values.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The statement is a delegate wrapping another callable statement.
 */
public class AutoCloseCallableStatementImpl extends AutoCloseStatementImpl implements CallableStatement
{

    /**
     * Create a new callable statement based on the given statement and connection.
     */
    public AutoCloseCallableStatementImpl(CallableStatement stmt, JDBCConnection jdbcConnection)
    {
        // The casts in every method rely on delegate being the CallableStatement accepted here; if
        // delegate ever held a plain Statement, the first forwarded call would fail with a
        // ClassCastException rather than an SQLException.
        super(stmt, jdbcConnection);
    }

    /**
     * Appends the parameter values set so far to the driver's batch; for example setInt(1, 5),
     * addBatch, setInt(1, 6), addBatch queues two parameter sets that a later executeBatch on this
     * statement runs together.
     */
    public void addBatch() throws SQLException
    {
        ((CallableStatement) delegate).addBatch();
    }

    /**
     * Drops every IN value set so far on the driver statement; without it a reused statement keeps
     * the previous values for any parameter not set again before the next execution.
     */
    public void clearParameters() throws SQLException
    {
        ((CallableStatement) delegate).clearParameters();
    }

    public boolean execute() throws SQLException
    {
        // Only the driver's boolean is returned, true when the first result is a result set, so no
        // DelegatingResultSet is built on this path.
        return ((CallableStatement) delegate).execute();
    }

    public ResultSet executeQuery() throws SQLException
    {
        // The driver's result set is paired with this wrapper rather than with the driver
        // statement; if the driver throws, no wrapper is built and the SQLException passes through
        // as is.
        return new DelegatingResultSet(this, ((CallableStatement) delegate).executeQuery());
    }

    public int executeUpdate() throws SQLException
    {
        // Returns the driver's count unchanged, for example 3 when three rows were changed and 0
        // for a statement that changes none.
        return ((CallableStatement) delegate).executeUpdate();
    }

    /**
     * OUT getters come in pairs: the int form takes the 1-based position of the ? marker, the
     * String form the procedure's parameter name. A value is readable only once that parameter was
     * registered with registerOutParameter and the statement executed.
     */
    public Array getArray(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getArray(parameterIndex);
    }

    public Array getArray(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getArray(parameterName);
    }

    /**
     * Deprecated form kept because CallableStatement still declares it; scale is the number of
     * digits after the decimal point, so 2 asks for a value such as 12.34.
     */
    @Deprecated
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException
    {
        return ((CallableStatement) delegate).getBigDecimal(parameterIndex, scale);
    }

    /**
     * Returns the value at the precision the driver reports, and null when the OUT value is SQL
     * NULL.
     */
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getBigDecimal(parameterIndex);
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getBigDecimal(parameterName);
    }

    public Blob getBlob(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getBlob(parameterIndex);
    }

    public Blob getBlob(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getBlob(parameterName);
    }

    /**
     * SQL NULL comes back as false, so only wasNull can tell a NULL apart from a stored false.
     */
    public boolean getBoolean(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getBoolean(parameterIndex);
    }

    public boolean getBoolean(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getBoolean(parameterName);
    }

    /**
     * Like the other primitive getters, SQL NULL comes back as 0; check wasNull right after the
     * call when that matters.
     */
    public byte getByte(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getByte(parameterIndex);
    }

    public byte getByte(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getByte(parameterName);
    }

    /**
     * The array is whatever the driver returns, null for SQL NULL; no copy is made at this layer.
     */
    public byte[] getBytes(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getBytes(parameterIndex);
    }

    public byte[] getBytes(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getBytes(parameterName);
    }

    /**
     * The reader is returned with no wrapping or bookkeeping at this layer, so its lifetime is
     * governed by the driver statement alone.
     */
    public Reader getCharacterStream(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getCharacterStream(parameterIndex);
    }

    public Reader getCharacterStream(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getCharacterStream(parameterName);
    }

    /**
     * LOB handles pass through untouched, just as getBlob does above and getNClob below.
     */
    public Clob getClob(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getClob(parameterIndex);
    }

    public Clob getClob(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getClob(parameterName);
    }

    /**
     * The Calendar supplies the time zone used to build the date when the database value carries
     * none; the forms without one use the JVM default zone.
     */
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException
    {
        return ((CallableStatement) delegate).getDate(parameterIndex, cal);
    }

    public Date getDate(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getDate(parameterIndex);
    }

    public Date getDate(String parameterName, Calendar cal) throws SQLException
    {
        return ((CallableStatement) delegate).getDate(parameterName, cal);
    }

    public Date getDate(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getDate(parameterName);
    }

    /**
     * Floating values pass through without rounding; a NULL OUT value yields 0.0.
     */
    public double getDouble(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getDouble(parameterIndex);
    }

    public double getDouble(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getDouble(parameterName);
    }

    public float getFloat(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getFloat(parameterIndex);
    }

    public float getFloat(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getFloat(parameterName);
    }

    /**
     * For example, if OUT parameter 1 holds NULL, getInt(1) returns 0 and wasNull then returns
     * true; a stored 0 also returns 0 but wasNull returns false.
     */
    public int getInt(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getInt(parameterIndex);
    }

    public int getInt(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getInt(parameterName);
    }

    /**
     * Values too large for an int should be read here rather than through getInt.
     */
    public long getLong(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getLong(parameterIndex);
    }

    public long getLong(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getLong(parameterName);
    }

    /**
     * Describes the columns of the result set executeQuery would produce; a driver may return null
     * when it cannot know them before execution.
     */
    public ResultSetMetaData getMetaData() throws SQLException
    {
        return ((CallableStatement) delegate).getMetaData();
    }

    /**
     * The N variants read national character set data, mirroring the plain character getters
     * above.
     */
    public Reader getNCharacterStream(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getNCharacterStream(parameterIndex);
    }

    public Reader getNCharacterStream(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getNCharacterStream(parameterName);
    }

    public NClob getNClob(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getNClob(parameterIndex);
    }

    public NClob getNClob(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getNClob(parameterName);
    }

    public String getNString(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getNString(parameterIndex);
    }

    public String getNString(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getNString(parameterName);
    }

    /**
     * The typeMap maps SQL user-defined type names to Java classes for custom mapping of this one
     * value; the forms without a map use the connection's mapping.
     */
    public Object getObject(int parameterIndex, Map<String, Class<?>> typeMap) throws SQLException
    {
        return ((CallableStatement) delegate).getObject(parameterIndex, typeMap);
    }

    public Object getObject(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getObject(parameterIndex);
    }

    public Object getObject(String parameterName, Map<String, Class<?>> typeMap) throws SQLException
    {
        return ((CallableStatement) delegate).getObject(parameterName, typeMap);
    }

    public Object getObject(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getObject(parameterName);
    }

    /**
     * Describes the ? markers themselves, such as how many there are and their types and modes,
     * unlike getMetaData, which describes result columns.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        return ((CallableStatement) delegate).getParameterMetaData();
    }

    public Ref getRef(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getRef(parameterIndex);
    }

    public Ref getRef(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getRef(parameterName);
    }

    /**
     * RowId and Ref values pass through as driver objects; whether they stay valid after the
     * statement closes is up to the driver.
     */
    public RowId getRowId(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getRowId(parameterIndex);
    }

    public RowId getRowId(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getRowId(parameterName);
    }

    /**
     * The SQLXML object is returned as the driver built it; no reading of its content happens
     * here.
     */
    public SQLXML getSQLXML(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getSQLXML(parameterIndex);
    }

    public SQLXML getSQLXML(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getSQLXML(parameterName);
    }

    public short getShort(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getShort(parameterIndex);
    }

    public short getShort(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getShort(parameterName);
    }

    public String getString(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getString(parameterIndex);
    }

    public String getString(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getString(parameterName);
    }

    /**
     * Same time zone rule as getDate: the Calendar is only consulted when the stored value has no
     * zone of its own.
     */
    public Time getTime(int parameterIndex, Calendar cal) throws SQLException
    {
        return ((CallableStatement) delegate).getTime(parameterIndex, cal);
    }

    public Time getTime(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getTime(parameterIndex);
    }

    public Time getTime(String parameterName, Calendar cal) throws SQLException
    {
        return ((CallableStatement) delegate).getTime(parameterName, cal);
    }

    public Time getTime(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getTime(parameterName);
    }

    /**
     * Timestamps keep the driver's fractional seconds; no truncation happens at this layer.
     */
    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException
    {
        return ((CallableStatement) delegate).getTimestamp(parameterIndex, cal);
    }

    public Timestamp getTimestamp(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getTimestamp(parameterIndex);
    }

    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException
    {
        return ((CallableStatement) delegate).getTimestamp(parameterName, cal);
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getTimestamp(parameterName);
    }

    /**
     * Reads a DATALINK value as a java.net.URL; the driver raises SQLException if the stored text
     * is not a valid URL.
     */
    public URL getURL(int parameterIndex) throws SQLException
    {
        return ((CallableStatement) delegate).getURL(parameterIndex);
    }

    public URL getURL(String parameterName) throws SQLException
    {
        return ((CallableStatement) delegate).getURL(parameterName);
    }

    /**
     * sqlType is a java.sql.Types code; scale matters for DECIMAL and NUMERIC. For example
     * registerOutParameter(2, Types.DECIMAL, 2), then execute, then getBigDecimal(2) reads a value
     * with two decimal digits.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException
    {
        ((CallableStatement) delegate).registerOutParameter(parameterIndex, sqlType, scale);
    }

    /**
     * typeName names the SQL type for user-defined and REF outputs, where a Types code alone does
     * not identify the type.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException
    {
        ((CallableStatement) delegate).registerOutParameter(parameterIndex, sqlType, typeName);
    }

    /**
     * Plain form for types that need neither scale nor type name, such as Types.INTEGER.
     */
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException
    {
        ((CallableStatement) delegate).registerOutParameter(parameterIndex, sqlType);
    }

    /**
     * The named forms mirror the indexed ones above, taking the procedure's parameter name in
     * place of a marker position.
     */
    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException
    {
        ((CallableStatement) delegate).registerOutParameter(parameterName, sqlType, scale);
    }

    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException
    {
        ((CallableStatement) delegate).registerOutParameter(parameterName, sqlType, typeName);
    }

    public void registerOutParameter(String parameterName, int sqlType) throws SQLException
    {
        ((CallableStatement) delegate).registerOutParameter(parameterName, sqlType);
    }

    /**
     * IN setters follow: each value stays on the driver statement until overwritten or cleared by
     * clearParameters, so it is reused by every later execution.
     */
    public void setArray(int parameterIndex, Array x) throws SQLException
    {
        ((CallableStatement) delegate).setArray(parameterIndex, x);
    }

    /**
     * Stream setters come in three shapes: an int length, a long length, and no length at all,
     * where the driver reads until end of stream. The stream must stay open until execution, since
     * the driver may read it only then.
     */
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        ((CallableStatement) delegate).setAsciiStream(parameterIndex, x, length);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
    {
        ((CallableStatement) delegate).setAsciiStream(parameterIndex, x, length);
    }

    /**
     * No length is given, so the driver decides how much to read, up to the end of the stream.
     */
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
    {
        ((CallableStatement) delegate).setAsciiStream(parameterIndex, x);
    }

    public void setAsciiStream(String parameterName, InputStream inputStream, int length) throws SQLException
    {
        ((CallableStatement) delegate).setAsciiStream(parameterName, inputStream, length);
    }

    public void setAsciiStream(String parameterName, InputStream inputStream, long length) throws SQLException
    {
        ((CallableStatement) delegate).setAsciiStream(parameterName, inputStream, length);
    }

    public void setAsciiStream(String parameterName, InputStream inputStream) throws SQLException
    {
        ((CallableStatement) delegate).setAsciiStream(parameterName, inputStream);
    }

    /**
     * The value is handed to the driver as is; any rounding to the column's scale happens in the
     * driver or database.
     */
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
    {
        ((CallableStatement) delegate).setBigDecimal(parameterIndex, x);
    }

    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException
    {
        ((CallableStatement) delegate).setBigDecimal(parameterName, x);
    }

    /**
     * For binary streams the length counts bytes; the long overload allows lengths beyond the int
     * range.
     */
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        ((CallableStatement) delegate).setBinaryStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
    {
        ((CallableStatement) delegate).setBinaryStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
    {
        ((CallableStatement) delegate).setBinaryStream(parameterIndex, x);
    }

    public void setBinaryStream(String parameterName, InputStream inputStream, int length) throws SQLException
    {
        ((CallableStatement) delegate).setBinaryStream(parameterName, inputStream, length);
    }

    public void setBinaryStream(String parameterName, InputStream inputStream, long length) throws SQLException
    {
        ((CallableStatement) delegate).setBinaryStream(parameterName, inputStream, length);
    }

    public void setBinaryStream(String parameterName, InputStream inputStream) throws SQLException
    {
        ((CallableStatement) delegate).setBinaryStream(parameterName, inputStream);
    }

    /**
     * A Blob object is passed as is, while the InputStream forms below let the driver build the
     * LOB from raw bytes, with length counting those bytes.
     */
    public void setBlob(int parameterIndex, Blob x) throws SQLException
    {
        ((CallableStatement) delegate).setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
    {
        ((CallableStatement) delegate).setBlob(parameterIndex, inputStream, length);
    }

    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
    {
        ((CallableStatement) delegate).setBlob(parameterIndex, inputStream);
    }

    public void setBlob(String parameterName, Blob x) throws SQLException
    {
        ((CallableStatement) delegate).setBlob(parameterName, x);
    }

    public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException
    {
        ((CallableStatement) delegate).setBlob(parameterName, inputStream, length);
    }

    public void setBlob(String parameterName, InputStream inputStream) throws SQLException
    {
        ((CallableStatement) delegate).setBlob(parameterName, inputStream);
    }

    /**
     * Primitive setters cannot express SQL NULL; use setNull for that.
     */
    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        ((CallableStatement) delegate).setBoolean(parameterIndex, x);
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException
    {
        ((CallableStatement) delegate).setBoolean(parameterName, x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException
    {
        ((CallableStatement) delegate).setByte(parameterIndex, x);
    }

    public void setByte(String parameterName, byte x) throws SQLException
    {
        ((CallableStatement) delegate).setByte(parameterName, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException
    {
        ((CallableStatement) delegate).setBytes(parameterIndex, x);
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException
    {
        ((CallableStatement) delegate).setBytes(parameterName, x);
    }

    /**
     * For character streams the length counts characters, not bytes.
     */
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException
    {
        ((CallableStatement) delegate).setCharacterStream(parameterIndex, reader, length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
    {
        ((CallableStatement) delegate).setCharacterStream(parameterIndex, reader, length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
    {
        ((CallableStatement) delegate).setCharacterStream(parameterIndex, reader);
    }

    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException
    {
        ((CallableStatement) delegate).setCharacterStream(parameterName, reader, length);
    }

    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException
    {
        ((CallableStatement) delegate).setCharacterStream(parameterName, reader, length);
    }

    public void setCharacterStream(String parameterName, Reader reader) throws SQLException
    {
        ((CallableStatement) delegate).setCharacterStream(parameterName, reader);
    }

    /**
     * Clob setters mirror the Blob ones above, with a Reader in place of an InputStream.
     */
    public void setClob(int parameterIndex, Clob x) throws SQLException
    {
        ((CallableStatement) delegate).setClob(parameterIndex, x);
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
    {
        ((CallableStatement) delegate).setClob(parameterIndex, reader, length);
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException
    {
        ((CallableStatement) delegate).setClob(parameterIndex, reader);
    }

    public void setClob(String parameterName, Clob x) throws SQLException
    {
        ((CallableStatement) delegate).setClob(parameterName, x);
    }

    public void setClob(String parameterName, Reader reader, long length) throws SQLException
    {
        ((CallableStatement) delegate).setClob(parameterName, reader, length);
    }

    public void setClob(String parameterName, Reader reader) throws SQLException
    {
        ((CallableStatement) delegate).setClob(parameterName, reader);
    }

    /**
     * The Calendar decides the time zone the driver uses to turn the date into a database value;
     * without it the JVM default zone applies.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
    {
        ((CallableStatement) delegate).setDate(parameterIndex, x, cal);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException
    {
        ((CallableStatement) delegate).setDate(parameterIndex, x);
    }

    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException
    {
        ((CallableStatement) delegate).setDate(parameterName, x, cal);
    }

    public void setDate(String parameterName, Date x) throws SQLException
    {
        ((CallableStatement) delegate).setDate(parameterName, x);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        ((CallableStatement) delegate).setDouble(parameterIndex, x);
    }

    public void setDouble(String parameterName, double x) throws SQLException
    {
        ((CallableStatement) delegate).setDouble(parameterName, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException
    {
        ((CallableStatement) delegate).setFloat(parameterIndex, x);
    }

    public void setFloat(String parameterName, float x) throws SQLException
    {
        ((CallableStatement) delegate).setFloat(parameterName, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException
    {
        ((CallableStatement) delegate).setInt(parameterIndex, x);
    }

    public void setInt(String parameterName, int x) throws SQLException
    {
        ((CallableStatement) delegate).setInt(parameterName, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException
    {
        ((CallableStatement) delegate).setLong(parameterIndex, x);
    }

    public void setLong(String parameterName, long x) throws SQLException
    {
        ((CallableStatement) delegate).setLong(parameterName, x);
    }

    /**
     * National character variants, mirroring the plain character stream setters above.
     */
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException
    {
        ((CallableStatement) delegate).setNCharacterStream(parameterIndex, value, length);
    }

    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException
    {
        ((CallableStatement) delegate).setNCharacterStream(parameterIndex, value);
    }

    public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException
    {
        ((CallableStatement) delegate).setNCharacterStream(parameterName, value, length);
    }

    public void setNCharacterStream(String parameterName, Reader value) throws SQLException
    {
        ((CallableStatement) delegate).setNCharacterStream(parameterName, value);
    }

    /**
     * NClob setters mirror the Clob ones, for national character set data.
     */
    public void setNClob(int parameterIndex, NClob value) throws SQLException
    {
        ((CallableStatement) delegate).setNClob(parameterIndex, value);
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
    {
        ((CallableStatement) delegate).setNClob(parameterIndex, reader, length);
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException
    {
        ((CallableStatement) delegate).setNClob(parameterIndex, reader);
    }

    public void setNClob(String parameterName, NClob value) throws SQLException
    {
        ((CallableStatement) delegate).setNClob(parameterName, value);
    }

    public void setNClob(String parameterName, Reader reader, long length) throws SQLException
    {
        ((CallableStatement) delegate).setNClob(parameterName, reader, length);
    }

    public void setNClob(String parameterName, Reader reader) throws SQLException
    {
        ((CallableStatement) delegate).setNClob(parameterName, reader);
    }

    public void setNString(int parameterIndex, String value) throws SQLException
    {
        ((CallableStatement) delegate).setNString(parameterIndex, value);
    }

    public void setNString(String parameterName, String value) throws SQLException
    {
        ((CallableStatement) delegate).setNString(parameterName, value);
    }

    /**
     * A Java null carries no type, so sqlType, a java.sql.Types code such as Types.INTEGER, tells
     * the driver what kind of NULL to send; typeName covers user-defined and REF types.
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
    {
        ((CallableStatement) delegate).setNull(parameterIndex, sqlType, typeName);
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException
    {
        ((CallableStatement) delegate).setNull(parameterIndex, sqlType);
    }

    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException
    {
        ((CallableStatement) delegate).setNull(parameterName, sqlType, typeName);
    }

    public void setNull(String parameterName, int sqlType) throws SQLException
    {
        ((CallableStatement) delegate).setNull(parameterName, sqlType);
    }

    /**
     * targetSqlType tells the driver what SQL type to convert x to; scaleOrLength is the digit
     * count after the point for DECIMAL and NUMERIC, or the length for stream and Reader values,
     * and is ignored for other types.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException
    {
        ((CallableStatement) delegate).setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
    {
        ((CallableStatement) delegate).setObject(parameterIndex, x, targetSqlType);
    }

    /**
     * With no target type the driver picks the SQL type from the Java class of x.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException
    {
        ((CallableStatement) delegate).setObject(parameterIndex, x);
    }

    /**
     * The named four-argument form calls its last argument scale but forwards it in the same
     * position as scaleOrLength above.
     */
    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException
    {
        ((CallableStatement) delegate).setObject(parameterName, x, targetSqlType, scale);
    }

    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException
    {
        ((CallableStatement) delegate).setObject(parameterName, x, targetSqlType);
    }

    public void setObject(String parameterName, Object x) throws SQLException
    {
        ((CallableStatement) delegate).setObject(parameterName, x);
    }

    /**
     * Only an indexed setRef exists here, because CallableStatement declares no named form.
     */
    public void setRef(int parameterIndex, Ref x) throws SQLException
    {
        ((CallableStatement) delegate).setRef(parameterIndex, x);
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException
    {
        ((CallableStatement) delegate).setRowId(parameterIndex, x);
    }

    public void setRowId(String parameterName, RowId x) throws SQLException
    {
        ((CallableStatement) delegate).setRowId(parameterName, x);
    }

    /**
     * The SQLXML object should be fully written before execution, since the driver reads it when
     * the statement runs.
     */
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException
    {
        ((CallableStatement) delegate).setSQLXML(parameterIndex, xmlObject);
    }

    public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException
    {
        ((CallableStatement) delegate).setSQLXML(parameterName, xmlObject);
    }

    public void setShort(int parameterIndex, short x) throws SQLException
    {
        ((CallableStatement) delegate).setShort(parameterIndex, x);
    }

    public void setShort(String parameterName, short x) throws SQLException
    {
        ((CallableStatement) delegate).setShort(parameterName, x);
    }

    /**
     * Strings are sent as given; setNString below is the national character set counterpart.
     */
    public void setString(int parameterIndex, String x) throws SQLException
    {
        ((CallableStatement) delegate).setString(parameterIndex, x);
    }

    public void setString(String parameterName, String x) throws SQLException
    {
        ((CallableStatement) delegate).setString(parameterName, x);
    }

    /**
     * Same Calendar rule as setDate, applied to time values.
     */
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
    {
        ((CallableStatement) delegate).setTime(parameterIndex, x, cal);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException
    {
        ((CallableStatement) delegate).setTime(parameterIndex, x);
    }

    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException
    {
        ((CallableStatement) delegate).setTime(parameterName, x, cal);
    }

    public void setTime(String parameterName, Time x) throws SQLException
    {
        ((CallableStatement) delegate).setTime(parameterName, x);
    }

    /**
     * Same Calendar rule again, for timestamps with fractional seconds.
     */
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
    {
        ((CallableStatement) delegate).setTimestamp(parameterIndex, x, cal);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
    {
        ((CallableStatement) delegate).setTimestamp(parameterIndex, x);
    }

    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException
    {
        ((CallableStatement) delegate).setTimestamp(parameterName, x, cal);
    }

    public void setTimestamp(String parameterName, Timestamp x) throws SQLException
    {
        ((CallableStatement) delegate).setTimestamp(parameterName, x);
    }

    /**
     * Sends a java.net.URL as a DATALINK value.
     */
    public void setURL(int parameterIndex, URL x) throws SQLException
    {
        ((CallableStatement) delegate).setURL(parameterIndex, x);
    }

    public void setURL(String parameterName, URL val) throws SQLException
    {
        ((CallableStatement) delegate).setURL(parameterName, val);
    }

    /**
     * Deprecated setter still declared by PreparedStatement, so it must be forwarded; only an
     * indexed form exists.
     */
    @Deprecated
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        ((CallableStatement) delegate).setUnicodeStream(parameterIndex, x, length);
    }

    public boolean wasNull() throws SQLException
    {
        // Reports on the last OUT parameter read, so it is meaningful only right after a getter
        // call, as in the getInt example above.
        return ((CallableStatement) delegate).wasNull();
    }

    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException
    {
    	// The driver converts the value to the requested class, so getObject(1, Long.class) yields
    	// a Long, or null for SQL NULL; an unsupported conversion raises SQLException.
    	return ((CallableStatement) delegate).getObject(parameterIndex, type);
    }
    
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException
    {
    	// Named twin of the typed getObject above, with the same conversion and NULL rules.
    	return ((CallableStatement) delegate).getObject(parameterName, type);    	
    }
}
