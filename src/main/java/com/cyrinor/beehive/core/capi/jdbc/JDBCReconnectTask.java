package com.cyrinor.beehive.core.capi.jdbc;

/**
 * Callback interface to negotiate a reconnect.
 * 
 */
public interface JDBCReconnectTask
{
    /**
     * Executed when a a connection was broken. Tasks may close connections and refresh
     * persistent data etc.
     *
     * @return false if other clients should be waiting or true if other clients can
     * continue.
     */
    public boolean process();
    
    
    /**
     * @return name of the task, e.g. for logging or debugging purposes...
     */
    public String getName();
}
