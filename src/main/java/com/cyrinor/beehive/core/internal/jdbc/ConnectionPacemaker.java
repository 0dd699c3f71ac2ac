package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.DataSourceHeartbeatMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import javax.inject.Inject;

/**
 * Class to trigger a heartbeat on datasources.
 * 
 */
public class ConnectionPacemaker implements Runnable
{
    private static final String CONNECTION_PACEMAKER_THREAD_NAME = "ConnectionPacemaker";
    
    /**
     * Datasource heartbeat manager
     */
    @Inject
    private DataSourceHeartbeatMgr heartBeatMgr;

    /**
     * Default constructor.
     */
    public ConnectionPacemaker()
    {
        // Fills heartBeatMgr; without this the field stays null and every run fails into the catch
        // below.
        NamingMgr.injectMembers(this);
    }

    @Override
    public void run()
    {
        try
        {
        	// Renames whichever thread executes this run; the name stays on that thread after run
        	// returns.
        	Thread.currentThread().setName(CONNECTION_PACEMAKER_THREAD_NAME);
            this.heartBeatMgr.triggerHeartbeat();
        }
        // catch every possible exception to not let the thread to stop
        catch (Throwable e)
        {
            Logger.error(this, "Error while trigger a hreatbeat execution", e);
        }
    }
}
