package com.cyrinor.beehive.core.internal.webservice.configuration;

import com.cyrinor.beehive.core.internal.webservice.WebServiceMgrImpl;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.EngineConfigurationFactory;
import org.apache.axis.configuration.BasicClientConfig;

/**
 * The class WebServiceEngineConfigurationFactory is the factory for the Web Service engine configurations.
 * The client engine configuration will be stored for caching.
 * 
 */
public class WebServiceEngineConfigurationFactory implements EngineConfigurationFactory
{
    /**
     * The cache is per factory instance. newFactory creates a new instance on every call.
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
        return new WebServiceEngineConfigurationFactory();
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
        // Unlike the WSRP factory, no new configuration is built here. It is obtained from the
        // WebServiceMgrImpl instance, which holds the site and cartridge service caches.
        return WebServiceMgrImpl.getInstance().getEngineConfiguration();
    }
}
