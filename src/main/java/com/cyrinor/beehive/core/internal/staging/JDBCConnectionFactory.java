package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.ConnectionFactory;
import com.cyrinor.beehive.core.capi.staging.process.DatabaseConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Default connection factory. Connects via property JDBC driver and user credentials.
 */
public class JDBCConnectionFactory implements ConnectionFactory
{
    private String password;
    private String username;
    private String jdbcURL;

    /**
     * Constructs a new JDBCConnectionFactory object with configuration properties from Beehive environment.
     */
    public JDBCConnectionFactory()
    {
        // The environment properties pass through ORMPropertiesProcessor before the cyrinor.jdbc
        // keys are read.
        Properties config = NamingMgr.getObjectGraph().getInstance(ORMPropertiesProcessor.class).getProperties(
                        ConfigurationMgr.getInstance().getConfiguration().getProperties());
        String driverClassName = config.getProperty("cyrinor.jdbc.driverClass");
        try
        {
            // Loading the driver class lets it register with DriverManager before any connection
            // is requested. A missing class stops construction with a SystemException.
            Class.forName(driverClassName);
        }
        catch (ClassNotFoundException e)
        {
            throw new SystemException("Error loading JDBC driver '" + driverClassName + "' for staging!", e);
        }
        username = config.getProperty("cyrinor.jdbc.user");
        password = config.getProperty("cyrinor.jdbc.password");
        jdbcURL  = config.getProperty("cyrinor.jdbc.url");
    }

    /**
     * Creates and returns a new connection. Wraps the connection into a
     * {@link DatabaseConnection connection}, which may be optimized to deliver performance improvements.
     */
    @Override
    public Connection getConnection() throws SQLException
    {
        // Every call opens a new physical connection, because this factory keeps no connections of
        // its own.
        return new DatabaseConnection(createConnection());
    }

    /**
     * Creates a connection to DBMS via {@link DriverManager} using JDBC driver and user credentials within this
     * class.
     *
     * @return A connection to DBMS
     * @exception SQLException If an error occurs accessing database
     */
    protected Connection createConnection() throws SQLException
    {
        return DriverManager.getConnection(jdbcURL, username, password);
    }

    /**
     * There is no data source behind this factory; connections come straight from DriverManager.
     */
    @Override
    public String getDataSourceName()
    {
        // not available
        return null;
    }
}
