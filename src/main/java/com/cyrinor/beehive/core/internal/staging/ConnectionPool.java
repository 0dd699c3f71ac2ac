package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.DataSourceHeartbeatMgr;
import com.cyrinor.beehive.core.capi.jdbc.HeartbeatExecutor;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mbean.StagingConnectionPoolMBean;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.ConnectionFactory;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCConnection;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCStatementStringHandler;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

/**
 * A pool of connections to the staging database.
 */
public class ConnectionPool implements StagingConnectionPoolMBean, HeartbeatExecutor
{
    /**
     * Every connection in freeConnections is also in connections until closeConnection removes it.
     * The deque is used as a stack, so the most recently freed connection is handed out first.
     */
    protected ConcurrentLinkedDeque<PooledConnection> freeConnections = new ConcurrentLinkedDeque<>();
    protected Collection<PooledConnection> connections = new CopyOnWriteArrayList<>();
    protected ConnectionFactory factory;
    @Inject
    private DataSourceHeartbeatMgr heartbeatMgr;

    /**
     * Constructs a new ConnectionPool from the object graph.
     *
     * @see NamingMgr#getObjectGraph()
     */
    public ConnectionPool()
    {
        // Members are injected first because heartbeatMgr is used at the end of this constructor.
        NamingMgr.getObjectGraph().injectMembers(this);

        // create the connection factory configured in the cluster configuration
        String factoryName = ConfigurationMgr.getInstance().getClusterConfiguration().getString(
                        "staging.database.connection.factory", JDBCConnectionFactory.class.getName());
        try
        {
            // The factory class comes from the cluster configuration and defaults to
            // JDBCConnectionFactory. Any load or instantiation failure becomes a SystemException,
            // so no pool exists without a factory.
            Class<ConnectionFactory> clazz = (Class<ConnectionFactory>)Class.forName(factoryName);
            factory = NamingMgr.getObjectGraph().getInstance(clazz);
        }
        catch (Exception ex)
        {
            throw new SystemException("Error creating connection factory for staging framework", ex);
        }
        heartbeatMgr.registerHeartbeatExecutor(this);
    }

    /**
     * Gets a connection from the pool either from the cache of free or a newly
     * opened one.
     * 
     * @return A valid JDBC connection to the staging database.
     * @exception SQLException Some kind of error ocurred while getting the
     *                connection.
     */
    synchronized public Connection getConnection() throws SQLException
    {
        return getConnection(true);
    }

    /**
     * Returns a connection to the pool by marking it free. A connection should
     * always been returned in a finally block.
     * 
     * @param con The connection to be freed.
     */
    synchronized public void free(Connection con)
    {
        // Only connections created by this pool are accepted. A repeated free is ignored, so one
        // connection is never pushed twice and handed out to two callers.
        if (!connections.contains(con))
        {
            throw new IllegalArgumentException("Given connection does not belong to this connection pool.");
        }
        if (freeConnections.contains(con))
        {
            Logger.debug(this, StagingConstants.LOG_MARKER, "Given connection already marked as free: {}", con.hashCode());
            return;
        }
        freeConnections.push((PooledConnection)con);
        Logger.debug(this, StagingConstants.LOG_MARKER, "Return staging database connection back to pool. (free={}, all={}): {}",
                     freeConnections.size(),
                     connections.size(),
                     con.hashCode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    synchronized public void closeConnections() throws SQLException
    {
        Logger.debug(this, StagingConstants.LOG_MARKER, "Closing {} connection(s) of staging connection pool...", connections.size());
        // Only free connections are closed. Connections still lent out stay in connections and are
        // counted in the warning below.
        while (freeConnections.size() > 0)
        {
            PooledConnection con = freeConnections.pop();
            closeConnection(con);
        }
        if (connections.size() > 0)
        {
            Logger.warn(this, StagingConstants.LOG_MARKER, "Could not close all connections because {} are in use.", connections.size());
        }
        else
        {
            Logger.info(this, StagingConstants.LOG_MARKER, "Closing {} connection(s) of staging connection pool...Ok!", connections.size());
        }
    }

    /**
     * Returns true if the given connection is in the cache of free connections
     * and not currently used.
     */
    synchronized public boolean isFreeConnection(Connection con)
    {
        return freeConnections.contains(con);
    }

    /**
     * For JMX.
     * @see StagingConnectionPoolMBean#getNumberOfFreeConnections()
     */
    @Override
    public int getNumberOfFreeConnections()
    {
        return freeConnections.size();
    }

    /**
     * For JMX.
     * @see StagingConnectionPoolMBean#getNumberOfConnections()
     */
    @Override
    public int getNumberOfConnections()
    {
        return connections.size();
    }

    /**
     * Returns all free connections from pool. Returns a copy that can be iterated safely.
     * @return list of all free pooled connections
     */
    private synchronized List<PooledConnection> getAllFreeConnections()
    {
        // A new deque is swapped in instead of clearing the old one, so the snapshot keeps its
        // entries. Until free() puts them back, the unsynchronized getNumberOfFreeConnections may
        // report fewer free connections.
        List<PooledConnection> allFreeConnections = new ArrayList<>(this.freeConnections);
        // reset free connection list for this and other threads
        freeConnections = new ConcurrentLinkedDeque<>();
        return allFreeConnections;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void triggerHeartbeat()
    {
        Logger.debug(this, "Start sending heartbeat signals for all connections of this staging pool.");
        // get all free connections
        List<PooledConnection> allFreeConnections = Collections.synchronizedList(getAllFreeConnections());
        // send ping over all free connections
        Iterator<PooledConnection> iterator = allFreeConnections.iterator();
        while (iterator.hasNext())
        {
            Connection conn = iterator.next();
            try
            {
                // A failed ping is only logged and the connection is still returned as free. A
                // broken connection is replaced later, when getConnection finds it invalid.
                JDBCUtils.executeQuery(conn, JDBCUtils.getPing());
            }
            catch (SQLException e)
            {

                Logger.error(this, "Error while trying to send a heartbeat signal over a connection of the staging connection pool.", e);
            }
            // return free connection to pool
            free(conn);
        }
    }

    /**
     * Gets a connection from the pool or creates a new connection to the staging database.
     * 
     * @param returnToPool Flag if the connection should return to the list of free
     *            connections upon closing (pooled) or be actually closed.
     * @return A database connection
     * @throws SQLException A database error was occurred
     */
    protected synchronized Connection getConnection(boolean returnToPool) throws SQLException
    {
        PooledConnection con = null;
        // An empty free list means a new connection. Otherwise the most recently freed one is
        // popped and pinged, and an invalid one is dropped and replaced. A reused connection keeps
        // the returnToPool flag it was created with; only a new one gets the flag passed here.
        if (freeConnections.size() == 0)
        {
            con = createAndInitConnection(returnToPool);
            connections.add(con);
            Logger.debug(this, StagingConstants.LOG_MARKER, "New staging database connection is created: {}", con.hashCode());
        }
        else
        {
            con = freeConnections.pop();
            if (isValid(con))
            {
                Logger.debug(this, StagingConstants.LOG_MARKER, "Reuse staging database connection: {}", con.hashCode());
            }
            else
            {
                connections.remove(con);
                con = createAndInitConnection(returnToPool);
                connections.add(con);
                Logger.debug(this, StagingConstants.LOG_MARKER, "New staging database connection is created: {}", con.hashCode());
            }
        }
        return con;
    }

    /**
     * Closes a connection to a database. This actually closes the connection and
     * should not be called in client code.
     * 
     * @param con The connection to be closed.
     */
    protected synchronized void closeConnection(Connection con)
    {
        if (con == null)
        {
            return;
        }
        if (!(con instanceof PooledConnection))
        {
            throw new IllegalArgumentException("Given connection does not belong to this connection pool.");
        }
        PooledConnection pc = (PooledConnection)con;
        try
        {
            // Releasing only once means closing an already closed physical connection does not
            // raise an error.
            if (!pc.isReleased())
            {
                pc.release();
            }
        }
        catch (SQLException ex)
        {
            // errors with error code 2081 are not logged
            if (Math.abs(ex.getErrorCode()) != 2081)
            {
                Logger.error(this, StagingConstants.LOG_MARKER, "Error closing connection {}:", con.hashCode(), ex);
            }
            return;
        }
        finally
        {
            // Removal happens even when release fails, so a connection that could not be closed is
            // no longer tracked or counted.
            connections.remove(con);
        }
    }

    /**
     * Creates and configures a new pooled connection to the staging database.
     *
     * @param returnToPool the value of the given flag.
     * @return a new connection
     * @throws SQLException in case of an error.
     * @see #getConnection()
     */
    private PooledConnection createAndInitConnection(boolean returnToPool) throws SQLException
    {
        Connection con = factory.getConnection();
        // Factory connections that are not JDBCConnection are wrapped, so every PooledConnection
        // wraps a JDBCConnection.
        if (!(con instanceof JDBCConnection))
        {
            con = createJDBCConnection(con);
        }
        PooledConnection pc = new PooledConnection(con, this, returnToPool);
        // Configuration is applied to the pooled wrapper. The default turns autocommit off, so
        // users of a pooled connection must commit themselves.
        configureConnection(pc);
        return pc;
    }

    /**
     * Create a connection of type JDBCConnection based on the provided connection.
     *
     * @param con Source connection that should wrapped by a JDBC connection.
     * @return JDBC connection wrapping source connection
     */
    protected JDBCConnection createJDBCConnection(Connection con)
    {
        return new JDBCConnection(con, java.util.Collections.emptySet(), true,
                        NamingMgr.getObjectGraph().getInstance(JDBCStatementStringHandler.class));
    }

    /**
     * Internally sends a ping to database to verify the connection.
     * A connection that does not answer the ping is closed.
     * 
     * @param con the pooled connection to check
     * @return A boolean for valid or invalid connections
     */
    private boolean isValid(PooledConnection con)
    {
        try
        {
            // A closed connection, or one whose state cannot be read, counts as invalid without
            // sending a ping.
            if (con.isReleased()) { return false; }
        }
        catch (Exception ex)
        {
            return false;
        }
        Object one = JDBCUtils.getObjectThroughJDBC(con, JDBCUtils.getPing(), (Object[])null);
        // A null ping result counts as a dead connection. It is closed, and the caller removes it
        // from connections.
        if (one == null)
        {
            JDBCUtils.close(con);
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Sets additional parameters (by overriding) on the given connection.
     * The base implementation sets the autocommit property to false.
     * 
     * @param con the connection to configure
     * @throws SQLException
     */
    protected void configureConnection(Connection con) throws SQLException
    {
        con.setAutoCommit(false);
    }
}
