/*
 * Exposes the staging manager's connection pool as a management bean: each call looks the manager
 * up by name and hands the request to its pool.
 */
package com.cyrinor.beehive.core.capi.mbean;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;

import java.sql.SQLException;

public class StagingConnectionPool implements StagingConnectionPoolMBean {
	
	
    private StagingMgr getStagingMgr()
    {
        // Looked up on every call rather than cached, so it follows whatever object the naming
        // singleton currently returns under this name.
        return (StagingMgr)NamingMgr.getInstance().lookupManager("StagingMgr");
    }
	
	/**
	 * @see com.cyrinor.beehive.core.capi.mbean.StagingConnectionPoolMBean#getNumberOfFreeConnections()
	 */
	public int getNumberOfFreeConnections() {
		return getStagingMgr().getConnectionPool().getNumberOfFreeConnections();
	}
	/**
	 * @see com.cyrinor.beehive.core.capi.mbean.StagingConnectionPoolMBean#getNumberOfConnections()
	 */
	public int getNumberOfConnections() {
		return getStagingMgr().getConnectionPool().getNumberOfConnections();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.mbean.StagingConnectionPoolMBean#closeConnections()
	 */
	public void closeConnections() throws SQLException {
		// Closing is passed straight to the pool; any SQLException reaches the management caller
		// unchanged.
		getStagingMgr().getConnectionPool().closeConnections();
	}

}
