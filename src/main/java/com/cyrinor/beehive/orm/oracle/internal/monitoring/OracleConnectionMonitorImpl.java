/*
 * Exposes, as managed bean attributes, how many connections of the Oracle connection cache named
 * "orm" are in use and how many are free. Each getter asks the shared Oracle connection cache
 * manager for the count on every call and keeps no state of its own, so reset has nothing to
 * clear. Checked SQLExceptions are wrapped in ORMException, so callers of ConnectionMonitor need
 * no checked-exception handling.
 */
package com.cyrinor.beehive.orm.oracle.internal.monitoring;

import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.monitoring.ConnectionMonitor;

import java.sql.SQLException;

import oracle.jdbc.pool.OracleConnectionCacheManager;

/**
 * Connection monitor implementation that reads the data from the Oracle connection cache manager.
 */
@MBean
public class OracleConnectionMonitorImpl implements ConnectionMonitor {

	/**
	 * Default Constructor
	 */
	public OracleConnectionMonitorImpl() {
        // default constructor for compiler
    }
    
    /**
     * @see com.cyrinor.beehive.orm.capi.monitoring.ConnectionMonitor#getActiveConnectionCount()
     */
    @Override
	@ManagedAttribute
    @Description("The count of connections that are currently in use by the application, e.g. they are checked out from the connection pool.")
	public int getActiveConnectionCount(){
        try {
            OracleConnectionCacheManager ccmInstance = OracleConnectionCacheManager.getConnectionCacheManagerInstance();
            // "orm" must match the name the connection cache was registered under.
            return ccmInstance.getNumberOfActiveConnections("orm");
        }
        catch (SQLException se) {
            // Wrapping keeps the getter signature free of checked exceptions while keeping the SQL
            // cause.
            throw new ORMException(se);
        }
	}
	
    /**
     * @see com.cyrinor.beehive.orm.capi.monitoring.ConnectionMonitor#getAvailableConnectionCount()
     */
    @Override
	@ManagedAttribute
    @Description("The count of connections that are currently available in the connection pool.")
	public int getAvailableConnectionCount(){
        try { 
            OracleConnectionCacheManager ccmInstance = OracleConnectionCacheManager.getConnectionCacheManagerInstance();
            // Uses the same cache name as getActiveConnectionCount, so the two counts describe the
            // same pool.
            return ccmInstance.getNumberOfAvailableConnections("orm");
        }
        catch (SQLException se) {
            throw new ORMException(se );
        }
	}
	
	/**
	 * @see com.cyrinor.beehive.orm.capi.monitoring.ConnectionMonitor#reset()
	 */
    @Override
	public void reset(){
		// nothing to do
	}
}
