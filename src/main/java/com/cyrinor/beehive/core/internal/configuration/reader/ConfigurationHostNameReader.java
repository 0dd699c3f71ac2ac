package com.cyrinor.beehive.core.internal.configuration.reader;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngineFactory;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationReader;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;

import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * This is the reader implementation that loads the hostname of the application server into the dictionary
 * upon a hostNameURI consisting of:
 * <li>an IP address.
 */
@Deprecated
public class ConfigurationHostNameReader implements ConfigurationReader
{
    /**
     * Read a configuration URI in order to load the host name for a passed IP as SchemeSpecificPart.
     * If the IP is not given or can not resolved a localhost fallback is used.
     *
     * @param  uri the physical URI of the hostname (i.e. like ish-host:0.0.0.0234)
     * @return the set loaded from the URI or null in case the URI does not return a configuration set
     */
    @Override
    public ConfigurationSet read(final URI uri)
    {
        // For "ish-hostName:node1" this is "node1", the form built by ConfigurationInstanceFinder.
        final String address = uri.getSchemeSpecificPart();

        String hostName = null;

        // If uri contains an IP or a host name, resolve the host name for it,
        // otherwise use the name of the local host.
        // localhost is the fallback.
        if (address == null || address.isEmpty())
        {
            // An empty part falls back to the local host name, and to "localhost" if even that
            // cannot be resolved.
            try
            {
                // This is slow!
                hostName = InetAddress.getLocalHost().getHostName();
            }
            catch (final UnknownHostException ex)
            {
                // fail-safe
                hostName = "localhost";
            }
        }
        else
        {
            try
            {
                // For an IP literal, getHostName does a reverse lookup and returns the IP text
                // itself when none is found. For a name, it returns that name.
                hostName = InetAddress.getByName(address).getHostName();
            }
            catch (final UnknownHostException ex)
            {
                // localhost is a fail-safe name for a host that could not be resolved
                hostName = "localhost";
            }
        }
        // The resulting set holds exactly one key, cyrinor.HostName, and is never null.
        final Properties properties = new Properties();
        properties.setProperty("cyrinor.HostName", hostName);
        return ConfigurationEngineFactory.createConfigurationSet(properties);
    }

    /**
     * Returns a boolean indicating whether this reader can read
     * the hostname property for this URI.
     *
     * @param uri
     *            the physical URI of the host name.
     * @return true if this reader has the capability to read properties referenced by the given URI,
     *         false otherwise.
     */
    @Override
    public boolean canRead(final URI uri)
    {
        return uri.getScheme().equals("ish-hostName");
    }
}
