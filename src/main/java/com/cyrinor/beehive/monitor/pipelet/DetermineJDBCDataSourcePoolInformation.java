package com.cyrinor.beehive.monitor.pipelet;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.jdbc.JDBCInformationProvider;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * DetermineJDBCDataSourcePoolInformation is a pipelet that obtains data source pool
 * configuration and statistics from the JDBC framework.
 */
public class DetermineJDBCDataSourcePoolInformation extends Pipelet
{

	/**
	 * Start Dictionary Parameters.
	 *
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>--- none ---</li></ul></li>
	 * <li>Output parameters:
	 * <ul><li>DataSourcePoolConfigs (Hashtable) - Pool configuration entries</li></ul></li>
	 * <li>DataSourcePoolStats (ConnectionCacheStatistics) - The pool statistics</li></ul>
	 * <li>DataSourcePoolFCFStats (ConnectionFactoryStatistics) - The FCF statistics</li></ul>
	 * <li>DataSourcePool (PoolDataSource) - The Oracle Universal Connection Pool</li></ul>
     * <li>DataSourceServerConnectionConfig - The current connection to the database instance</li></ul>
	 * </ul>
	 *
	 * End Dictionary Parameters.
	 */
	/** Dictionary parameter name to hold the data source pool object */
	public static final String DN_DATA_SOURCE_POOL = "DataSourcePool";

	/**
	 * execute uses this field without a null check, so it must have been injected before the first
	 * call.
	 */
	@Inject
	private JDBCInformationProvider infoProvider;

	/**
	 * Retrieves the connection pool configuration and current stats.
	 */
    @Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
		// All five values are put as the provider returns them; this pipelet does no check or
		// conversion.
		dict.put("DataSourcePoolConfigs", infoProvider.getDataSourcePoolConfigs());
		dict.put("DataSourcePoolStats", infoProvider.getDataSourcePoolStatistics());
		dict.put("DataSourcePoolFCFStats", infoProvider.getDataSourceFCFStatistics());
		// This key has a public constant so that other code can refer to it.
		dict.put(DN_DATA_SOURCE_POOL, infoProvider.getDataSourceForDisplay());
		dict.put("DataSourceServerConnectionConfig", infoProvider.getDataSourceServerConnectionConfig());

        return PIPELET_NEXT;
    }
}
