package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * Interface to register {@link HeartbeatExecutor HeartbeatExecutors}.
 * 
 */
public interface DataSourceHeartbeatMgr extends Manager
{

    /**
     * Name of the DataSourceHeartbeatMgr
     */
    public static final String REGISTRY_NAME = "DataSourceHeartbeatMgr";

    /**
     * Registers the given {@link HeartbeatExecutor}
     * 
     * @param heartBeatExecutor
     *            HeartbeatExecutor to register
     */
    public void registerHeartbeatExecutor(HeartbeatExecutor heartBeatExecutor);

    /**
     * Unregisters the given {@link HeartbeatExecutor}
     * 
     * @param heartBeatExecutor
     *            HeartbeatExecutor to unregister
     */
    public void unregisterHeartbeatExecutor(HeartbeatExecutor heartBeatExecutor);


    /**
     * triggers the heartbeat interval to trigger all pings
     */
    public void triggerHeartbeat();

    /**
     * Starts the pacemaker Thread which triggers all heartbeats within the heartBeatInterval
     * @see DataSourceHeartbeatMgr#getHeartbeatInterval()
     * 
     * @return boolean return true if pacemaker could be started, false if pacemaker is already running
     */
    public boolean startPacemaker();

    /**
     * Stops the pacemaker Thread
     * 
     * @return boolean return true if pacemaker could be stopped, false if pacemaker is already stopped
     */
    public boolean stopPacemaker();

    /**
     * Returns the current heartbeat interval, in milliseconds
     * 
     * @return heartbeat interval
     */
    public int getHeartbeatInterval();
}
