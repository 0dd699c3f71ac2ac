package com.cyrinor.beehive.orm.capi.jdbc;

import java.sql.Connection;

/**
 * A <code>JDBCConnectionListener</code> class is called after
 * opening a new JDBC connection inside the connection factory.
 *
 * @see JDBCManager#registerJDBCConnectionListener(JDBCConnectionListener)
 * @see JDBCManager#unregisterJDBCConnectionListener(JDBCConnectionListener)
 */
public interface JDBCConnectionListener
{
    /**
     * Callback call after creating a new connection.
     *
     * @param aConn the new jdbc connection
     */
    void jdbcConnectionOpened(Connection aConn);

    /**
     * Cleanup callback called before releasing the connection.
     *
     * @param aConn the jdbc connection to be cleaned up
     */
    void cleanUpJDBCConnection(Connection aConn);
}
