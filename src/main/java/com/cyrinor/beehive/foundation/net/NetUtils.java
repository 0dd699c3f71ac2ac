package com.cyrinor.beehive.foundation.net;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.configuration.finder.ConfigurationInstanceFinder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collection;

public class NetUtils
{
    private static String hostName;
    private static String localHostAddress;

    // set up static environment for hostname and address
    static
    {
        hostName = null;
        localHostAddress = null;

        try
        {
            Configuration configuration = ConfigurationMgr.getInstance().getConfiguration();

            // without a configured connector address, use the local host address and store it in the configuration
            String configIP = configuration.getString("cyrinor.servletEngine.connector.address");
            if (configIP == null)
            {
                configIP = InetAddress.getLocalHost().getHostAddress();
                configuration.getConfigurable().setString("cyrinor.servletEngine.connector.address", configIP);
            }

            localHostAddress = configIP;
            hostName = InetAddress.getByName(configIP).getHostName();
        }
        catch (Exception ex)
        {
            Logger.error(NetUtils.class, "Error detecting network address and host names! Set host name to IP '" + localHostAddress + "'", ex);

            hostName = localHostAddress;
        }
    }

    /**
     * Lookup all configured and enabled ServerName configuration entries.
     * 
     * @return the collection of configured server names
     * @deprecated Use {@link ConfigurationInstanceFinder#getServerNames()} instead
     */
    @Deprecated
    public static Collection<String> getServerNames()
    {
        return ConfigurationInstanceFinder.getServerNames();
    }

    /**
     * Computes all available network interfaces according to the configured network interface address.
     * 
     * @return The collection of all available network interfaces for the configured interface/address.
     * @deprecated Use {@link ConfigurationInstanceFinder#getNetworkInterfaces()} instead
     */
    @Deprecated
    public static Collection<NetworkInterface> getNetworkInterfaces()
    {
        return ConfigurationInstanceFinder.getNetworkInterfaces();
    }

    /**
     * Get local IP.
     * 
     * @return the string
     */
    public static String getLocalHostAddress()
    {
        return localHostAddress;
    }

    /**
     * Get local host name.
     * 
     * @return the string
     */
    public static String getLocalHostName()
    {
        return hostName;
    }
}
