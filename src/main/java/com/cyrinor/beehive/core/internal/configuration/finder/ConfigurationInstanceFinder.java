package com.cyrinor.beehive.core.internal.configuration.finder;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationEngineFactory;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationFinder;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver;
import com.cyrinor.beehive.configuration.capi.extension.WritableConfigurationSet;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The configuration finder that finds an instance specific properties file.
 * <br>
 * This is the file with the name of the server (as specified by the system property system.server.name) must exist.
 * If not, no file is returned.
 */
@Deprecated
public class ConfigurationInstanceFinder implements ConfigurationFinder
{
    /**
     * Filled once by the static block at class load and shared by every instance; later calls
     * never refresh it, so interfaces or names added after startup are not seen.
     */
    private static Set<String> serverNames = new HashSet<>();
    private static Collection<NetworkInterface> networkInterfaces = new HashSet<>();

    /**
     * A lookup failure is only logged, so the class still loads, keeping whatever names were
     * collected before the failure.
     */
    static
    {
        try
        {
            determineServerNames();
        }
        catch (final SocketException|UnknownHostException e)
        {
            Logger.error(ConfigurationInstanceFinder.class, "Error collecting network addresses and host names!", e);
        }
    }

    /**
     * Each address adds up to three candidate names: the IP text, the host name and, for dotted
     * host names, the part before the first dot. The set drops duplicates across interfaces.
     */
    private static void determineServerNames() throws SocketException, UnknownHostException
    {
        final Enumeration<NetworkInterface> nwInterfaces = NetworkInterface.getNetworkInterfaces();
        while (nwInterfaces.hasMoreElements())
        {
            final NetworkInterface nwInterface = nwInterfaces.nextElement();

            networkInterfaces.add(nwInterface);

            final Enumeration<InetAddress> addresses = nwInterface.getInetAddresses();
            while (addresses.hasMoreElements())
            {
                final InetAddress address = addresses.nextElement();

                // add the ip as string value (i.e. 127.0.0.1 or 0:0:0:0:0:0:0:1)
                serverNames.add(address.getHostAddress());

                // add the long name of the host
                final String longHostName = address.getHostName();
                // When reverse lookup gives no name, getHostName returns the IP text itself, which
                // the next check detects.
                serverNames.add(longHostName);

                // if this is not a ip based hostname we can calculate the shortname
                if (!longHostName.equals(InetAddress.getByName(longHostName).getHostAddress()))
                {
                    // For example "node1.lan" gives index 4 and the short name "node1". A leading
                    // dot (index 0) or no dot adds nothing.
                    final int index = longHostName.indexOf('.');

                    // if there is a '.' character we do have a computer name that is different from the long hostname
                    if (index > 0)
                    {
                        final String shortHostName = longHostName.substring(0, index);

                        // add the short name of the host
                        serverNames.add(shortHostName);
                    }
                }
            }
        }
    }

    /**
     * Returns the collection of server names (IP addresses, long and short host names).
     * @return                      all possible names of the system.
     */
    @Deprecated
    public static Collection<String> getServerNames()
    {
        // Returns the static set itself, as filled at class load.
        return serverNames;
    }

    /**
     * Returns the collection of network interfaces.
     * @return  all network interfaces.
     */
    @Deprecated
    public static Collection<NetworkInterface> getNetworkInterfaces()
    {
        // Returns the static collection itself, holding every interface seen at class load,
        // including ones without addresses.
        return networkInterfaces;
    }

    /**
     * Name under which this finder is registered.
     */
    public static final String REGISTRATION_NAME = "instance";
    private String configFilePathString;

    /**
     * Static, so shared by all instances. It stays null until a name is chosen. If no candidate
     * name maps to an existing file, it stays null, and each call searches again.
     */
    private static String netAddress;

    /**
     * The constructor sets the reference to a unresolved String, defining where the config file must reside.
     * This is <code>${IS_HOME}/config/${system.server.name}.properties</code>
     */
    public ConfigurationInstanceFinder()
    {
        // Kept unresolved, so each call resolves it against the current resolver and context.
        final StringBuilder sb = new StringBuilder();
        sb.append("${IS_HOME}");          // environment variable local home directory
        sb.append(File.separator);        // separator char depending on the operating system
        sb.append("config");              // config folder
        sb.append(File.separator);        // separator char depending on the operating system
        sb.append("${system.server.name}.properties");    // the server name appended to the prop file
        configFilePathString = sb.toString();
    }

    @Override
    public List<URI> getURIs(final ReferenceResolver resolver, final ConfigurationContext context)
    {
        // if we do not have a reference resolver, we cant do anything
        if (resolver == null)
        {
            // Without a resolver no placeholder can be resolved, so no configuration URI is
            // offered.
            return Collections.emptyList();
        }

        // if net address is already set and the string is empty
        // than we didn't find one in previous calls of the method
        if ( (netAddress != null) && netAddress.isEmpty())
        {
            // An empty name ends the call before any lookup.
            return Collections.emptyList();
        }

        // Stays null when no branch below picks a file; existsConfigFile then rejects it.
        File configFile = null;

        // now to a fast getResolver, we expect an IS_NET_ADDRESS system property passed to the jvm (from the startup file)
        final String isNetAddress = resolver.interpolate("${IS_NET_ADDRESS}", context);

        // if we can resolve it and the resolved string is not empty and it's not a variable
        if ( (isNetAddress != null) && !isNetAddress.isEmpty() && !isNetAddress.equals("${IS_NET_ADDRESS}"))
        {
            // we do use this as netAddress for all following calls
            netAddress = isNetAddress;
            // The resolved name overwrites netAddress on every such call. Whether the file exists
            // is only checked after the branches.
            configFile = new File(resolver.interpolate(configFilePathString, context));
        }
        else
        {
            // if the IS_NET_ADDRESS can not be resolved, we need to find a name on our own
            // so we create a new temporary properties based config set that will be put in
            // front of the current set, so we can change properties based on our temporary
            // approach to resolve
            final WritableConfigurationSet propConfig = ConfigurationEngineFactory.createConfigurationSet(new Properties());

            // The temporary set only ever receives IS_NET_ADDRESS. The path changes with it only
            // if the template refers to it, directly or through a property such as
            // system.server.name.
            final ConfigurationSet combinedSet = ConfigurationEngineFactory.combineSets
                                            (
                                                    propConfig,
                                                    resolver.getResolvableConfigurationSet()
                                            );

            final ReferenceResolver tempResolver = ConfigurationEngineFactory.createResolver(combinedSet);

            // it is the first pass and netAddress was empty
            if (netAddress == null)
            {
                // we do iterate over all possibly network addresses to find one that maps to a
                // existing properties file
                for (final String serverName : getServerNames())
                {
                    // The set has no fixed order. If files exist for several names, which one wins
                    // is not defined.
                    propConfig.setString("IS_NET_ADDRESS", serverName, context);
                    configFile = new File(tempResolver.interpolate(configFilePathString, context));
                    if (configFile.exists() && configFile.isFile())
                    {
                        netAddress = serverName;
                        break;
                    }
                }
            }
            else
            if (!netAddress.isEmpty())
            {
                // on later checks we do a simple check for the first ip we found
                propConfig.setString("IS_NET_ADDRESS", netAddress, context);
                // Later calls reuse the remembered name without rescanning, even if that file has
                // been removed.
                configFile = new File(tempResolver.interpolate(configFilePathString, context));
            }
        }

        // Room for the file URI and the host-name URI.
        final List<URI> uris = new ArrayList<URI>(2);

        // if we have a file and it exists and it is a file
        if (existsConfigFile(configFile))
        {
        	// The file URI comes first, then the host-name URI. For example, netAddress "node1"
        	// gives "ish-hostName:node1", which ConfigurationHostNameReader reads back as its
        	// scheme-specific part.
        	uris.add(configFile.toURI());
        	try
        	{
        		// add a system property containing the "real" host name
        		uris.add(new URI("ish-hostName", netAddress, null));
        	}
        	catch (final URISyntaxException e)
			{
            	// Only the file URI is returned in this case.
            	Logger.warn(this, "Can't instantiate URI for host name configuration set");
			}
        }
        return uris;
    }

    /**
     * Check the given file to exist and to be a file,
     * @param configFile the path to a config file
     * @return true if the file exists and is a file
     */
    protected boolean existsConfigFile(File configFile)
    {
        // Null covers the case where no branch above selected a file.
        return configFile != null && configFile.exists() && configFile.isFile();
    }

    /**
     * Sets the configuration file path.
     * @param path a path to the configuration file
     */
    public void setConfigFilePath(String path)
    {
        // Replaces the path template. It takes effect on the next getURIs call and may use the
        // same placeholders.
        this.configFilePathString = path;
    }

}
