package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;

import javax.sql.DataSource;

import oracle.ucp.jdbc.PoolDataSource;

/**
 * Determines information about the connection pool. If no data source is configured, some values are set to 0.
 * Currently only the Oracle pooled data source is supported.
 */
public class DetermineJDBCConnectionCacheInformation extends Pipelet
{
	/**
	 * Start Dictionary Parameters.
	 *
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>DataSourceName (String) - if no dataSourceName is configured it will try default as data source</li></ul></li>
	 * <li>Output parameters:
	 * <ul><li>ActiveConnections (Integer) - if no connection is available, this value will be set to 0</li>
	 *     <li>TotalConnections (Integer) - if no connection is available, this value will be set to 0</li>
	 *     <li>AvailableConnections (Integer)  - if no connection is available, this value will be set to 0</li>
	 * </ul></li>
	 * </ul>
	 *
	 * End Dictionary Parameters.
	 */
	/** Input parameter name to the data source name. If no dataSourceName is configured it will try default as data source */
	public static final String DN_DATA_SOURCE_NAME = "DataSourceName";

	/** Output parameter name. If no connection is available, this value will be set to 0 */
	public static final String DN_ACTIVE_CONNECTIONS = "ActiveConnections";

	/** Output parameter name. If no connection is available, this value will be set to 0 */
	public static final String DN_AVAILABLE_CONNECTIONS = "AvailableConnections";

	/** Output parameter name. If no connection is available, this value will be set to 0 */
	public static final String DN_TOTAL_CONNECTIONS = "TotalConnections";

    @Override
	public int execute(PipelineDictionary dict)
    {
		int availableConns = 0;
		int activeConns = 0;
		int totalConns = 0;

		// A missing DataSourceName falls back to the data source named "default".
		String dataSourceName = dict.get(DN_DATA_SOURCE_NAME) != null ? (String)dict.get(DN_DATA_SOURCE_NAME) : "default";
		JDBCDataSourceMgr dsMgr = (JDBCDataSourceMgr) NamingMgr.getInstance().lookupManager("JDBCDataSourceMgr");

		// Null when the data source is unknown or is not an Oracle PoolDataSource, either directly
		// or as a delegate. All three outputs then stay 0.
		PoolDataSource pds = getOraclePooledDataSource(dsMgr.getDataSource(dataSourceName));
		if (pds != null) 
		{
			// If the second call throws, the borrowed count already read is kept, while available
			// and total stay 0.
			try
			{
				activeConns = pds.getBorrowedConnectionsCount();
				availableConns = pds.getAvailableConnectionsCount();
				// The total is derived, not read from the pool, e.g. 3 borrowed + 7 available =
				// 10.
				totalConns = availableConns + activeConns;
			}
			catch (Exception e)
			{
				// pool statistics are not available, keep the values at 0
				Logger.debug(this, e.getMessage(), e);
			}
		}
		// All three outputs are always put, even when no pool statistics could be read.
		dict.put(DN_AVAILABLE_CONNECTIONS, new Integer(availableConns));
		dict.put(DN_ACTIVE_CONNECTIONS, new Integer(activeConns));
		dict.put(DN_TOTAL_CONNECTIONS, new Integer(totalConns));

        return PIPELET_NEXT;
    }

	/**
	 * Only one level of JDBCDataSource wrapping is unwrapped.
	 */
	private PoolDataSource getOraclePooledDataSource(DataSource ds)
	{
		if (ds == null)
		{
			return null;
		}
		if (ds instanceof PoolDataSource)
		{
			return (PoolDataSource) ds;
		}
		if (ds instanceof JDBCDataSource)
		{
			JDBCDataSource jdbcDS = (JDBCDataSource) ds;

			if (jdbcDS.getDelegate() instanceof PoolDataSource)
			{
				return (PoolDataSource) jdbcDS.getDelegate();
			}
		}
		return null;
	}
}
