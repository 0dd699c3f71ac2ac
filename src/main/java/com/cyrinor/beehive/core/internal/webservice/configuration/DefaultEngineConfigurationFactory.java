package com.cyrinor.beehive.core.internal.webservice.configuration;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.EngineConfigurationFactory;
import org.apache.axis.configuration.BasicClientConfig;

/**
 * The class DefaultEngineConfigurationFactory selects the engine configuration factory
 * for different environments. It will either return the WSRP or Web Service engine configuration
 * factory, or null for any other servlet.
 * The client engine configuration will be stored for caching.
 * 
 */
public class DefaultEngineConfigurationFactory implements EngineConfigurationFactory
{
    /**
     * Created lazily on first use and then reused for this factory instance.
     */
    private EngineConfiguration clientConfig = null;
    
    /**
     * Factory method for getting either the WSRP or Web Service engine configuration factory.
     * 
     * @param param the servlet
     * @return the engine configuration factory, or null
     * 
     */
    public static EngineConfigurationFactory newFactory(Object param)
    {
        // Matches the exact runtime class name, so subclasses of these servlets do not match. A
        // null param yields null.
        String servlet = param != null ? param.getClass().getName() : null;
        if ("com.cyrinor.beehive.wsrp.internal.WSRPServlet".equals(servlet))
        {
            return new WSRPEngineConfigurationFactory();
        }
        else if ("com.cyrinor.beehive.core.internal.webservice.WebServiceServlet".equals(servlet))
        {
            return new WebServiceEngineConfigurationFactory();
        }

        // Any other caller gets no factory from here.
        return null;
    }
    
    /**
     * This method returns the engine configuration for axis clients.
     * 
     * @return EngineConfiguration
     * 
     */
    public synchronized EngineConfiguration getClientEngineConfig()
    {
        // The getter is synchronized, so concurrent first calls still create only one client
        // configuration.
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
        // This factory never supplies a server configuration. The two servlet-specific factories
        // above do.
        return null;
    }
}
