package com.cyrinor.beehive.core.capi.jdbc;

import java.util.Map;

import javax.sql.DataSource;

/**
 * Interface to mark objects that can provide more information
 * on DataSourcePool configurations
 * 
 *
 */
public interface JDBCInformationProvider 
{
    /**
     * Info about the currently used and configured datasource pool configs.
     * Use the config names as defined within the mBean for reuse.
     * 
     * @return map of config names to current configuration value
     */
    default Map<String, String> getDataSourcePoolConfigs()
    {
        // All defaults return null rather than an empty map, so callers must check for null. An
        // implementer overrides only the views it can supply.
        return null;
    }
    
    /**
     * Info about the current utilization of datasource pool.
     * Use the config names as defined within the mBean for reuse.
     * 
     * @return map of config names to current configuration value
     */
    default Map<String, String> getDataSourcePoolStatistics()
    {
        return null;
    }
    
    /**
     * Info about the Fast Connection Failover configuration.
     * Use the config names as defined within the mBean for reuse.
     * 
     * @return map of config names to current configuration value
     */
    default Map<String, String> getDataSourceFCFStatistics()
    {
        return null;
    }
    
    /**
     * Info about the Connection statistics to the RDBMS Server.
     * Use the config names as defined within the mBean for reuse.
     * 
     * @return map of config names to current configuration value
     */
    default Map<String, String> getDataSourceServerConnectionConfig()
    {
        return null;
    }
    
    /**
     * Returns the unwrapped DataSource for display purpose.
     * If no DataSource is available or possible null is returned.
     * Implementing classes needs to take care about the removal of
     * any confidential data eg passwords. 
     * 
     * @return the unwrapped datasource or null
     */
    default DataSource getDataSourceForDisplay()
    {
        // Null also means no display copy can be given. An overriding implementation must strip
        // passwords and other confidential data before returning.
        return null;
    }
    
}
