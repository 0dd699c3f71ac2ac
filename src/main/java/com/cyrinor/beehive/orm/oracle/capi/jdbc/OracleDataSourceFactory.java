/*
 * Builds the Oracle data source for the ORM engine from the engine's properties and fails with
 * ORMException as soon as a required setting is missing or blank. Validated values are trimmed and
 * set on an OracleDataSource. Connection-cache properties are copied over by key prefix, caching
 * and optional fast connection failover are switched on, and optional fatal error codes are
 * registered with the connection cache manager. The result is wrapped in OracleExtendedDatasource
 * under the cache name "orm", and that wrapper later refreshes the cache as its heartbeat.
 * closeDataSource expects such a wrapper and unwraps its delegate before closing it.
 */
package com.cyrinor.beehive.orm.oracle.capi.jdbc;

import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.DataSourceFactory;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import javax.sql.DataSource;

import oracle.jdbc.pool.OracleConnectionCacheManager;
import oracle.jdbc.pool.OracleDataSource;

/**
 * Creates data sources for usage with Oracle.
 * 
 * @see OracleExtendedDatasource
 * 
 */
public class OracleDataSourceFactory
implements DataSourceFactory 
{

    /**
     * Creates a data source using the parameters passed to the factory method.
     * 
     * @param engine the current engine
     * @return the Oracle data source
     * @throws ORMException
     */
    public DataSource createDataSource(final ORMEngine engine) 
    throws ORMException 
    {
        // Any SQLException thrown by the Oracle setters below is rewrapped as ORMException by the
        // catch at the end of the method.
        try 
        {
            // Create oracle data source
            OracleDataSource ods = new OracleDataSource();
            
            // Each required property follows one pattern: a null or whitespace-only value aborts
            // with ORMException, and otherwise the trimmed value is set. When several properties
            // are missing, the order of these checks decides which message the caller sees.
            String dsn = engine.getProperty("cyrinor.jdbc.dataSourceName");
            if ( (dsn == null) || (dsn.trim().length() == 0) )
            {
                throw new ORMException("Invalid dataSourceName property specified.");
            }
            ods.setDataSourceName(dsn.trim());
            
            String driverType = engine.getProperty("cyrinor.jdbc.driverType");
            if ( (driverType == null) || (driverType.trim().length() == 0) )
            {
                throw new ORMException("Invalid driverType property specified.");
            }
            ods.setDriverType(driverType.trim());
            
            String networkProtocol = engine.getProperty("cyrinor.jdbc.networkProtocol");
            if ( (networkProtocol == null) || (networkProtocol.trim().length() == 0) )
            {
                throw new ORMException("Invalid networkProtocol property specified.");
            }
            ods.setNetworkProtocol(networkProtocol.trim());
            
            // The port is checked in two stages. A blank value is rejected here, and a non-integer
            // such as "15x" fails parseInt below with the same message.
            String portNumber = engine.getProperty("cyrinor.jdbc.portNumber");
            if ( (portNumber == null) || (portNumber.trim().length() == 0) )
            {
                throw new ORMException("Invalid portNumber property specified.");
            }
            try
            {
                ods.setPortNumber(Integer.parseInt(portNumber.trim()));
            }
            catch (NumberFormatException ex)
            {
                throw new ORMException("Invalid portNumber property specified.");
            }
            
            String databaseName = engine.getProperty("cyrinor.jdbc.databaseName");
            if ( (databaseName == null) || (databaseName.trim().length() == 0) )
            {
                throw new ORMException("Invalid databaseName property specified.");
            }
            ods.setDatabaseName(databaseName.trim());
            
            String serverName = engine.getProperty("cyrinor.jdbc.serverName");  
            if ( (serverName == null) || (serverName.trim().length() == 0) )
            {
                throw new ORMException("Invalid serverName property specified.");
            }            
            ods.setServerName(serverName.trim());
            
            // The URL is optional and is set only when it is non-blank. The other properties stay
            // mandatory either way.
            String url = engine.getProperty("cyrinor.jdbc.url");
            if ( (url != null) && (url.trim().length() > 0) )
            {
                ods.setURL(url.trim());
            }
            
            String user = engine.getProperty("cyrinor.jdbc.user");
            if ( (user == null) || (user.trim().length() == 0) )
            {
                throw new ORMException("Invalid user property specified.");
            }
            ods.setUser(user.trim());
            
            String password = engine.getProperty("cyrinor.jdbc.password");
            if ( (password == null) || (password.trim().length() == 0) )
            {
                throw new ORMException("Invalid password property specified.");
            }
            ods.setPassword(password.trim());
            
            // Pass through connection cache properties
            String prefix = "cyrinor.jdbc.connectionCache";
            // Keys lose only the prefix and keep the rest verbatim.
            // "cyrinor.jdbc.connectionCacheMinLimit" becomes "MinLimit", while
            // "cyrinor.jdbc.connectionCache.MinLimit" becomes ".MinLimit".
            Properties connProps = new Properties();

            // Examine the ORM properties
            Properties ormProps = engine.getProperties();
            for (Enumeration propNames = ormProps.keys(); propNames.hasMoreElements(); )
            {
                String propName = (String)propNames.nextElement();
                // A plain prefix test is used, so every key beginning with the prefix is copied,
                // and its value is trimmed.
                if (propName.startsWith(prefix))
                {
                    String propValue = ormProps.getProperty(propName).trim();
                    connProps.setProperty(propName.substring(prefix.length()), propValue);
                }
            }
            
            // Enable connection caching
            ods.setConnectionCachingEnabled(true);
            // The same name "orm" is passed to the wrapper when it is built, because the wrapper's
            // heartbeat refreshes the cache by this name. Changing one name without the other
            // would make the heartbeat target a different cache.
            ods.setConnectionCacheName("orm");
            ods.setConnectionCacheProperties(connProps);

            // Enable implicit caching
            Boolean implicitCachingEnabled = Boolean.valueOf(engine.getProperty(
                    "cyrinor.jdbc.implicitCachingEnabled", "true"));
            // Boolean.valueOf is true only for "true" in any letter case. If the property is
            // absent the default "true" enables caching, while any other value, for example "yes",
            // disables it.
            ods.setImplicitCachingEnabled(implicitCachingEnabled);
            
            // Enable fast connection failover for RAC
            boolean fastConnectionFailover = Boolean.parseBoolean(engine.
                    getProperty("cyrinor.jdbc.rac.fastConnectionFailover", "false"));
            // Failover is configured only when the property parses as true, and in that case the
            // remote ONS configuration becomes mandatory.
            if (fastConnectionFailover)
            {
                ods.setFastConnectionFailoverEnabled(fastConnectionFailover);
                
                String remoteONSConfig = engine.getProperty("cyrinor.jdbc.rac.remoteONSConfig");
                if ( (remoteONSConfig == null) || (remoteONSConfig.trim().length() == 0) )
                {
                    throw new ORMException("Invalid remoteONSConfig property specified.");
                }            
                ods.setONSConfiguration(remoteONSConfig.trim());                
            }
            
            // Error codes are optional. They are set on the manager instance obtained from
            // getConnectionCacheManagerInstance, not on ods.
            String connectionFatalErrorCodes = engine.getProperty("cyrinor.jdbc.connectionFatalErrorCodes");
            if (connectionFatalErrorCodes != null && connectionFatalErrorCodes.trim().length() > 0)
            {
                try
                {
                    int[] errorCodes = getIntArrayFromCommaSeparatedString(connectionFatalErrorCodes);
                    OracleConnectionCacheManager.getConnectionCacheManagerInstance().setConnectionErrorCodes(errorCodes);
                }
                catch (NumberFormatException ex)
                {
                    // A non-numeric entry such as "12,ab" surfaces as a RuntimeException carrying
                    // the raw property value, not as an ORMException.
                    throw new RuntimeException("Invalid connectionFatalErrorCodes property specified, value: " + connectionFatalErrorCodes + " " + ex);
                }
            }

            return new OracleExtendedDatasource(ods, "orm");
        }

        catch (SQLException ex) 
        {
            throw new ORMException(ex);
        }
    }

    /**
     * Closes the data source when the application is shutting down.
     * @param aDataSource to close
     * @throws ORMException
     */
    public void closeDataSource(DataSource aDataSource)
    {
       // The argument must be a JDBCDataSource whose delegate is an OracleDataSource, as
       // createDataSource returns. Any other type fails with ClassCastException.
       try 
       {
           ((OracleDataSource)(((JDBCDataSource)aDataSource).getDelegate())).close();
       }
       catch (SQLException ex) 
       {
           throw new ORMException(ex);
       }
    }
    
    /**
     * If the string is a comma separated list of all digits it is converted into 
     * an array of integers. Empty strings are accepted.
     * 
     * @param string The comma separated list.
     * @return A array of integers or NULL if the string is NULL or empty.
     */
    private int[] getIntArrayFromCommaSeparatedString(final String string) throws NumberFormatException
    {
        // Uses two passes over the split parts. The first counts the non-blank entries so the
        // array is sized exactly, and the second parses them in order. Example: "3, ,7," splits
        // into "3", " " and "7", because split drops trailing empty strings, so the count is 2 and
        // the result is [3, 7].
        int[] intArray = null;
        int intArraySize = 0;
        
        // A null or zero-length input returns null. An input made only of commas and spaces
        // returns an empty array instead.
        if (string != null && string.length() > 0)
        {
            // Split at commas
            String[] stringArray = string.split(",");
            
            // Count the non-empty entries to size the array
            for (int i = 0; i < stringArray.length; i++)
            {
                String strErrorCode = stringArray[i].trim();
                if (strErrorCode != null && strErrorCode.length() > 0)
                {
                    intArraySize++;
                }
            }
            
            // Create new array and copy back integer
            intArray = new int[intArraySize];
            int j = 0;
            for (int i = 0; i < stringArray.length; i++)
            {
                String strErrorCode = stringArray[i].trim();
                if (strErrorCode != null && strErrorCode.length() > 0)
                {
                    // parseInt accepts a leading sign, so "-3" parses, while values outside the
                    // int range throw NumberFormatException to the caller.
                    Integer integerErrorCode = Integer.parseInt(strErrorCode);
                    intArray[j] = integerErrorCode;
                    j++;
                }
            }
        }
        return intArray;
    }
}
