package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;

import javax.sql.DataSource;

/**
 * DetermineJDBCDataSourceInformation is a pipelet that determines the data source and the
 * data source meta information of the currently configured data source.
 */
public class DetermineJDBCDataSourceInformation extends Pipelet
{

	/**
	 * Start Dictionary Parameters.
	 *
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>--- none ---</li></ul></li>
	 * <li>Output parameters:
	 * <ul><li>DataSource (Object) - The data source</li></ul></li>
	 * <li>DataSourceInfo (DataSourceInfo) - The data source only setup information</li></ul>
	 * </ul>
	 *
	 * End Dictionary Parameters.
	 */

	/**
	 * Retrieves the configured data source, unwrapped if possible, and its setup information.
	 */
	@Override
	public int execute(PipelineDictionary dictionary) throws PipeletExecutionException
	{
		JDBCDataSourceMgr mgr = (JDBCDataSourceMgr) NamingMgr.getInstance().lookupManager("JDBCDataSourceMgr");
		// Uses the manager's default data source; no name is read from the dictionary.
		DataSource dataSource = mgr.getDataSource();
		// Only a JDBCDataSource is unwrapped, one level deep. Any other value, including null, is
		// put as it is.
		if (dataSource instanceof JDBCDataSource)
		{
			dataSource = ((JDBCDataSource)dataSource).getDelegate();
		}
		dictionary.put("DataSource", dataSource);
		// The setup information comes from the manager, independent of the unwrapping above.
		dictionary.put("DataSourceInfo", mgr.getDataSourceInfo());

		return PIPELET_NEXT;
	}
}
