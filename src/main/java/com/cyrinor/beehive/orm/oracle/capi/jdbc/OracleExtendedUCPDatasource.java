package com.cyrinor.beehive.orm.oracle.capi.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.ExtendedDatasource;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;

import java.sql.SQLException;

import javax.sql.DataSource;

import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.admin.UniversalConnectionPoolManager;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;

/**
 * Universal connection pool implementation for Oracle as database, according
 * to the ORM-based configurations.
 * 
 */
public class OracleExtendedUCPDatasource extends JDBCDataSource implements ExtendedDatasource
{

    /**
     * Only returned by getHeartbeatCommand. sendHeartbeat recycles the pool instead of running it.
     */
    private static final String HEARTBEAT_COMMAND = "SELECT 1 FROM DUAL";

	/**
	 * The Oracle UCP implements internal connection pooling. 
	 * This pool has a predefined name. 
	 */
	private String ucpPoolName = null;

	/**
	 * Creates the ExtendedDatasource with the name of the UCP, which is needed
	 * to recycle the UCP when a heartbeat is sent.
	 * Be aware, that a recycling of the UCP will close all connections in the 
	 * Connection Pool, so that at the next call of "getConnection" of the UCP, 
	 * it has to establish new connections.
	 * 
	 * @param dataSource UCP as returned from the {@link OracleUcpDataSourceFactory}
	 * @param ucpPoolName The name of the UCP that is returned from the {@link UniversalConnectionPoolManager}
	 */
	public OracleExtendedUCPDatasource(DataSource dataSource, String ucpPoolName) 
	{
		super(dataSource);
        // Must be the name under which the pool is registered with the UCP manager. Otherwise
        // recycling fails, and that failure is only logged.
        this.ucpPoolName = ucpPoolName;
	}

    /**
     * Instantiates a new oracle extended ucp data source.
     * @param dataSource the data source
     */
    public OracleExtendedUCPDatasource(DataSource dataSource) 
    {
        // Leaves ucpPoolName null, so every heartbeat only logs a warning and never recycles the
        // pool.
        super(dataSource);
    }

    /**
     * Returns a platform specific heartbeat command for the JDBC DataSource
     * @return not NULL SQL command
     */
    public String getHeartbeatCommand()
    {
        return HEARTBEAT_COMMAND;        
    }
    
    /**
     * For the Oracle data source the recycling of the whole UCP is used  
     * to ensure a reopening of the connections.
     * 
     * @see JDBCDataSource#sendHeartbeat()
     */
    public void sendHeartbeat()
    throws SQLException
    {
        try 
        {
            // Fetched on every heartbeat. A failure here is caught and logged like a failed
            // recycle.
            UniversalConnectionPoolManager mgr = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
            if (ucpPoolName != null)
            {
                // The following call recycles the connection pool.
                // Every connection of the pool will become invalidated.
                // So in the next call to "getConnection" the UCP has to establish a new connection.

                mgr.recycleConnectionPool(ucpPoolName);
            }
            else
            {
                Logger.warn(this, "There is no UCP name provided for sending heartbeats on connections "
                		+ "of the UCP.", new Object[0] );
            }
        }
        catch (UniversalConnectionPoolException e) 
        {
            // Pool manager errors are logged and swallowed, so a failed recycle does not reach the
            // caller of sendHeartbeat.
            Logger.error(this, "Error while trying to send heartbeats on the connections of the UCP.", e);
        }
    }
}
