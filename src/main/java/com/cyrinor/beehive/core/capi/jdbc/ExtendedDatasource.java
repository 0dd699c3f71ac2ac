package com.cyrinor.beehive.core.capi.jdbc;

import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Extended datasource interface to define Heartbeat train.
 * 
 */
public interface ExtendedDatasource extends DataSource
{

    /**
     * Returns the configured heartbeat command, null if no heartbeat should be send for this datasource
     * 
     * @return heartbeat configuration
     */
    public String getHeartbeatCommand();

    /**
     * Method to send a heartbeat.
     * 
     * @throws SQLException 
     */
    public void sendHeartbeat() throws SQLException;
}
