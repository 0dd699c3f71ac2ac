package com.cyrinor.beehive.core.capi.jdbc.dbcp;

import com.cyrinor.beehive.core.capi.jdbc.ExtendedDatasource;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.dbcp2.PoolingDataSource;

/**
 * Database agnostic extended data source wrapping an underlying data source.
 * A generic heartbeat command is used.
 */
public class UniversalExtendedDataSource extends JDBCDataSource implements ExtendedDatasource
{
    /**
     * Constructs a new instance with an underlying data source. 
     * @param dataSource
     */
	public UniversalExtendedDataSource(DataSource dataSource) {
		super(dataSource);
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.jdbc.ExtendedDatasource#getHeartbeatCommand()
	 */
	@Override
	public String getHeartbeatCommand() {
		// The same command text is returned whatever the underlying database.
		return "SELECT 1 from dual";
	}

	/**
	 * Does nothing; the heartbeat command above is not sent from here.
	 */
	@Override
	public void sendHeartbeat() throws SQLException
	{ 
		// slot for sending a heartbeat to the database 
	}
	
	/**
	 * Closes and releases the underlying data source if it is a PoolingDataSource or a BasicDataSource.
	 */
	public void close()
	{
		// Only a PoolingDataSource or BasicDataSource delegate is closed; any other delegate is left as is.
		if(this.getDelegate() instanceof PoolingDataSource || this.getDelegate() instanceof BasicDataSource)
		{
			final AutoCloseable dataSource = (AutoCloseable)this.getDelegate();
			try {
				dataSource.close();
			} catch(Exception e) {
				// Close failures are logged, not thrown, so callers of close() never see an
				// exception.
				Logger.error(this, "Cannot close UniversalExtendedDataSource", e);
			}
		}
	}
}
