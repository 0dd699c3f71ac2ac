package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;

import java.util.Properties;

/**
 * Interface for processing and cleanup of connection properties
 *
 */
public interface ORMPropertiesProcessor
{
    /**
     * Returns additional properties for the given configuration properties.
     * By default no additional properties are returned.
     *
     * @param properties configuration properties
     * @return the additional properties
     */
    public default Properties getAdditionalProperties(Properties properties)
    {
        // A new empty object is returned on each call, so by default getProperties returns its
        // argument unchanged.
        return new Properties();
    }
    
    /**
     * Returns the given properties combined with the additional properties.
     * 
     * @param properties configuration properties
     * @return the given properties, extended by the additional properties if there are any
     */
    public default Properties getProperties(Properties properties)
    {
        Properties additionalProperties = getAdditionalProperties(properties);
        
        if( ! additionalProperties.isEmpty() )
        {
            // Creates a properties object which uses the original properties
            // as default properties:
            Properties allProperties = new Properties(properties);
            // Add the additional properties:
            allProperties.putAll(additionalProperties);
            return allProperties;
        }
        // No additional properties are there - keep the original properties:
        return properties;
    }
    
    public default Properties getProperties()
    {
       // Reads the configuration on every call, so each getProperty lookup rebuilds the combined
       // properties.
       return getProperties(
          ConfigurationMgr.getInstance().getConfiguration().getProperties()
       );
    }

    /**
     * Helper method for obtaining properties
     * 
     * @param key property key
     * @return property with the given key
     */
    public default String getProperty(String key)
    {
        return getProperties().getProperty(key);
    }
    
    public default String getProperty(String key, String defaultKey)
    {
       // The second argument is returned as the value when key is absent. It is not looked up as a
       // key.
       return getProperties().getProperty(key, defaultKey); 
    }


}
