package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.process.DatabaseConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * This connection factory uses the "oracle.jdbc.OracleDriver" and the global JDBC configuration.
 * 
 */
@Deprecated
public class OracleDriverConnectionFactory implements ConnectionFactory
{

    private String password;
    private String username;
    private String jdbcURL;
    
    /**
     * Initializes Oracle driver and creates connection factory.
     */
    public OracleDriverConnectionFactory()
    {
        super();
        
        try
        {
            // Loading the driver class registers it with DriverManager before getConnection is
            // called. Without the driver jar, construction fails with an unchecked
            // SystemException.
            Class.forName("oracle.jdbc.OracleDriver");
        }
        catch(ClassNotFoundException ex)
        {
            throw new SystemException("Error loading oracle JDBC driver for staging!", ex);
        }
        
        ORMPropertiesProcessor processor = NamingMgr.getObjectGraph().getInstance(ORMPropertiesProcessor.class);
        // Credentials and URL are read once here, so later configuration changes are not seen. A
        // missing property stays null and is passed as null to DriverManager.
        final Properties config = processor.getProperties(ConfigurationMgr.getInstance().getConfiguration().getProperties());
        this.username = config.getProperty("cyrinor.jdbc.user");
        this.password = config.getProperty("cyrinor.jdbc.password");
        this.jdbcURL = config.getProperty("cyrinor.jdbc.url");
    }
    
    /**
     * Return the name of the configured data source.
     * @return the name of the data source
     */
    public String getDataSourceName()
    {
        // null means there is no named data source; connections come straight from the configured
        // URL.
        return null;
        
    }
    /**
     * Returns an connection using the Oracle driver.
     */
    public Connection getConnection() throws SQLException
    {
        DatabaseConnection connection = null;
        // Each call opens a new physical connection with no pooling. The caller owns it and must
        // close it.
        connection = new DatabaseConnection(DriverManager.getConnection(
                this.jdbcURL, this.username, this.password));
        return connection;
    }
}
