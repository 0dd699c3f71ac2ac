package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.jdbc.WrappedConnection;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This is a default implementation of a pooled connection. Pooled connections
 * are reused within a certain context. By closing them, they are not actually
 * closed, but returned to the connection pool for later reuse.
 */
public class PooledConnection extends WrappedConnection
{
    /**
     * The reference to the connection pool where the wrapped connection was originally created
     */
    protected ConnectionPool pool = null;

    /**
     * Flag that controls whether the connection should returned to the connection pool or
     * actually closed when closed (default=true)
     */
    private boolean returnToPool = true;
    
    /**
     * Create a new instance of this <code>PooledConnection</code> object.
     *
     * @param con The wrapped real JDBC connection.
     * @param pool The reference to the connection pool that controls this connection.
     */
    public PooledConnection(Connection con, ConnectionPool pool)
    {
        // Without an explicit flag the connection goes back to the pool on close().
        this(con, pool, true);
    }
    
    /**
     * Create a new instance of this <code>PooledConnection</code> object.
     *
     * @param con The wrapped real JDBC connection.
     * @param pool The reference to the connection pool that controls this connection.
     * @param returnToPool Flag if the connection should return to the list of free
     *            connections upon closing (pooled) or be actually closed.
     */
    public PooledConnection(Connection con, ConnectionPool pool, boolean returnToPool)
    {
        super(con);
        this.pool = pool;
        this.returnToPool = returnToPool;
    }

    /**
     * Closes this connection. Depending on the {@link #returnToPool} flag the 
     * connection is either returned to the connection pool or actually closed.
     * 
     * @exception SQLException If an error occurs closing the connection.
     * @see ConnectionPool#free(Connection)
     * @see ConnectionPool#closeConnection(Connection)
     */
    @Override
    public void close() throws SQLException
    {
        // With returnToPool set, the physical connection stays open and is pushed back as free.
        // free() rejects connections the pool does not track and ignores a repeated close.
        // Otherwise the pool releases it and stops tracking it.
        if (returnToPool)
        {
            pool.free(this);
        }
        else
        {
            pool.closeConnection(this);
        }
    }

    /**
     * Determine if this connection is closed. A connection that was returned
     * to the pool as free is considered closed.
     * <p/>
     * 
     * @return True if the connection is closed, otherwise false.
     * @exception SQLException If an error occurs getting connection
     */
    @Override
    public boolean isClosed() throws SQLException
    {
        // A connection sitting in the free list reports closed even though the physical link is
        // open, so a holder that already called close() sees it as closed.
        return pool.isFreeConnection(this) || super.isClosed();
    }

    /**
     * Only the wrapped connection is checked, ignoring pool state. The pool uses this to tell
     * whether the physical link is gone.
     */
    public boolean isReleased() throws SQLException
    {
        return super.isClosed();
    }
    
    /**
     * This closes the wrapped connection through the superclass, bypassing this class's close().
     * It does not remove the connection from the pool's lists.
     */
    public void release() throws SQLException
    {
        Logger.debug(this, StagingConstants.LOG_MARKER, "Closing staging database connection");
        super.close();
    }

}
