package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.WrappedConnection;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * Class which wraps another {@link java.sql.Connection database connection}. It adds some
 * staging specific behavior like setting a module name for easier debugging cycles and closing
 * still open connections during finalize.
 */

public class DatabaseConnection extends WrappedConnection
{
    /**
     * Set when the wrapper is created and logged on rollback to help trace the connection.
     */
    protected Date creationDate = new Date();
    
    /**
     * This constructor sets the module name and turns streams off.
     * 
     * @param con           Forwards to the according super constructor.
     * 
     */
    public DatabaseConnection(Connection con)
    {
        super(con);

        try
        {
            // A failure here is only logged, so the connection stays usable without a module name.
            JDBCUtils.setModule(con, "Staging");
        }
        catch (SQLException ex)
        {
            Logger.error(this, "core.Exception", ex);
        }
        finally
        {
            // Streams are turned off even when setting the module fails. close() turns them back
            // on.
            JDBCUtilsImpl.getInstance().turnStreamsOff(con);
        }
    }
 
    /**
     * @see WrappedConnection#close()
     */
    public void close() throws SQLException
    {
        try
        {
    	try 
    	{
	        JDBCUtils.resetModule(connection);
	        // Closing commits any pending work rather than discarding it.
	        connection.commit();
    	} 
        finally
		{
    		// Streams are turned back on even if the reset or commit throws. That exception then
    		// propagates without closing the link, but the connection is still closed.
    		JDBCUtilsImpl.getInstance().turnStreamsOn(connection);
		}
    	
        StagingMgr stagingMgr = (StagingMgr)NamingMgr.getInstance().lookupManager("StagingMgr");
        if (stagingMgr.getDatabaseLinkName() != null)
        {
        	JDBCUtils.closeDatabaseLink(connection, stagingMgr.getDatabaseLinkName());
        }
        
        }
        finally
        {
            connection.close();
        }
    }
    
    /**
     * @see WrappedConnection#rollback()
     */
    public void rollback() throws SQLException
    {
        Logger.debug(this, "Rolling database connection back, which was created at {}", creationDate);
        connection.rollback();
    }
    
    /**
     * Closes the connection if it is still open.
     * @throws Throwable
     */
    public void finalize() throws Throwable
    {
        try
        {
            // This goes through close(), so an unclosed connection still gets its pending work
            // committed. A SQLException is only logged so super.finalize() still runs.
            if (!isClosed())
            {
                Logger.debug(this, "Closing unused database connection.");
                close();
            }
        }
        catch (SQLException ex)
        {
            Logger.warn(this, "Error closing database connection.", ex);
        }
        
        super.finalize();
    }
}
