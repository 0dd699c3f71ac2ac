package com.cyrinor.beehive.orm.capi.jdbc;

import com.cyrinor.beehive.orm.capi.engine.Manager;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * The <code>JDBCManager</code> is responsible to create and manage the connections to the
 * underlying JDBC driver.
 * It is called by the corresponding transactions to initialize a new connection on
 * demand. The managed connections are administrated as transaction local data
 * by the transaction manager.<br>
 * The types in java.sql and javax.sql will be used in the API.
 */
public interface JDBCManager extends Manager
{
    /**
     * @return the current connection
     * @throws SQLException if a JDBC error occurs
     */
    Connection getCurrentConnection()
    throws SQLException;

    /**
     * Closes the current connection.
     */
    void closeCurrentConnection();

    /**
     * Registers a customer's connection listener.
     *
     * @param aListener a JDBCConnectionListener
     *
     * @see JDBCConnectionListener
     */
    void registerJDBCConnectionListener(JDBCConnectionListener aListener);

    /**
     * Removes a customer's connection listener.
     *
     * @param aListener a JDBCConnectionListener to be removed
     *
     * @see JDBCConnectionListener
     */
    void unregisterJDBCConnectionListener(JDBCConnectionListener aListener);

    /**
     * @return the data source
     */
    DataSource getDataSource();

    /**
     * Every persistent class has its own <code>AttributeHandler</code>.<br>
     * The persistent manager registers its standard handlers, all user-defined
     * handler override those standard handlers.
     *
     * @param aClass a persistent class
     * @return the corresponding AttributeHandler
     */
    AttributeHandler getAttributeHandler(Class<?> aClass);
}
