package com.cyrinor.beehive.core.internal.configuration.finder;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationFinder;
import com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver;

import java.io.File;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The Configuration Finder creates a list of config file URIs
 * in the 'cartridges' configuration sub folder of the shared
 * system configuration folder.
 * 
 */
public class ConfigurationCartridgeFolderFinder implements ConfigurationFinder
{
    /** Registration name. */
    public static final String REGISTRATION_NAME = "cartridge-folder";

    private String cartridgeFolderString;
    
    private String cartridgesList;
    
    private String enabledString;

    /**
     * Constructor
     */
    public ConfigurationCartridgeFolderFinder()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("${IS_SHARE}");
        builder.append(File.separator);
        builder.append("system");
        builder.append(File.separator);
        builder.append("config");
        builder.append(File.separator);
        builder.append("cartridges");
        this.cartridgeFolderString = builder.toString();
        cartridgesList = "";
        // Enabled by default. The value is interpolated on every call, so it may hold a
        // placeholder.
        enabledString = String.valueOf(true);
    }

    /**
     * returns the list of file URIs for the Finder.
     * 
     * @param resolver the resolver
     * @param context configuration context
     */
    @Override
    public List<URI> getURIs(ReferenceResolver resolver, ConfigurationContext context)
    {
        // Without a resolver, ${IS_SHARE} and the other settings cannot be resolved, so nothing is
        // returned.
        if (resolver == null)
        {
            return Collections.emptyList();
        }

        // Only "true" in any letter case enables the finder. Any other text, or null, disables it.
        boolean enabled = Boolean.valueOf(resolver.interpolate(enabledString, context)).booleanValue();

        if (!enabled)
        {
            return Collections.emptyList();
        }

        File cartridgeConfigurationFolder = new File(resolver.interpolate(cartridgeFolderString, context));

        if (cartridgeConfigurationFolder.exists() && cartridgeConfigurationFolder.isDirectory())
        {
            File[] configFiles = cartridgeConfigurationFolder.listFiles();

            // listFiles() returns null if the folder cannot be read
            if (configFiles == null)
            {
                return Collections.emptyList();
            }

            // One directory listing is reused for every cartridge name.
            int configFilesLength = configFiles.length;

            if (configFilesLength < 1)
            {
                return Collections.emptyList();
            }

            // An empty or unresolved cartridge list yields no URIs, even when config files exist.
            String cartridges = resolver.interpolate(cartridgesList, context);

            if (cartridges == null || cartridges.isEmpty())
            {
                return Collections.emptyList();
            }

            LinkedList<URI> uris = new LinkedList<URI>();
            // Only spaces separate names. Runs of spaces are skipped, but tabs stay part of a
            // name.
            StringTokenizer cartridgeNames = new StringTokenizer(cartridges, " "); //$NON-NLS-1$

            while (cartridgeNames.hasMoreTokens())
            {
                String cartridgeName = cartridgeNames.nextToken();

                for (int i = 0; i < configFilesLength; i++)
                {
                    File configFile = configFiles[i];

                    // Subfolders are skipped.
                    if (configFile.isDirectory())
                    {
                        continue;
                    }

                    // A prefix match: cartridge "app" matches "app.properties", and also
                    // "apple.properties". A file matching two names is added twice.
                    if (configFile.getName().startsWith(cartridgeName))
                    {
                        // addFirst reverses the order, so files for later cartridges come first.
                        // Order within one cartridge follows listFiles(), which is unspecified.
                        uris.addFirst(configFile.toURI());
                    }
                }
            }

            return uris;
        }
        return Collections.emptyList();
    }

    /**
     * Sets the FolderString.
     * 
     * @param folderString the Folder string
     */
    public void setCartridgeFolderString(String folderString)
    {
        this.cartridgeFolderString = folderString;
    }

    /**
     * Set the enabled flag, which determines whether the Finder is enabled or not.
     * 
     * @param   enabledString is the configured enabled string
     */
    public void setEnabled(String enabledString)
    {
        this.enabledString = enabledString;
    }

    /**
     * Sets the selected cartridges.
     * 
     * @param   cartridges is the list of cartridges to use 
     */
    public void setCartridges(String cartridges)
    {
        this.cartridgesList = cartridges;
    }
    
}
