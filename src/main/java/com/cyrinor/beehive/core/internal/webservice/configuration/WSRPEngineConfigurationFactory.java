package com.cyrinor.beehive.core.internal.webservice.configuration;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.EngineConfigurationFactory;
import org.apache.axis.configuration.BasicClientConfig;

/**
 * The class WSRPEngineConfigurationFactory is the factory for the WSRP engine configurations.
 * The client engine configuration will be stored for caching.
 * 
 */
public class WSRPEngineConfigurationFactory implements EngineConfigurationFactory
{
    /**
     * The cache is per factory instance. newFactory creates a new instance on every call, so
     * instances do not share it.
     */
    private EngineConfiguration clientConfig = null;
    
    /**
     * Returns a new class instance.
     * 
     * @param param unused parameter
     * @return EngineConfigurationFactory
     */
    public static EngineConfigurationFactory newFactory(Object param)
    {
        // The param is ignored.
        return new WSRPEngineConfigurationFactory();
    }
    
    /**
     * This method returns the engine configuration for axis clients.
     * 
     * @return EngineConfiguration
     * 
     */
    public synchronized EngineConfiguration getClientEngineConfig()
    {
        if (clientConfig == null)
        {
            clientConfig = new BasicClientConfig();
        }

        return clientConfig;
    }

    /**
     * This method returns the engine configuration for the axis servers.
     * 
     * @return EngineConfiguration
     * 
     */
    public EngineConfiguration getServerEngineConfig()
    {
        // Each call builds a new configuration, which resolves wsrp.wsdd again and shares no state
        // with earlier ones.
        return new WSRPEngineConfiguration();
    }
}
