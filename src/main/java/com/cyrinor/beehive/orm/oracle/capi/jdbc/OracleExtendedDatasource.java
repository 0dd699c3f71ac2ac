package com.cyrinor.beehive.orm.oracle.capi.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.ExtendedDatasource;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;

import java.sql.SQLException;

import javax.sql.DataSource;

import oracle.jdbc.pool.OracleConnectionCacheManager;

public class OracleExtendedDatasource extends JDBCDataSource  implements ExtendedDatasource
{
	/**
	 * Name of the connection cache refreshed by sendHeartbeat. Only the two-argument constructor
	 * sets it.
	 */
	private String iccName;
	
    private static final String HEARTBEAT_COMMAND = "SELECT 1 FROM DUAL";

	/**
	 * @param dataSource
	 */
	public OracleExtendedDatasource(DataSource dataSource) 
	{
		super(dataSource);
	}

	/**
	 * @param dataSource
	 * @param iccName
	 */
	public OracleExtendedDatasource(DataSource dataSource, String iccName) 
	{
		super(dataSource);
		// Must equal the cache name configured on the OracleDataSource, "orm" in
		// OracleDataSourceFactory.
		this.iccName = iccName;
	}

	/**
	 * Returns a platform specific heartbeat command for the JDBC DataSource
	 * @return not <code>NULL</code> SQL command
	 */
	public String getHeartbeatCommand()
	{
	    return HEARTBEAT_COMMAND;        
	}
	
	/**
	 * Send a Heartbeat to the database, in order to verify the validity of the 
	 * pooled connections of the datasource/connection pool.
	 * 
	 * @see JDBCDataSource#sendHeartbeat()
	 */
	public void sendHeartbeat()
	throws SQLException
	{
		// With no cache name the heartbeat does nothing. HEARTBEAT_COMMAND is never executed here;
		// it is only returned to callers.
		if(iccName != null)
		{
			// 4096 is the refresh mode passed to the connection cache manager
			OracleConnectionCacheManager.getConnectionCacheManagerInstance().refreshCache(iccName, 4096);
		}
	}
}
