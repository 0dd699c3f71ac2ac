/*
 * Management view of the staging connection pool: free and total counts, plus closing connections.
 */
package com.cyrinor.beehive.core.capi.mbean;

import java.sql.SQLException;

public interface StagingConnectionPoolMBean {
	public int getNumberOfFreeConnections();
	public int getNumberOfConnections();
	public void closeConnections() throws SQLException;
}
