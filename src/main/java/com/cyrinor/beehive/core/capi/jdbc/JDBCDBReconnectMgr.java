package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * This manager is responsible for data sources which need a reconnect but don't support one.
 */
public interface JDBCDBReconnectMgr extends Manager
{
    /**
     * REGISTRY_NAME
     */
    public final static String REGISTRY_NAME = "JDBCDBReconnectMgr";

    /**
     * Adds a Task to the reconnect queue. This task is notified after the pool of
     * the datasource was reseeded.
     * @param task the task to be added.
     */
    public void addReconnectTask(JDBCReconnectTask task);
}
