/*
 * Keeps a registry of HeartbeatExecutor instances and runs a periodic heartbeat job whose
 * interval, in seconds, comes from the cluster configuration. register and unregister change the
 * registry under this object's lock, and triggerHeartbeat calls every executor registered at that
 * moment. startPacemaker schedules a ConnectionPacemaker at a fixed rate on its own scheduled
 * executor, and stopPacemaker shuts that executor down. The pacemaker field marks the started
 * state, so stopPacemaker must run before startPacemaker can schedule again.
 */
package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.DataSourceHeartbeatMgr;
import com.cyrinor.beehive.core.capi.jdbc.HeartbeatExecutor;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Vector;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DataSourceHeartbeatMgrImpl implements DataSourceHeartbeatMgr
{
    private static final String PROPERTY_CONNECTION_HEARTBEAT_INTERVAL = "cyrinor.jdbc.connection.Heartbeat.Interval";

    /**
     * Guarded by the lock on this; initial capacity is 20.
     */
    private Vector<HeartbeatExecutor> heartbeatExecutor;

    /**
     * Heartbeat intervals (in seconds) below this value cause a warning.
     */
    private static final int HEARTBEAT_INTERVAL_WARNING_LIMIT = 600;

    /**
     * The container for the connection pacemaker.
     */
    private ScheduledThreadPoolExecutor scheduledExecutor = null;

    /**
     * The configuration manager.
     */
    @Inject
    private ConfigurationMgr configurationMgr;

    /**
     * The Connection Pacemaker.
     */
    private ConnectionPacemaker pacemaker = null;
    
    public DataSourceHeartbeatMgrImpl()
    {
        heartbeatExecutor = new Vector<HeartbeatExecutor>(20);
    }
    
    @Override
    public synchronized void registerHeartbeatExecutor(HeartbeatExecutor executor)
    {
        Logger.debug(this,
                     "Registering a data source pool to get notified about heartbeat signals to be send over the connections hold by this pool.");
        // contains uses equals, so an equal executor registered twice is stored once and triggered
        // once per heartbeat.
        if ( heartbeatExecutor.contains(executor) )
        {
            Logger.warn(this, "Heartbeat executor already registered. ({})", executor);
        }
        else
        {
            heartbeatExecutor.add(executor);
        }
    }

    @Override
    public synchronized void unregisterHeartbeatExecutor(HeartbeatExecutor executor)
    {
        Logger.debug(this, "Unregistering a data source pool from the data source heartbeat mgr.");
        // Removing an executor that was never registered changes nothing.
        heartbeatExecutor.remove(executor);
    }

    @Override
    public void triggerHeartbeat()
    {
        Vector<HeartbeatExecutor> localHeartbeatExecutor = null;

        synchronized (this)
        {
            // Copying under the lock lets the loop run outside it, so executors can register or
            // unregister during a heartbeat without a ConcurrentModificationException. The
            // executors themselves are not copied.
            localHeartbeatExecutor = (Vector<HeartbeatExecutor>) heartbeatExecutor.clone();
        }

        Logger.debug(this, "Triggered heartbeat sending on connections of pools.");
        for (HeartbeatExecutor heartbeatObserver : localHeartbeatExecutor)
        {
            // An exception thrown here ends the loop, so the remaining executors in the copy are
            // not triggered on this call.
            heartbeatObserver.triggerHeartbeat();
        }
    }

    @Override
    public boolean startPacemaker()
    {
        // looks like it had already been started
        if ( null != this.pacemaker )
        {
            Logger.debug(this, "Connection heartbeat already started.");
            // Returns before reading the configuration, so a changed interval has no effect until
            // stopPacemaker runs.
            return false;
        }

        // decide if the heartbeat job is required. The interval setting is
        // necessary. Unit of measure is seconds, -1 is the default value or
        // equivalent to "disabled"
        int intervalTime = this.getHeartbeatInterval();
        // Unset, unparsable, zero and negative values all end here; for example "abc" becomes -1.
        if ( intervalTime <= 0 )
        {
            Logger.info(this, "Connection heartbeat is disabled. (value is {}", intervalTime);
            return false;
        }

        // For example 300 logs this warning but still starts the job; 600 and above start without
        // a warning.
        if ( intervalTime < HEARTBEAT_INTERVAL_WARNING_LIMIT )
        {
            Logger.warn(this,
                        "The heartbeat interval '{} s' is set very low (minimum is '{} s' suggested).",
                        intervalTime,
                        HEARTBEAT_INTERVAL_WARNING_LIMIT);
        }

        // create the exector
        this.scheduledExecutor = new ScheduledThreadPoolExecutor(2);
        // Both policies off means shutdown also drops the periodic job and any pending delayed
        // run, so stopPacemaker ends heartbeats.
        this.scheduledExecutor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        this.scheduledExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);

        // start the job
        this.pacemaker = new ConnectionPacemaker();
        // The first delay equals the period; with 900 the first run comes after 900 seconds, then
        // every 900 seconds.
        this.scheduledExecutor.scheduleAtFixedRate(this.pacemaker, intervalTime, intervalTime, TimeUnit.SECONDS);

        Logger.info(this, "Started connection heartbeat with interval {}.", intervalTime);

        return true;
    }

    @Override
    public boolean stopPacemaker()
    {
        boolean stopped = false;

        if ( null != this.pacemaker )
        {
            Logger.debug(this, "Stop connection heartbeat.");
            if ( null != this.scheduledExecutor )
            {
                this.scheduledExecutor.shutdown();
                this.scheduledExecutor = null;
                Logger.info(this, "Connection heartbeat has been stopped.");
                stopped = true;
            }
            else
            {
                // The pacemaker is still cleared below, so a later startPacemaker can run again.
                Logger.warn(this, "Connection pacemaker was set but scheduled executor was not started");
            }
            this.pacemaker = null;
        }
        else
        {
            Logger.debug(this, "Connection pacemaker executor has been requested to shut down but was not started.");
        }

        // True only when a running executor was shut down on this call.
        return stopped;
    }

    @Override
    public int getHeartbeatInterval()
    {
        // decide if the heartbeat job is required. The interval setting is
        // necessary. Unit of measure is seconds
        // -1 is the default value or "disabled"
        int heartBeatInterval = -1;
        // A null value means the property is unset. parseInt does not trim, so a value such as "
        // 600" fails and the result stays -1.
        String connectionIntervalValue = configurationMgr.getClusterConfiguration().getString(PROPERTY_CONNECTION_HEARTBEAT_INTERVAL);
        if ( null != connectionIntervalValue )
        {
            try
            {
                heartBeatInterval = Integer.parseInt(connectionIntervalValue);
            }
            catch (NumberFormatException nfe)
            {
                Logger.error(this,
                             "Connection heartbeat property {} is set to a non integer value: {}. Disable the connection heartbeat.",
                             PROPERTY_CONNECTION_HEARTBEAT_INTERVAL,
                             connectionIntervalValue);
            }
        }
        else
        {
            Logger.debug(this,
                         "Property {} for connection heartbeat interval is not set. Heartbeat disabled.",
                         PROPERTY_CONNECTION_HEARTBEAT_INTERVAL);
        }

        return heartBeatInterval;
    }
}
