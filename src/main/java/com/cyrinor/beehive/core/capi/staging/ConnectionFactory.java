package com.cyrinor.beehive.core.capi.staging;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Creates a connection to the staging database.
 */
public interface ConnectionFactory
{
    /**
     * Creates a connection to the staging database
     * @return the connection to the staging database
     */
    public Connection getConnection() throws SQLException;


    /*
     * Returns the name of the datasource that is used to
     * reach the staging database.
     */
    public String getDataSourceName();

}
