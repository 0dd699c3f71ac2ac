package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.sql.DataSource;

/**
 * This Class is a central connection pool. It maintains a shared read connection pool
 * for every accessed datasource. Note that if you never
 * access a datasource, no connection is opened.
 * <p>
 * The number of connections is set via the datasource.
 *
 * 
 */
public final class JDBCSharedConnectionMgr
{
    // Instance Variables --------------------------------------------------------
    /**
     * Stores the shared connection pools.
     * Maps a pool by it's JNDI specifier.  
     */
    private final Map<String, JDBCSharedConnectionPool> sharedConnectionPools = new HashMap<String, JDBCSharedConnectionPool>();
    
    /**
     * Need to store reference of the JDBCDataSourceMgr because it provides
     * functionality to get access to the physical pools.
     */
    @Inject
    private JDBCDataSourceMgr jdbcDataSourceMgr;
    
    /**
     *  Retrieves a connection for the given data source. This method allows
     *  the API consumer to explicitly clarify which connection pool should
     *  be used for getting access to cursor based retrievals.
     *
     * @param dataSourceJNDISpec The context specific registered name of the data source used.
     * @return A shared connection for the given data source.
     *
     * 
     */
    public Connection getConnection( String dataSourceJNDISpec ) throws SQLException
    {
        // Null is returned, not thrown, when the data source cannot be resolved, so callers must
        // check.
        final JDBCSharedConnectionPool pool = getConnectionPool(dataSourceJNDISpec);
        if (pool != null)
        {
            return pool.getConnection();
        }
        return null;
    }
    
    
    /**
     * Reconnect all shared read connection pools
     */
    public void reconnect()
    {
        final Map<String, JDBCSharedConnectionPool> orgPools = new HashMap<String, JDBCSharedConnectionPool>();
        // Pools are swapped out under the lock and closed outside it, so new lookups create fresh
        // pools without waiting for closeAll.
        synchronized (sharedConnectionPools)
        {
            orgPools.putAll(sharedConnectionPools);
            sharedConnectionPools.clear();
        }
        for (JDBCSharedConnectionPool p : orgPools.values())
        {
            p.closeAll();
        }
    }

    /**
     *  @param dataSourceJNDISpec the JNDI specifier to lookup a JDBC data source instance. 
     *  @return the requested shared pool, if bound to the specified name; null otherwise.  
     *  @throws SQLException if something goes wrong...
     */
    private JDBCSharedConnectionPool getConnectionPool(String dataSourceJNDISpec) throws SQLException 
    {
        // Lookup and creation happen under one lock, so two threads cannot create two pools for
        // the same JNDI name.
        synchronized (sharedConnectionPools)
        {
            JDBCSharedConnectionPool pool = sharedConnectionPools.get(dataSourceJNDISpec);
            if (pool == null)
            {
                // The cast requires the data source manager to return DataSourceInfoInternal
                // instances.
                final DataSourceInfoInternal dsInfo = (DataSourceInfoInternal)jdbcDataSourceMgr.getDataSourceInfo(dataSourceJNDISpec);

                if (dsInfo == null)
                {
                    Logger.error(this, "No DataSourceInfo instance found that is bound to the JNDI specifier '{}'.", dataSourceJNDISpec);
                    return null;
                }

                final String dsName = dsInfo.getDataSourceName();
                if (dsName == null || dsName.trim().length() == 0)
                {
                    Logger.error(this, "No valid DataSourceInfo instance found that is bound to the JNDI specifier '{}'.", dataSourceJNDISpec);
                    return null;
                }

                // try to get the right pool from cache...
                for (JDBCSharedConnectionPool elem : sharedConnectionPools.values())
                {
                    // Different JNDI names that resolve to the same data source name, ignoring
                    // case, share one pool. If several match, the last one found is used.
                    if (dsName.equalsIgnoreCase(elem.getDataSourceName()))
                    {
                        pool = elem;
                    }
                }

                if (pool != null)
                {
                    // make sure we can go faster next round...
                    sharedConnectionPools.put(dataSourceJNDISpec, pool);
                }
                else
                {
                    // there isn't any suitable pool in the internal cache - create a new one 
                    final DataSource dsInstance = jdbcDataSourceMgr.getDataSource(dataSourceJNDISpec);

                    if (dsInstance == null)
                    {
                        Logger.error(this, "No valid DataSource instance found that is bound to the JNDI specifier '{}'.", dataSourceJNDISpec);
                        return null;
                    }

                    // The pool size comes from the data source info, not from the caller.
                    final int maxConns = dsInfo.getNumberOfSharedReadConnections();

                    pool = new JDBCSharedConnectionPool(dsName, dsInstance, maxConns);
                    Logger.debug(this, "A new JDBC shared read connection pool with the name {} has been created with {} connections.", dsName, Integer.valueOf(maxConns));
                    // make sure we can go faster next round...
                    sharedConnectionPools.put(dataSourceJNDISpec, pool);
                }
            }
            return pool;
        }
    }
}
