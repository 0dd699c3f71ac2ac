package com.cyrinor.beehive.core.capi.jdbc;

/**
 * Interface to define the pretty major job of a {@link HeartbeatExecutor}.
 * 
 */
public interface HeartbeatExecutor
{

    /**
     * Trigger the HeartbeatExecutor to send a heartbeat.
     * 
     */
    public void triggerHeartbeat();
}
