package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.jdbc.JDBCStatement;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Wraps JDBC result sets as an iterator. <br/>
 * Rows are queried by JDBC in chunks and buffered in memory. Rows not yet
 * buffered will be fetched in a later turn.
 *
 * 
 */
public class JDBCSequence
implements Iterator, JDBCResultSetIterator, AutoCloseable
{
    /**
     * Default batch size: each database round trip buffers up to 10 rows.
     */
    public static final int DEFAULT_ROW_PREFETCH = 10;

    protected int prefetch;

    protected LinkedList buffer;

    /**
     * Number of rows already handed out by next. A re-executed query skips this many rows to
     * continue where the sequence stopped.
     */
    protected int index;

    protected String query;

    protected Vector parameters;

    protected boolean closed;

    protected String dataSourceID;

    protected Connection explicitConnection;

    /**
     * True while the cursor lives in the shared JDBCResultSetCache keyed by this sequence. False
     * after disableResultSetCaching, when localResultSet holds it instead.
     */
    boolean cacheFlag;

    JDBCResultSetImpl localResultSet;

    boolean doneCleanup;

    private JDBCRow columnMapping;

    /**
     * Construct a new JDBCSequece with the given query statement.
     *
     * @param query The JDBC-query string.
     *
     * 
     */
    public JDBCSequence(String query, String aDataSourceID)
    {
        this(query, DEFAULT_ROW_PREFETCH, aDataSourceID);
    }

    /**
     * Construct a new JDBCSequece with the given query statement.
     *
     * @param query This statement is a JDBCStatement object containing the
     * JDBC-query. it includes all neccessary parameter values for the bind parameters.
     *
     * 
     */
    public JDBCSequence(JDBCStatement query, String aDataSourceID)
    {
        this(query, DEFAULT_ROW_PREFETCH, aDataSourceID);
    }

    /**
     * Construct a new JDBCSequece with the given query statement.
     *
     * @param query The JDBC-query string.
     * @param prefetch A proposal for the number of rows queried with one databse access.
     *
     * 
     */
    public JDBCSequence(String query, int prefetch, String aDataSourceID)
    {
        this.query = query;
        this.prefetch = prefetch;
        this.dataSourceID = aDataSourceID;
        buffer = new LinkedList();
        index = 0;
        closed = false;
        cacheFlag = true;
        localResultSet = null;
        doneCleanup = false;
    }

    /**
     * Construct a new JDBCSequece with the given query statement.
     *
     * @param query This statement is a JDBCStatement object containing the
     * JDBC-query. it includes all neccessary parameter values for the bind parameters.
     * @param prefetch A proposal for the number of rows queried with one databse access.
     * The iterator most likely will fill it's buffer with the given number of elements.
     *
     * 
     */
    public JDBCSequence(JDBCStatement query,
                        int prefetch,
                        String aDataSourceID)
    {
        this(query.getStatement(), prefetch, aDataSourceID);
        this.parameters = query.getParameters();
    }

    public JDBCSequence(JDBCStatement query, String aDataSourceID, Map columnMapping)
    {
        this(query, aDataSourceID);
        if (columnMapping != null)
        {
            this.columnMapping = new JDBCRow();
            Iterator i = columnMapping.keySet().iterator();
            while (i.hasNext())
            {
                String key = (String)i.next();
                this.columnMapping.putObject(key, columnMapping.get(key));
            }
                    
        }                
    }

    public JDBCSequence(JDBCStatement query, Connection connection, Map columnMapping)
    {
        // With an explicit connection the data source ID is null, and createQuery never asks the
        // shared connection manager. The null check can only follow, since this(...) must come
        // first.
        this(query, (String)null, columnMapping);
        if (connection == null)
        {
            throw new IllegalArgumentException("Connection must not be null.");
        }
        this.explicitConnection = connection;
    }

    /**
     * Tells if there are more rows to come. In case the buffer does not have
     * any rows in stock a performPrefetch will be done.
     *
     * @return <code>true</code> if there are more rows;
     *         <code>false</code> if there are no more rows.
     *
     * 
     */
    public boolean hasNext()
    {
        // Prefetch runs only when the buffer is drained and the cursor is not exhausted. A SQL
        // error is logged in prefetch, and hasNext then returns false.
        if (buffer.isEmpty() && ! closed)
        {
            prefetch();
        }
        return ! buffer.isEmpty();
    }

    /**
     * Retrieves the rows from the buffer. If the buffer is empty, the cursor
     * will be advanced by the <em>prefetch</em> method.
     *
     * @return The next JDBCRow structure representing the next row retrieved.
     *
     * @exception NoSuchElementException if there are no more rows available.
     *
     * 
     */
    public Object next()
    throws NoSuchElementException
    {
        if (buffer.isEmpty() && ! closed)
        {
            prefetch();
        }

        // On an exhausted sequence, removeFirst throws NoSuchElementException, which matches the
        // Iterator contract.
        Object element = buffer.removeFirst();
        index++;

        return element;
    }

    /**
     * Retrieves the next rows from the buffer without removing it. The cursor
     * will never be advanced by this method.
     *
     * @return The next JDBCRow structure representing the next row in the
     *  buffer.
     *
     * @exception NoSuchElementException if there are no more rows available.
     *
     * 
     */
    public JDBCRow peek()
    throws NoSuchElementException
    {
        if (buffer.isEmpty() && ! closed)
        {
            prefetch();
        }
        // getFirst throws NoSuchElementException when no row is left.
        return (JDBCRow)buffer.getFirst();
    }

    /**
     * Allows for accessing the query that this sequence is based on.
     *
     * @return A string containing the query statement.
     *
     * 
     */
    public String getQuery()
    {
        return query;
    }

    /**
     * Checks the number of prefetched rows.
     *
     * @return The number of prefetched rows
     *
     * 
     */
    public int getRowPrefetch()
    {
        return prefetch;
    }

    /**
     * This method allows for changing the number of prefetched rows.
     *
     * @param prefetch The number of prefetched rows
     *
     * 
     */
    public void setRowPrefetch(int prefetch)
    {
        // Takes effect from the next prefetch. Rows already buffered are kept.
        this.prefetch = prefetch;
    }

    /**
     * Fetches a number of rows from the database and stores them locally.
     * Normally, this code does not need to be called explicitly. Depending
     * on the database and the type of the sequence, the prefetch might be
     * used to move to the next rows outside the current prefetch boundaries.
     *
     * @exception SQLException in case of a database error.
     *
     * 
     */
    public synchronized void performPrefetch()
    throws SQLException
    {
        if (closed)
        {
            return;
        }

        JDBCResultSetImpl set = getJDBCResultSet();
        // Without a cached set the sequence itself is the lock. With one, the set is the lock, so
        // the cleanup thread waits for the cursor read to finish.
        Object syncObject = (set == null) ? (Object)this: (Object)set;

        synchronized(syncObject)
        {
            // get the cursor from the cache for different sequences
            if (set != null)
            {
                // Looked up again inside the lock, because the cache may have dropped or replaced
                // the set between the first lookup and taking the lock.
                set = getJDBCResultSet();
            }
            ResultSet cursor = openCursor(set);
            ResultSetMetaData meta = cursor.getMetaData();
            int columns = meta.getColumnCount();

            // Reads at most prefetch rows, and a short read marks the sequence closed. E.g. with
            // prefetch 10 and 23 rows, the third round reads 3 rows and closes.
            for (int i = 0; i < prefetch; i++)
            {
                if (! cursor.next())
                {
                    closed = true;
                    break;
                }

                JDBCRow row = new JDBCRow();
                for (int c=1; c<=columns; c++)
                {
                    String name = meta.getColumnName(c);
                    Object value = getColumnValue(cursor, c, name);
                    row.putObject(name, value);
                }
                buffer.add(row);
            }

            // Records the new position, or releases the cursor once closed is set.
            closeCursor(cursor, set);
        }
    }

    /**
     * Returns the value of the given column, using the column mapping if present.
     *
     * @param cursor 
     * @param column
     * @param name
     *
     */
    private Object getColumnValue(ResultSet cursor, int column, String name) throws SQLException
    {
        if (columnMapping == null)
        {
            return cursor.getObject(column);
        }
        else
        {
            // Mapping values must be ColumnValueGetter instances. Columns without an entry fall
            // back to getObject.
            ColumnValueGetter getter = (ColumnValueGetter)columnMapping.getObject(name);
            if ( getter != null )
            {
                return getter.getValue(cursor, column);
            }
            else
            {
                return cursor.getObject(column);
            }
        }
    }

    /**
     * Performs a prefetch and logs any database error.
     */
    private void prefetch()
    {
        try
        {
            performPrefetch();
        }
        catch (SQLException ex)
        {
            // The error is kept here so that hasNext, next and peek throw no checked exception.
            // The buffer simply stays empty.
            Logger.error(this, "SQLException within JDBCSequence.performPrefetch(), reason: closed statement during ORM cache refresh or unknown.", ex);
        }
    }

    /**
     * Returns the cached result set, or the local one if caching is disabled.
     *
     * @return JDBCResultSetImpl
     *
     * 
     */
    private JDBCResultSetImpl getJDBCResultSet()
    {
        if (cacheFlag)
        {
            JDBCResultSetCache cache = JDBCResultSetCache.getInstance();
            return (JDBCResultSetImpl)cache.getResultSet(this);
        }
        else
        {
            return localResultSet;
        }
    }

    /**
     * opens the cursor to the index postion
     *
     * @return ResultSet
     * @param set
     *
     * 
     */
    private ResultSet openCursor(JDBCResultSetImpl set)
    throws SQLException
    {   
        if (set != null)
        {
            synchronized(set)
            {
                // A cached cursor is reused only if it sits exactly at this sequence's index.
                // Otherwise the query runs again and skips the rows already read.
                if (set.getPosition() == index)
                {
                    try
                    {
                        ResultSet resultSet = set.getResultSet();
                        if (resultSet != null)
                        {
                            // getMetaData throws on a closed statement. That leads to the catch
                            // below and on to a fresh query.
                            resultSet.getMetaData(); // check if the statement is closed
                            return resultSet;
                        }
                        else // result set is expired
                        {
                            resultSet = createQuery();
                            resultSet.getMetaData(); // check if the statement is closed (act as an assert)
                            // The cached wrapper takes over the new statement, so later prefetches
                            // reuse it.
                            set.setResultSet(resultSet.getStatement());
                            return resultSet;
                        }
                    }
                    catch (SQLException  ex)
                    {
                        // if resultSet.getMetaData() fails, then the statement is closed
                        // Perform a workaround for ISH-CORE-2627
                        Logger.warn(this, "ISH-CORE-2627: JDBC statement has been closed during ORM cache refresh or for unknown reason, recreate query: {}", ex);
                    }
                }
            }
        }
        // Reached when there is no cached set, when its position differs, or when its statement
        // turned out to be closed.
        return createQuery();
    }

    /**
     * Executes the query and moves the cursor to the current index.
     *
     * @return ResultSet
     *
     * 
     */
    private ResultSet createQuery()
    throws SQLException
    {
        PreparedStatement stmt = null;
        Connection con;
        if (explicitConnection == null)
        {
            // The connection comes from the shared read connection manager, and this method never
            // closes it on success.
            con = NamingMgr.getObjectGraph()
                    .getInstance(JDBCSharedConnectionMgr.class)
                    .getConnection(dataSourceID);
        }
        else
        {
            con = explicitConnection;
        }

        try
        {        
            stmt = con.prepareStatement(query);
            if (parameters != null)
            {
                int parameterIndex = 1;
                Iterator parms = parameters.iterator();
                while (parms.hasNext())
                {
                    Object parameter = parms.next();
                    if (parameter instanceof BigDecimal)
                    {
                        stmt.setBigDecimal(parameterIndex, (BigDecimal)parameter);
                    }
                    else
                    {
                        stmt.setObject(parameterIndex, parameter);
                    }
                    parameterIndex++;
                }
            }

            // run the actual query statement
            long time = System.currentTimeMillis();
            ResultSet cursor = stmt.executeQuery();
            time = System.currentTimeMillis() - time;
            Logger.logPerformance("jdbc.query", this, "core.PERF_JDBC_Execute", time, this.query);

            // Moves the new cursor past the rows already consumed. E.g. with index 20 it calls
            // next 20 times, so row 21 is read first. A shorter result stops early.
            for (int i = 0; i < index; i++)
            {
                if (! cursor.next())
                {
                    break;
                }
            }
            return cursor;
        }
        catch (SQLException exception)
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
                // A caller-supplied connection is never closed here. A shared one is closed only
                // if JDBCUtils finds it invalid.
                if ( explicitConnection == null )
                {
                    JDBCUtils.closeConnectionIfInvalid(con);
                }
            } 
            catch (SQLException exception2)
            {
                // if a SQL exception occurs here, then the original SQL error was returned
                // check if the connection is closed.
                if ( explicitConnection == null )
                {
                    JDBCUtils.closeConnectionIfInvalid(con);
                }
            }
            // The original error is rethrown, and errors from the cleanup above are dropped.
            throw new SQLErrorCodeException(exception);
        }
    }

    /**
     * close the cursor index
     *
     * @param cursor
     * @param cachedSet
     *
     * 
     */
    private void closeCursor(ResultSet cursor, JDBCResultSetImpl cachedSet)
    throws SQLException
    {
        try
        {
            if (cacheFlag)
            {
                JDBCResultSetImpl cleanupResultset = null;
                JDBCResultSetCache cache = JDBCResultSetCache.getInstance();
                synchronized(cache)
                {
                    // Looked up again under the cache lock, because another thread may have
                    // removed the entry since the prefetch began.
                    JDBCResultSetImpl set = (JDBCResultSetImpl)cache.getResultSet(this);
                    if (set == null)
                    {
                        // ISH-CORE-2627 the statement was closed, do not recreate it, only recreate the resultset
                        if (cachedSet != null)
                        {
                            // The set that was cached at prefetch time has vanished from the
                            // cache. This cursor is not registered again.
                            return;
                        }

                        // fine state
                        set = new JDBCResultSetImpl(cursor.getStatement());
                    }

                    if (closed)
                    {
                        // A null return means the set was not in the cache, either because it is
                        // new or because another thread removed it. This thread then closes it
                        // after leaving the lock.
                        if (cache.removeResultSet(this) == null)
                        {
                            // lost concurrency race with another thread,
                            // perform the cleanup of the result set outside
                            // of the lock.
                            cleanupResultset = set;
                        }
                    }
                    else
                    {
                        // Stores the row after those buffered. E.g. index 10 with 10 buffered rows
                        // stores 20, which index reaches once the buffer is drained.
                        set.setPosition(index + buffer.size());
                        cache.putResultSet(this, set);
                    }
                }

                // cleanup may block on the database, so it runs outside the cache lock.
                if (null != cleanupResultset)
                {
                    // lost concurrency race with another thread,
                    // cleanup the result set outside of the lock.
                    cleanupResultset.cleanup();
                }
            }
            else
            {
                // Make sure the cursor is discarded, and the consistency of the local resultset is preserved
                if (null == localResultSet)
                {
                    localResultSet = new JDBCResultSetImpl(cursor.getStatement());
                }
                if (null != localResultSet)
                {
                    if (closed)
                    {
                        localResultSet.cleanup();
                        // Marks the local set as done, so close does not clean it up a second
                        // time.
                        doneCleanup = true;
                    }
                    else
                    {
                        localResultSet.setPosition(index + buffer.size());
                    }
                }
            }
        }
        catch (SQLException ex)
        {
            if (explicitConnection == null)
            {
                // On failure a shared connection is closed before the rethrow. An explicit
                // connection is left to its owner.
                cursor.getStatement().getConnection().close();
            }
            throw ex;
        }
    }

    /**
     * @see Iterator#remove()
     *
     * 
     */
    public void remove()
        throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

    /**
     *  Disables local resultset caching in the cache.
     */
    public void disableResultSetCaching()
    {
        // A second call has no further effect.
        if (false == cacheFlag)
        {
            return;
        }

        JDBCResultSetCache cache = JDBCResultSetCache.getInstance();
        // It is now local, now no other thread has access to the object and able
        // to clear the cached statement
        localResultSet = (JDBCResultSetImpl)cache.getResultSet(this);
        // remove the local cached object from the global cache
        cache.putResultSet(this, null);
        // From here on, getJDBCResultSet and closeCursor use only localResultSet.
        cacheFlag = false;
    }

    /**
     * Removes any pending result sets from the cache.
     * This method may be performed at any time.
     */
    public void cleanup()
    {
        JDBCResultSetCache cache = JDBCResultSetCache.getInstance();
        // Drops this sequence's cached set, if any. A local set is not touched here.
        cache.removeResultSet(this);
    }

    @Override
    protected void finalize()
    throws Throwable
    {
        // Finalization goes through close, so an abandoned sequence still releases its cursor.
        close();
        super.finalize();
    }

    @Override
    public void close()
    throws Exception
    {
        cleanup();
        if (null != localResultSet)
        {
            // doneCleanup keeps the local set from being cleaned up twice.
            if (! doneCleanup)
            {
                localResultSet.cleanup();
                doneCleanup = true;
            }
        }
    }
}
