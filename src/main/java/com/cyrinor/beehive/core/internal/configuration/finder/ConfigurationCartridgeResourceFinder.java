package com.cyrinor.beehive.core.internal.configuration.finder;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationFinder;
import com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The Configuration Finder used to create list of cartridge based properties-file
 * according to a list of cartridge names. 
 * 
 */
public class ConfigurationCartridgeResourceFinder implements ConfigurationFinder
{
    /** Registration name. */
    public static final String REGISTRATION_NAME = "cartridge-resource";

    private String cartridgesList;
    
    private String enabledString;

    /**
     * Constructor
     */
    public ConfigurationCartridgeResourceFinder()
    {
        cartridgesList = ""; //$NON-NLS-1$
        enabledString = String.valueOf(true);
    }

    /**
     * returns the list of file URIs for the Finder. 
     * 
     * @param resolver the resolver, which is used to resolve the cartridge names
     * @param context configuration context
     */
    @Override
    public List<URI> getURIs(ReferenceResolver resolver, ConfigurationContext context)
    {
        // Without a resolver, the enabled flag and cartridge list cannot be evaluated, so nothing
        // is returned.
        if (resolver == null)
        {
            return Collections.emptyList();
        }

        // check if enabled
        boolean enabled = Boolean.valueOf(resolver.interpolate(enabledString, context)).booleanValue();
        if (!enabled)
        {
            return Collections.emptyList();
        }

        // evaluate cartridge list
        String cartridges = resolver.interpolate(cartridgesList, context);
        if (cartridges == null || cartridges.isEmpty())
        {
            return Collections.emptyList();
        }

        // Only spaces separate names. Runs of spaces are skipped, but tabs stay part of a name.
        StringTokenizer cartridgeNames = new StringTokenizer(cartridges, " "); //$NON-NLS-1$
        // Appended in cartridge list order, unlike the reversed order of the folder finder.
        LinkedList<URI> uris = new LinkedList<URI>();
        while (cartridgeNames.hasMoreTokens())
        {
            String cartridgeName = cartridgeNames.nextToken();
            // Example: cartridge "core" is looked up as "cartridges/core.properties".
            String resourceName = "cartridges/" +cartridgeName +".properties" ; //$NON-NLS-1$ //$NON-NLS-2$
            // Resolved through this class's loader, which returns the first match on its
            // classpath. A cartridge without the resource is skipped silently.
            URL resource = getClass().getClassLoader().getResource(resourceName);
            if (resource != null)
            {
                URI uri;
                try
                {
                    uri = resource.toURI();
                    uris.add(uri);
                }
                catch (URISyntaxException e)
                {
                    // A URL that cannot become a URI is logged and skipped, and the remaining
                    // cartridges are still processed.
                    Logger.error(this, "Error while creating Uri from url for cartridge {} ", e, cartridgeName); //$NON-NLS-1$
                }
            }
        }

        return uris;
    }

    /**
     * Set the enabled flag, which determines whether the Finder is enabled or not.
     * 
     * @param enabledString is the configured enabled string
     */
    public void setEnabled(String enabledString)
    {
        this.enabledString = enabledString;
    }

    /**
     * Sets the selected cartridges.
     * 
     * @param cartridges is the list of cartridges to use
     */
    public void setCartridges(String cartridges)
    {
        this.cartridgesList = cartridges;
    }
}
