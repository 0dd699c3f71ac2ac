/*
 * Wraps a driver's JDBC result set so that getStatement returns the statement wrapper that
 * produced it, not the driver's own statement object. The wrapper keeps no cursor, row or column
 * state of its own. Apart from getStatement, unwrap and isWrapperFor, each ResultSet method passes
 * its arguments unchanged to the wrapped result set and returns whatever that returns, including
 * any SQLException it throws. Cursor position, pending row changes, warnings and the closed flag
 * therefore all live in the driver's result set, and calls must follow the usual JDBC ordering on
 * it. getDelegate exposes that driver object to callers that need it directly.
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
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The result set is a delegate wrapping the driver's result set. It answers the statement wrapper
 * that created it as its statement, instead of the driver's statement.
 */
public class DelegatingResultSet implements ResultSet
{
    /**
     * The statement wrapper that created this result set.
     */
    private final Statement statement;

    /**
     * The driver's result set.
     */
    private final ResultSet delegate;

    /**
     * Create a new result set based on the given statement and result set.
     *
     * @param statement the statement wrapper that created the result set
     * @param rs the driver's result set
     */
    public DelegatingResultSet(Statement statement, ResultSet rs)
    {
        // Neither argument is checked for null. A null rs is accepted here and only fails, with a
        // NullPointerException, on the first forwarded call. A null statement is simply what
        // getStatement later returns.
        this.statement = statement;
        // The reference is stored, not copied. Anything done to the driver's result set through
        // getDelegate or elsewhere is visible through this wrapper, and the other way round.
        this.delegate = rs;
    }

    /**
     * Returns the driver's result set.
     *
     * @return the wrapped result set
     */
    public ResultSet getDelegate()
    {
        // Calls on the returned object bypass the wrapper, so its getStatement answers the
        // driver's statement rather than the wrapper statement held here.
        return delegate;
    }

    @Override
    public Statement getStatement() throws SQLException
    {
        // This is the only ResultSet method that does not consult the delegate. Code that goes
        // from a result set back to its statement therefore reaches the wrapper statement instead
        // of the driver's.
        return statement;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Checks this wrapper first, so unwrap(ResultSet.class) or
        // unwrap(DelegatingResultSet.class) returns this object rather than the driver's. Only for
        // types this class is not an instance of is the request passed on, and the delegate then
        // decides whether to return an object or throw SQLException.
        return iface.isInstance(this) ? iface.cast(this) : delegate.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        // Mirrors unwrap: the result is true when this wrapper is an instance of iface, and
        // otherwise it is the driver's answer. The short-circuit || means the delegate is not
        // asked when the wrapper already matches.
        return iface.isInstance(this) || delegate.isWrapperFor(iface);
    }

    @Override
    public boolean next() throws SQLException
    {
        // Moves the driver's cursor. The wrapper holds no row cache, so every getter below reads
        // whichever row this call left current, and false past the last row comes straight from
        // the driver.
        return delegate.next();
    }

    @Override
    public void close() throws SQLException
    {
        // Closes only the driver's result set. The statement wrapper held in the statement field
        // is not touched, so closing this result set does not close that statement here.
        delegate.close();
    }

    @Override
    public boolean wasNull() throws SQLException
    {
        // Answers for the most recent getter call made on the driver's result set. Because every
        // getter forwards, getInt through this wrapper followed by wasNull gives the right answer.
        // Any getter called on getDelegate() in between would change it.
        return delegate.wasNull();
    }

    @Override
    public String getString(int columnIndex) throws SQLException
    {
        // Column indexes are 1-based by the JDBC contract and go to the driver unchanged. No range
        // check is done here, so an index of 0 or past the last column is rejected by the driver.
        return delegate.getString(columnIndex);
    }

    @Override
    public boolean getBoolean(int columnIndex) throws SQLException
    {
        return delegate.getBoolean(columnIndex);
    }

    @Override
    public byte getByte(int columnIndex) throws SQLException
    {
        return delegate.getByte(columnIndex);
    }

    @Override
    public short getShort(int columnIndex) throws SQLException
    {
        return delegate.getShort(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) throws SQLException
    {
        // Primitive getters report SQL NULL as 0 (false for getBoolean) under JDBC, so callers
        // must check wasNull afterwards to tell NULL from a stored zero.
        return delegate.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) throws SQLException
    {
        return delegate.getLong(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException
    {
        return delegate.getFloat(columnIndex);
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException
    {
        return delegate.getDouble(columnIndex);
    }

    @Deprecated
    @Override
    public BigDecimal getBigDecimal(int columnIndex, int x) throws SQLException
    {
        // The interface still declares this deprecated overload, so the class has to implement it.
        // The int argument is the scale and is forwarded as is.
        return delegate.getBigDecimal(columnIndex, x);
    }

    @Override
    public byte[] getBytes(int columnIndex) throws SQLException
    {
        // The array the driver returns is handed over as is; no copy is made here.
        return delegate.getBytes(columnIndex);
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException
    {
        return delegate.getDate(columnIndex);
    }

    @Override
    public Time getTime(int columnIndex) throws SQLException
    {
        return delegate.getTime(columnIndex);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException
    {
        return delegate.getTimestamp(columnIndex);
    }

    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        // Streams returned by the stream getters belong to the driver. JDBC expects them to be
        // read before the next getter call on the same row, because a further column access can
        // close them.
        return delegate.getAsciiStream(columnIndex);
    }

    @Override
    public InputStream getUnicodeStream(int columnIndex) throws SQLException
    {
        return delegate.getUnicodeStream(columnIndex);
    }

    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        return delegate.getBinaryStream(columnIndex);
    }

    @Override
    public String getString(String columnLabel) throws SQLException
    {
        // Label lookup follows JDBC and is done by the driver: it is case-insensitive, and with
        // duplicate labels the first matching column is used.
        return delegate.getString(columnLabel);
    }

    @Override
    public boolean getBoolean(String columnLabel) throws SQLException
    {
        return delegate.getBoolean(columnLabel);
    }

    @Override
    public byte getByte(String columnLabel) throws SQLException
    {
        return delegate.getByte(columnLabel);
    }

    @Override
    public short getShort(String columnLabel) throws SQLException
    {
        return delegate.getShort(columnLabel);
    }

    @Override
    public int getInt(String columnLabel) throws SQLException
    {
        return delegate.getInt(columnLabel);
    }

    @Override
    public long getLong(String columnLabel) throws SQLException
    {
        return delegate.getLong(columnLabel);
    }

    @Override
    public float getFloat(String columnLabel) throws SQLException
    {
        return delegate.getFloat(columnLabel);
    }

    @Override
    public double getDouble(String columnLabel) throws SQLException
    {
        return delegate.getDouble(columnLabel);
    }

    @Deprecated
    @Override
    public BigDecimal getBigDecimal(String columnLabel, int x) throws SQLException
    {
        return delegate.getBigDecimal(columnLabel, x);
    }

    @Override
    public byte[] getBytes(String columnLabel) throws SQLException
    {
        return delegate.getBytes(columnLabel);
    }

    @Override
    public Date getDate(String columnLabel) throws SQLException
    {
        return delegate.getDate(columnLabel);
    }

    @Override
    public Time getTime(String columnLabel) throws SQLException
    {
        return delegate.getTime(columnLabel);
    }

    @Override
    public Timestamp getTimestamp(String columnLabel) throws SQLException
    {
        return delegate.getTimestamp(columnLabel);
    }

    @Override
    public InputStream getAsciiStream(String columnLabel) throws SQLException
    {
        return delegate.getAsciiStream(columnLabel);
    }

    @Override
    public InputStream getUnicodeStream(String columnLabel) throws SQLException
    {
        return delegate.getUnicodeStream(columnLabel);
    }

    @Override
    public InputStream getBinaryStream(String columnLabel) throws SQLException
    {
        return delegate.getBinaryStream(columnLabel);
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        // Returns the driver's warning chain directly. Warnings recorded on the statement wrapper
        // are not merged in.
        return delegate.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        // After this, getWarnings returns null until the driver records a new warning for this
        // result set.
        delegate.clearWarnings();
    }

    @Override
    public String getCursorName() throws SQLException
    {
        return delegate.getCursorName();
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException
    {
        // Metadata comes from the driver. Its column count and labels match what the getters here
        // accept, because both address the same result set.
        return delegate.getMetaData();
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException
    {
        return delegate.getObject(columnIndex);
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException
    {
        return delegate.getObject(columnLabel);
    }

    @Override
    public int findColumn(String columnLabel) throws SQLException
    {
        // Resolves a label to the 1-based index that the int-taking methods expect. Resolving it
        // once before a loop over rows avoids a label lookup per getter call.
        return delegate.findColumn(columnLabel);
    }

    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException
    {
        return delegate.getCharacterStream(columnIndex);
    }

    @Override
    public Reader getCharacterStream(String columnLabel) throws SQLException
    {
        return delegate.getCharacterStream(columnLabel);
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        return delegate.getBigDecimal(columnIndex);
    }

    @Override
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException
    {
        return delegate.getBigDecimal(columnLabel);
    }

    @Override
    public boolean isBeforeFirst() throws SQLException
    {
        // Positional queries and scrolling depend on the result set type the driver's result set
        // was created with. On a TYPE_FORWARD_ONLY set the driver may reject some of them with
        // SQLException.
        return delegate.isBeforeFirst();
    }

    @Override
    public boolean isAfterLast() throws SQLException
    {
        return delegate.isAfterLast();
    }

    @Override
    public boolean isFirst() throws SQLException
    {
        return delegate.isFirst();
    }

    @Override
    public boolean isLast() throws SQLException
    {
        return delegate.isLast();
    }

    @Override
    public void beforeFirst() throws SQLException
    {
        delegate.beforeFirst();
    }

    @Override
    public void afterLast() throws SQLException
    {
        delegate.afterLast();
    }

    @Override
    public boolean first() throws SQLException
    {
        // first, last, absolute and relative all reposition the shared driver cursor, so they also
        // change what next and the getters see afterwards.
        return delegate.first();
    }

    @Override
    public boolean last() throws SQLException
    {
        return delegate.last();
    }

    @Override
    public int getRow() throws SQLException
    {
        return delegate.getRow();
    }

    @Override
    public boolean absolute(int columnIndex) throws SQLException
    {
        // The int argument, named columnIndex here, reaches the driver's absolute as the row
        // number. Positive values count from the first row and negative ones from the last, so
        // absolute(-1) moves to the last row.
        return delegate.absolute(columnIndex);
    }

    @Override
    public boolean relative(int columnIndex) throws SQLException
    {
        // Moves by the given number of rows from the current one, again using the argument named
        // columnIndex. For example, relative(-2) on row 5 lands on row 3, and relative(0) leaves
        // the cursor where it is.
        return delegate.relative(columnIndex);
    }

    @Override
    public boolean previous() throws SQLException
    {
        return delegate.previous();
    }

    @Override
    public void setFetchDirection(int columnIndex) throws SQLException
    {
        // The int argument, named columnIndex, goes to the driver as the fetch direction constant,
        // such as ResultSet.FETCH_FORWARD. It is only a hint to the driver.
        delegate.setFetchDirection(columnIndex);
    }

    @Override
    public int getFetchDirection() throws SQLException
    {
        return delegate.getFetchDirection();
    }

    @Override
    public void setFetchSize(int columnIndex) throws SQLException
    {
        // The value reaches the driver as the fetch-size hint, and under JDBC zero leaves the
        // choice to the driver.
        delegate.setFetchSize(columnIndex);
    }

    @Override
    public int getFetchSize() throws SQLException
    {
        return delegate.getFetchSize();
    }

    @Override
    public int getType() throws SQLException
    {
        // Type and concurrency are fixed when the driver's result set is created, and the wrapper
        // has no way to change them.
        return delegate.getType();
    }

    @Override
    public int getConcurrency() throws SQLException
    {
        return delegate.getConcurrency();
    }

    @Override
    public boolean rowUpdated() throws SQLException
    {
        // This, rowInserted and rowDeleted report what the driver detects for the current row. A
        // driver that cannot detect such changes returns false.
        return delegate.rowUpdated();
    }

    @Override
    public boolean rowInserted() throws SQLException
    {
        return delegate.rowInserted();
    }

    @Override
    public boolean rowDeleted() throws SQLException
    {
        return delegate.rowDeleted();
    }

    @Override
    public void updateNull(int columnIndex) throws SQLException
    {
        // The update methods change only the driver's copy of the current row, or of the insert
        // row. Nothing reaches the database until updateRow or insertRow is called.
        delegate.updateNull(columnIndex);
    }

    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException
    {
        delegate.updateBoolean(columnIndex, x);
    }

    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException
    {
        delegate.updateByte(columnIndex, x);
    }

    @Override
    public void updateShort(int columnIndex, short x) throws SQLException
    {
        delegate.updateShort(columnIndex, x);
    }

    @Override
    public void updateInt(int columnIndex, int x) throws SQLException
    {
        delegate.updateInt(columnIndex, x);
    }

    @Override
    public void updateLong(int columnIndex, long x) throws SQLException
    {
        delegate.updateLong(columnIndex, x);
    }

    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException
    {
        delegate.updateFloat(columnIndex, x);
    }

    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException
    {
        delegate.updateDouble(columnIndex, x);
    }

    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
    {
        delegate.updateBigDecimal(columnIndex, x);
    }

    @Override
    public void updateString(int columnIndex, String x) throws SQLException
    {
        delegate.updateString(columnIndex, x);
    }

    @Override
    public void updateBytes(int columnIndex, byte[] x) throws SQLException
    {
        delegate.updateBytes(columnIndex, x);
    }

    @Override
    public void updateDate(int columnIndex, Date x) throws SQLException
    {
        delegate.updateDate(columnIndex, x);
    }

    @Override
    public void updateTime(int columnIndex, Time x) throws SQLException
    {
        delegate.updateTime(columnIndex, x);
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
    {
        delegate.updateTimestamp(columnIndex, x);
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        delegate.updateAsciiStream(columnIndex, x, length);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        delegate.updateBinaryStream(columnIndex, x, length);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
    {
        delegate.updateCharacterStream(columnIndex, x, length);
    }

    @Override
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
    {
        // Under JDBC, scaleOrLength is the number of decimal digits for BigDecimal values or the
        // length for stream values. The driver interprets it.
        delegate.updateObject(columnIndex, x, scaleOrLength);
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException
    {
        delegate.updateObject(columnIndex, x);
    }

    @Override
    public void updateNull(String columnLabel) throws SQLException
    {
        // Label-based update overloads resolve column names in the driver, exactly as the
        // label-based getters do.
        delegate.updateNull(columnLabel);
    }

    @Override
    public void updateBoolean(String columnLabel, boolean x) throws SQLException
    {
        delegate.updateBoolean(columnLabel, x);
    }

    @Override
    public void updateByte(String columnLabel, byte x) throws SQLException
    {
        delegate.updateByte(columnLabel, x);
    }

    @Override
    public void updateShort(String columnLabel, short x) throws SQLException
    {
        delegate.updateShort(columnLabel, x);
    }

    @Override
    public void updateInt(String columnLabel, int x) throws SQLException
    {
        delegate.updateInt(columnLabel, x);
    }

    @Override
    public void updateLong(String columnLabel, long x) throws SQLException
    {
        delegate.updateLong(columnLabel, x);
    }

    @Override
    public void updateFloat(String columnLabel, float x) throws SQLException
    {
        delegate.updateFloat(columnLabel, x);
    }

    @Override
    public void updateDouble(String columnLabel, double x) throws SQLException
    {
        delegate.updateDouble(columnLabel, x);
    }

    @Override
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
    {
        delegate.updateBigDecimal(columnLabel, x);
    }

    @Override
    public void updateString(String columnLabel, String x) throws SQLException
    {
        delegate.updateString(columnLabel, x);
    }

    @Override
    public void updateBytes(String columnLabel, byte[] x) throws SQLException
    {
        delegate.updateBytes(columnLabel, x);
    }

    @Override
    public void updateDate(String columnLabel, Date x) throws SQLException
    {
        delegate.updateDate(columnLabel, x);
    }

    @Override
    public void updateTime(String columnLabel, Time x) throws SQLException
    {
        delegate.updateTime(columnLabel, x);
    }

    @Override
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
    {
        delegate.updateTimestamp(columnLabel, x);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        delegate.updateAsciiStream(columnLabel, x, length);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        delegate.updateBinaryStream(columnLabel, x, length);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException
    {
        delegate.updateCharacterStream(columnLabel, x, length);
    }

    @Override
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
    {
        delegate.updateObject(columnLabel, x, scaleOrLength);
    }

    @Override
    public void updateObject(String columnLabel, Object x) throws SQLException
    {
        delegate.updateObject(columnLabel, x);
    }

    @Override
    public void insertRow() throws SQLException
    {
        // Order matters here: call moveToInsertRow, set the columns with the update methods, then
        // call insertRow. Afterwards, moveToCurrentRow returns to the row that was current before.
        delegate.insertRow();
    }

    @Override
    public void updateRow() throws SQLException
    {
        // Writes the pending changes for the current row. It has to run before the cursor moves,
        // since moving discards changes not yet written.
        delegate.updateRow();
    }

    @Override
    public void deleteRow() throws SQLException
    {
        delegate.deleteRow();
    }

    @Override
    public void refreshRow() throws SQLException
    {
        // Reloads the current row from the database. Under JDBC, changes made with update methods
        // and not yet written by updateRow are lost.
        delegate.refreshRow();
    }

    @Override
    public void cancelRowUpdates() throws SQLException
    {
        // Discards pending changes for the current row. Once updateRow has run there is nothing
        // left to cancel.
        delegate.cancelRowUpdates();
    }

    @Override
    public void moveToInsertRow() throws SQLException
    {
        // The insert row is a staging buffer separate from the result rows, and the driver
        // remembers the cursor position to return to.
        delegate.moveToInsertRow();
    }

    @Override
    public void moveToCurrentRow() throws SQLException
    {
        delegate.moveToCurrentRow();
    }

    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> x) throws SQLException
    {
        // The map supplies custom mappings for user-defined SQL types. It is passed unchanged, so
        // its entries take effect inside the driver.
        return delegate.getObject(columnIndex, x);
    }

    @Override
    public Ref getRef(int columnIndex) throws SQLException
    {
        return delegate.getRef(columnIndex);
    }

    @Override
    public Blob getBlob(int columnIndex) throws SQLException
    {
        // Blob, Clob, Array and Ref values are driver objects returned without wrapping, so their
        // lifetime is governed by the driver and JDBC rules, not by this class.
        return delegate.getBlob(columnIndex);
    }

    @Override
    public Clob getClob(int columnIndex) throws SQLException
    {
        return delegate.getClob(columnIndex);
    }

    @Override
    public Array getArray(int columnIndex) throws SQLException
    {
        return delegate.getArray(columnIndex);
    }

    @Override
    public Object getObject(String columnLabel, Map<String, Class<?>> x) throws SQLException
    {
        return delegate.getObject(columnLabel, x);
    }

    @Override
    public Ref getRef(String columnLabel) throws SQLException
    {
        return delegate.getRef(columnLabel);
    }

    @Override
    public Blob getBlob(String columnLabel) throws SQLException
    {
        return delegate.getBlob(columnLabel);
    }

    @Override
    public Clob getClob(String columnLabel) throws SQLException
    {
        return delegate.getClob(columnLabel);
    }

    @Override
    public Array getArray(String columnLabel) throws SQLException
    {
        return delegate.getArray(columnLabel);
    }

    @Override
    public Date getDate(int columnIndex, Calendar x) throws SQLException
    {
        // The Calendar supplies the time zone used to build the value when the database stores
        // none. It is passed to the driver unchanged.
        return delegate.getDate(columnIndex, x);
    }

    @Override
    public Date getDate(String columnLabel, Calendar x) throws SQLException
    {
        return delegate.getDate(columnLabel, x);
    }

    @Override
    public Time getTime(int columnIndex, Calendar x) throws SQLException
    {
        return delegate.getTime(columnIndex, x);
    }

    @Override
    public Time getTime(String columnLabel, Calendar x) throws SQLException
    {
        return delegate.getTime(columnLabel, x);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar x) throws SQLException
    {
        return delegate.getTimestamp(columnIndex, x);
    }

    @Override
    public Timestamp getTimestamp(String columnLabel, Calendar x) throws SQLException
    {
        return delegate.getTimestamp(columnLabel, x);
    }

    @Override
    public URL getURL(int columnIndex) throws SQLException
    {
        // Conversion of the column value to a URL is left to the driver. Under JDBC, a malformed
        // value surfaces as SQLException.
        return delegate.getURL(columnIndex);
    }

    @Override
    public URL getURL(String columnLabel) throws SQLException
    {
        return delegate.getURL(columnLabel);
    }

    @Override
    public void updateRef(int columnIndex, Ref x) throws SQLException
    {
        delegate.updateRef(columnIndex, x);
    }

    @Override
    public void updateRef(String columnLabel, Ref x) throws SQLException
    {
        delegate.updateRef(columnLabel, x);
    }

    @Override
    public void updateBlob(int columnIndex, Blob x) throws SQLException
    {
        delegate.updateBlob(columnIndex, x);
    }

    @Override
    public void updateBlob(String columnLabel, Blob x) throws SQLException
    {
        delegate.updateBlob(columnLabel, x);
    }

    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException
    {
        delegate.updateClob(columnIndex, x);
    }

    @Override
    public void updateClob(String columnLabel, Clob x) throws SQLException
    {
        delegate.updateClob(columnLabel, x);
    }

    @Override
    public void updateArray(int columnIndex, Array x) throws SQLException
    {
        delegate.updateArray(columnIndex, x);
    }

    @Override
    public void updateArray(String columnLabel, Array x) throws SQLException
    {
        delegate.updateArray(columnLabel, x);
    }

    @Override
    public RowId getRowId(int columnIndex) throws SQLException
    {
        // RowId values are driver objects and are meaningful only within the data source that
        // produced them.
        return delegate.getRowId(columnIndex);
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException
    {
        return delegate.getRowId(columnLabel);
    }

    @Override
    public void updateRowId(int columnIndex, RowId x) throws SQLException
    {
        delegate.updateRowId(columnIndex, x);
    }

    @Override
    public void updateRowId(String columnLabel, RowId x) throws SQLException
    {
        delegate.updateRowId(columnLabel, x);
    }

    @Override
    public int getHoldability() throws SQLException
    {
        // Reports whether the driver keeps this cursor open across a commit, as fixed when the
        // driver's statement created it.
        return delegate.getHoldability();
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        // Reports the driver's state, so a close made through getDelegate() shows up here as well.
        return delegate.isClosed();
    }

    @Override
    public void updateNString(int columnIndex, String x) throws SQLException
    {
        // The N variants target national character columns, and any character set conversion
        // happens in the driver.
        delegate.updateNString(columnIndex, x);
    }

    @Override
    public void updateNString(String columnLabel, String x) throws SQLException
    {
        delegate.updateNString(columnLabel, x);
    }

    @Override
    public void updateNClob(int columnIndex, NClob x) throws SQLException
    {
        delegate.updateNClob(columnIndex, x);
    }

    @Override
    public void updateNClob(String columnLabel, NClob x) throws SQLException
    {
        delegate.updateNClob(columnLabel, x);
    }

    @Override
    public NClob getNClob(int columnIndex) throws SQLException
    {
        return delegate.getNClob(columnIndex);
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException
    {
        return delegate.getNClob(columnLabel);
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException
    {
        return delegate.getSQLXML(columnIndex);
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException
    {
        return delegate.getSQLXML(columnLabel);
    }

    @Override
    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException
    {
        delegate.updateSQLXML(columnIndex, x);
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException
    {
        delegate.updateSQLXML(columnLabel, x);
    }

    @Override
    public String getNString(int columnIndex) throws SQLException
    {
        return delegate.getNString(columnIndex);
    }

    @Override
    public String getNString(String columnLabel) throws SQLException
    {
        return delegate.getNString(columnLabel);
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException
    {
        return delegate.getNCharacterStream(columnIndex);
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException
    {
        return delegate.getNCharacterStream(columnLabel);
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        // The int-length and long-length overloads forward separately, so each call reaches the
        // driver's matching overload and not a converted one.
        delegate.updateNCharacterStream(columnIndex, x, length);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException
    {
        delegate.updateNCharacterStream(columnLabel, x, length);
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        delegate.updateAsciiStream(columnIndex, x, length);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        delegate.updateBinaryStream(columnIndex, x, length);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        delegate.updateCharacterStream(columnIndex, x, length);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        delegate.updateAsciiStream(columnLabel, x, length);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        delegate.updateBinaryStream(columnLabel, x, length);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException
    {
        delegate.updateCharacterStream(columnLabel, x, length);
    }

    @Override
    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException
    {
        delegate.updateBlob(columnIndex, x, length);
    }

    @Override
    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException
    {
        delegate.updateBlob(columnLabel, x, length);
    }

    @Override
    public void updateClob(int columnIndex, Reader x, long length) throws SQLException
    {
        delegate.updateClob(columnIndex, x, length);
    }

    @Override
    public void updateClob(String columnLabel, Reader x, long length) throws SQLException
    {
        delegate.updateClob(columnLabel, x, length);
    }

    @Override
    public void updateNClob(int columnIndex, Reader x, long length) throws SQLException
    {
        delegate.updateNClob(columnIndex, x, length);
    }

    @Override
    public void updateNClob(String columnLabel, Reader x, long length) throws SQLException
    {
        delegate.updateNClob(columnLabel, x, length);
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        // Overloads without a length let the driver read the stream to its end, and JDBC notes
        // that this can be less efficient than giving a length.
        delegate.updateNCharacterStream(columnIndex, x);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException
    {
        delegate.updateNCharacterStream(columnLabel, x);
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
    {
        delegate.updateAsciiStream(columnIndex, x);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
    {
        delegate.updateBinaryStream(columnIndex, x);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        delegate.updateCharacterStream(columnIndex, x);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
    {
        delegate.updateAsciiStream(columnLabel, x);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
    {
        delegate.updateBinaryStream(columnLabel, x);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader x) throws SQLException
    {
        delegate.updateCharacterStream(columnLabel, x);
    }

    @Override
    public void updateBlob(int columnIndex, InputStream x) throws SQLException
    {
        delegate.updateBlob(columnIndex, x);
    }

    @Override
    public void updateBlob(String columnLabel, InputStream x) throws SQLException
    {
        delegate.updateBlob(columnLabel, x);
    }

    @Override
    public void updateClob(int columnIndex, Reader x) throws SQLException
    {
        delegate.updateClob(columnIndex, x);
    }

    @Override
    public void updateClob(String columnLabel, Reader x) throws SQLException
    {
        delegate.updateClob(columnLabel, x);
    }

    @Override
    public void updateNClob(int columnIndex, Reader x) throws SQLException
    {
        delegate.updateNClob(columnIndex, x);
    }

    @Override
    public void updateNClob(String columnLabel, Reader x) throws SQLException
    {
        delegate.updateNClob(columnLabel, x);
    }

    @Override
    public <T> T getObject(int columnIndex, Class<T> x) throws SQLException
    {
        // Asks the driver to convert the column to the requested class. A conversion the driver
        // does not support results in SQLException from the driver.
        return delegate.getObject(columnIndex, x);
    }

    @Override
    public <T> T getObject(String columnLabel, Class<T> x) throws SQLException
    {
        // Performs the same conversion as the index form, with the column first located by its
        // label in the driver.
        return delegate.getObject(columnLabel, x);
    }
}
