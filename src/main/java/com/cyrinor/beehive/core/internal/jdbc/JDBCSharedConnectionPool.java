package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.DataSourceHeartbeatMgr;
import com.cyrinor.beehive.core.capi.jdbc.HeartbeatExecutor;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;
import javax.sql.DataSource;

/**
 *
 * Simple JDBC Connection Pool Manager.<br>
 * <br>
 * It manages a pool made up of a set of shared connections all to the same
 * datasource.<br>
 * <br>
 * A connection handed out by this pool is bound to the requesting thread and
 * is shared, so it must not be used for a transaction that needs a connection
 * of its own.<br>
 *
 */
@SuppressWarnings("unchecked")
public class JDBCSharedConnectionPool implements HeartbeatExecutor
{
    /**
     * Default size of the pool.
     */
    static final int DEFAULT_POOL_SIZE = 20;

    /**
     * Name of the DataSource to be managed by this connection pool.
     */
    private String dataSourceName;

    /**
     * DataSource to be managed by this connection pool.
     */
    private DataSource dataSource;

    /**
     * List of the shared connections.
     */
    private Vector<Connection> sharedConnections;

    /**
     * Number of checked out connections.
     */
    private int checkConnections = 0;

    /**
     * Maximum size of the connection pool.
     */
    private int maxPoolSize;

    /**
     * Relationship between threads and connections
     */
    private Hashtable<Thread, Connection> threadsByConnection;

    /**
     * Counter for cleaning up threads and connections
     */
    private int counter = 0;

    /**
     * Stays null when the datasource has no heartbeat command; triggerHeartbeat then only logs and
     * returns.
     */
    private String heartbeatCommand;

    /**
     * Injected only when a heartbeat command is configured, through injectMembers in the
     * constructor, so it stays null otherwise.
     */
    @Inject
    private DataSourceHeartbeatMgr heartBeatMgr;

    /**
     * Constructs a new set of connections to be managed here.
     *
     * @param dataSourceName the name of the DataSource instance
     * @param dataSource   the DataSource instance.
     * @throws SQLException if the DataSource cannot provide any connection.
     */
    protected JDBCSharedConnectionPool(String dataSourceName, DataSource dataSource) throws SQLException
    {
        // Opens DEFAULT_POOL_SIZE (20) connections immediately.
        this(dataSourceName, dataSource, JDBCSharedConnectionPool.DEFAULT_POOL_SIZE);
    }

    /**
     * Constructs a new set of connections to be managed here.
     *
     * @param dataSourceName the name of the DataSource instance
     * @param dataSource   the DataSource instance.
     * @param size     number of shared connections.
     * @throws IllegalArgumentException passing invalid argument values
     * @throws SQLException if the DataSource cannot provide any connection
     */
    protected JDBCSharedConnectionPool(String dataSourceName, DataSource dataSource, int size)
                    throws IllegalArgumentException, SQLException
    {
        super();
        // Names that are empty or only whitespace are rejected as well as null.
        if ((dataSourceName == null) || (dataSourceName.trim().length() == 0))
        {
            throw new IllegalArgumentException("No valid DataSource name specified.");
        }

        if (dataSource == null)
        {
            throw new IllegalArgumentException("No valid name for the DataSource instance [" + dataSourceName
                            + "] specified.");
        }

        this.dataSourceName = dataSourceName;
        this.dataSource = dataSource;

        // A size below 1 only sets the maximum to the default. The loop below still uses the
        // passed size, so size 0 opens nothing now, and later connections are created on demand by
        // checkoutConnection, up to 20.
        if (size < 1)
        {
            this.maxPoolSize = JDBCSharedConnectionPool.DEFAULT_POOL_SIZE;
        }
        else
        {
            this.maxPoolSize = size;
        }

        this.sharedConnections = new Vector<Connection>(size);

        int i = 0;
        // The first failing connection aborts construction with a new SQLException that keeps the
        // original as its cause.
        try
        {
            while (i < size)
            {
                sharedConnections.addElement(getAndInitNewConnection());
                i++;
            }
        }
        catch (SQLException ex)
        {
            throw new SQLException("There was impossible to get all " + size
                            + " connections of the DataSource instance [" + dataSourceName
                            + "] for the shared connection pool.", ex);
        }

        // used for bookkeeping during the check process
        threadsByConnection = new Hashtable<Thread, Connection>(JDBCSharedConnectionPool.DEFAULT_POOL_SIZE);

        // register ourself for heartbeat signals if configured
        DataSourceInfoInternal dsInfo = JDBCUtilsImpl.getInstance().getDataSourceInfo(dataSourceName);
        // Members are injected before registering because registerHeartbeatExecutor is called on
        // the injected heartBeatMgr.
        if (dsInfo.getHeartbeatCommand() != null)
        {
            heartbeatCommand = dsInfo.getHeartbeatCommand();
            NamingMgr.getObjectGraph().injectMembers(this);
            heartBeatMgr.registerHeartbeatExecutor(this);
        }
    }

    /**
     * Returns the name of the DataSource instance managed by this
     * JDBCSharedConnectionPool instance.
     *
     * @return the name of the DataSource instance.
     */
    public String getDataSourceName()
    {
        return this.dataSourceName;
    }

    /**
     * Checks out a shared connection to this datasource.
     *
     * @return a shared connection to this datasource. Null if one cannot be
     *         found.
     * @throws SQLException this method throws this exception checking out connections from the pool.
     */
    private final Connection checkoutConnection() throws SQLException
    {
        // Capacity counts the connections checked out plus those in the idle list. While that sum
        // is below maxPoolSize, a fresh connection is created. At the limit, the oldest idle one
        // is taken. With none idle, the thread waits in 3-second steps until one is returned. An
        // interrupt ends the wait, is logged, and makes this method return null.
        Connection result = null;

        synchronized (sharedConnections)
        {
            try
            {
                do
                {
                    int size = sharedConnections.size();
                    // Example: maxPoolSize 20, 18 idle and 1 checked out gives 19 < 20, so a new
                    // connection is opened. With 19 idle and 1 out, index 0 of the list is reused
                    // instead.
                    if ((checkConnections + size) < maxPoolSize)
                    {
                        // we can create a new connection!
                        result = getAndInitNewConnection();
                        checkConnections++;
                        return result;
                    }
                    else if (0 < size)
                    {
                        // pick an available connection
                        result = sharedConnections.remove(0);
                        checkConnections++;
                        return result;
                    }
                    else
                    {
                        /*
                         * Wait for an available connection from another
                         * (running) thread. Waits till someone notifies on the
                         * sharedConnections object, for example from
                         * checkinConnection or releaseConnection, or at most
                         * 3 seconds.
                         */
                        sharedConnections.wait(3000);
                    }
                }
                while (null == result);
            }
            catch (InterruptedException e)
            {
                Logger.warn(this, e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * Receives back and releases a checked out connection to this datasource.
     *
     * @param closedConnection
     *            the connection returned.
     */
    private final void releaseConnection(Connection closedConnection)
    {
        // Used for connections that failed validation. It lowers the checked-out count, wakes
        // waiters, and drops the connection from the idle list and from every thread binding.
        synchronized (sharedConnections)
        {
            checkConnections--;
            // if somebody is waiting, wake him up
            sharedConnections.notifyAll();
            releaseThreadConnection(closedConnection);
        }
    }

    /**
     * Checks in a checked out connection to this datasource.
     *
     * @param connection
     *            The checked out connection to be checked-in.
     */
    private final void checkinConnection(Connection connection)
    {
        // The connection goes back into the idle list and is also bound to the current thread, so
        // it can be handed to other threads while this thread keeps using it.
        synchronized (sharedConnections)
        {
            sharedConnections.addElement(connection);
            checkConnections--;
            setThreadConnection(connection);

            /*
             * If somebody is waiting [for an available connection], wake him
             * up instead of letting him wait for the timeout.
             */
            sharedConnections.notifyAll();
        }
    }

    /**
     * Verifies a connection working properly.
     *
     * @param c a Connection to check.
     * @return a boolean-value indicating whether or not the passed Connection is valid.
     */
    private boolean checkConnection(Connection c)
    {
        // Starts as true so that an SQLException from isClosed counts as a closed connection.
        boolean closed = true;
        try
        {
            closed = c.isClosed();
        }
        catch (SQLException ex)
        {
            closed = true;
        }

        /*
         * If a connection is closed we probably disconnected from the
         * database. In this case it is a good idea to check the entire
         * pool here and close all broken connections. Regeneration is
         * done in getAndInitNewConnection if needed.
         */
        if (closed)
        {
            Logger.warn(this, "Closed connection detected in JDBCSharedConnectionPool. Checking entire pool.");
            checkPool();
        }

        return !closed;
    }

    /**
     * Verifies that all connections of the pool work properly.
     */
    private void checkPool()
    {
        Connection con = null;
        synchronized (sharedConnections)
        {
            // The index only advances when the element is kept, because remove(i) shifts the
            // following elements down.
            for (int i = 0; i < sharedConnections.size();)
            {
                con = sharedConnections.elementAt(i);
                if (!isAlive(con))
                {
                    sharedConnections.remove(i);
                    // Taking the sharedConnections lock again inside releaseThreadConnection is
                    // allowed because Java monitors are reentrant.
                    releaseThreadConnection(con);
                }
                else
                {
                    i++;
                }
            }
        } // synchronized
    }

    /**
     * Returns a connection from this JDBC pool from the set of checked-in
     * connections. If such a connection is not found, this method attempts to
     * establish/validate a new connection to the DataSource.
     *
     * @return a new connection.
     * @throws SQLException returns an SQLException if a new connection to the data source cannot be made.
     */
    protected Connection getConnection() throws SQLException
    {
        // count requests for the periodic cleanup of dead threads
        counter++;

        // A connection already bound to the current thread is reused after validation. Otherwise
        // one is checked out, validated and bound by checkinConnection. Each bad connection is
        // discarded and the loop retries. With maxPoolSize 20 there are at most 22 attempts before
        // null is returned.
        Connection result = null;
        int checkCounter = 0;

        do
        {
            /*
             * Check, if we already own a database connection. Re-entrant JDBC
             * transactions would then use the same database connection.
             */
            result = getThreadConnection();
            if (null != result)
            {
                if (checkConnection(result))
                {
                    return result;
                }
                releaseThreadConnection(result);
                result = null;
            }

            /* Try to get a database connection from the pool. */
            result = checkoutConnection();

            // Null only comes back from checkoutConnection after an interrupted wait.
            if (null == result)
            {
                return result;
            }

            /* Check this connection. If it's o.k. we can return. */
            if (checkConnection(result))
            {
                // From here on this thread finds the same connection through getThreadConnection.
                checkinConnection(result);
                return result;
            }

            /*
             * If we get here then the result connection is bad and must be
             * thrown away.
             */
            releaseConnection(result);

            result = null;
        }
        while ((result == null) && (checkCounter++ <= this.maxPoolSize));

        return result;
    }

    /**
     * Returns a clone list of all currently managed shared connections to
     * the DataSource.
     *
     * @return a List of all currently managed shared connections to the
     * DataSource.
     */
    private List getAllConnections()
    {
        List allConns = null;
        synchronized (sharedConnections)
        {
            // The list is copied under the lock so the heartbeat can run its queries without
            // blocking checkouts. Vector.clone copies the list, not the connections.
            allConns = (List)sharedConnections.clone();
        }
        return allConns;
    }

    /**
     * Determines if the passed <code>Connection</code> is alive, i.e. it still
     * could be used.
     *
     * @param aConnection a Connection to check.
     * @return an indication, if the given connection is open and available for use.
     */
    private boolean isAlive(Connection aConnection)
    {
        Statement s = null;

        try
        {
            // Null or closed connections are reported dead without a ping.
            if (aConnection == null || aConnection.isClosed())
            {
                return false;
            }
        }
        catch (SQLException sex)
        {
            return false;
        }

        try
        {
            /* Create a statement and execute a "ping" pseudo sql statement. */
            s = aConnection.createStatement();
            s.executeQuery(JDBCUtils.getPing());
            /*
             * it worked, connection stays open
             */
            s.close();
            return true;
        }
        catch (SQLException sex)
        {
            // A connection whose ping fails is closed so it cannot be handed out again. Close
            // errors are only logged at debug level.
            try
            {
                aConnection.close();
            }
            catch (SQLException sex2)
            {
                Logger.debug(this, sex2.getMessage(), sex2);
            }
            return false;
        }
    }

    /**
     * Retrieves a fresh Connection from the DataSource instance, and initializes
     * it with setModule modulename.
     *
     * @return a new SQL connection.
     * @throws SQLException if the SQL connection cannot be provided by the managed DataSource instance.
     */
    private Connection getAndInitNewConnection() throws SQLException
    {
        Connection result = dataSource.getConnection();
        // Every pooled connection is tagged with the module name "JDBCSharedConnectionPool".
        JDBCUtils.setModule(result, "JDBCSharedConnectionPool");
        return result;
    }

    /**
     * Closes all shared connections and clears the thread-to-connection map.
     */
    protected void closeAll()
    {
        Connection c;
        synchronized (sharedConnections)
        {
            Enumeration<Connection> e = sharedConnections.elements();
            while (e.hasMoreElements())
            {
                c = e.nextElement();

                try
                {
                    c.close();
                }
                catch (SQLException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }

            sharedConnections.clear();
        }
        // Only connections in the idle list are closed here. Thread bindings are then dropped.
        threadsByConnection.clear();
    }

    /**
     * Returns the connection owned by the current thread from the
     * thread-to-connection map. Every 500 requests the entries of
     * threads that are no longer alive are removed.
     *
     * @return the connection owned by the current thread or null.
     */
    private Connection getThreadConnection()
    {
        // counter is incremented in getConnection, so dead-thread entries are purged on every
        // 500th request.
        if (counter == 500)
        {
            // reset counter
            counter = 0;

            // iterate map ans store all keys belonging to not alive threads
            Vector<Thread> threadsToDelete = new Vector<Thread>();
            // Dead threads are collected first and removed afterwards, so the map is not changed
            // while its keys are being enumerated.
            Enumeration<Thread> e = threadsByConnection.keys();
            while (e.hasMoreElements())
            {
                Thread thread = e.nextElement();
                if (thread != null)
                {
                    if (!thread.isAlive())
                    {
                        threadsToDelete.add(thread);
                    }
                }
            }

            // clean up
            for (int i = 0; i < threadsToDelete.size(); i++)
            {
                threadsByConnection.remove(threadsToDelete.elementAt(i));
            }
        }

        Connection connection = null;
        synchronized (threadsByConnection)
        {
            connection = threadsByConnection.get(Thread.currentThread());
        }
        return connection;
    }

    /**
     * Maps the current thread to the connection in the thread-to-connection map.
     *
     * @param aConnection a Connection to be bound to the current thread.
     */
    private void setThreadConnection(Connection aConnection)
    {
        synchronized (threadsByConnection)
        {
            threadsByConnection.put(Thread.currentThread(), aConnection);
        }
    }

    /**
     * Removes the given connection from the thread-to-connection map
     * and from the list of shared database connections.
     *
     * @param aConnection the Connection to remove.
     */
    private void releaseThreadConnection(Connection aConnection)
    {
        // remove connection from set even if it is not actually in
        synchronized (sharedConnections)
        {
            // Vector.remove(Object) does nothing if the connection is not in the list.
            sharedConnections.remove(aConnection);
        }

        synchronized (threadsByConnection)
        {
            Object key = null;
            Enumeration<Thread> e = threadsByConnection.keys();
            while (e.hasMoreElements())
            {
                key = e.nextElement();
                // Comparison is by identity, and every thread bound to this connection is unbound,
                // not just the current one.
                if (threadsByConnection.get(key) == aConnection)
                {
                    threadsByConnection.remove(key);
                }
            }
        }
    }

    @Override
    public void triggerHeartbeat()
    {
        if (null == heartbeatCommand)
        {
            Logger.debug(this, "No heartbeat command set for the shared connection pool datasource.");
            return;
        }

        Logger.debug(this, "Start sending heartbeat signals for all connections of this readpool.");
        // Only connections in the idle list get the heartbeat. The snapshot may already be stale
        // by the time it is used.
        List allConnectionsOfPool = getAllConnections();
        Iterator iterator = allConnectionsOfPool.iterator();

        while (iterator.hasNext())
        {
            Connection conn = (Connection)iterator.next();
            try
            {
                JDBCUtils.executeQuery(conn, heartbeatCommand, null);
            }
            catch (SQLException e)
            {
                // A failure on one connection is logged and the remaining connections are still
                // pinged.
                Logger.error(this, "Error while trying to send a heartbeat signal over a connection of the shared connection pool.", e);
            }
        }

        Logger.debug(this, "Finished sending heartbeat signals for all connections of the shared connection pool.");
    }

}
