package com.cyrinor.beehive.core.internal.configuration.finder;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationFindException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationFinder;
import com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver;
import com.cyrinor.beehive.core.internal.configuration.common.ConfigurationConstants;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Configuration Finder used to create an URI 
 * to request the default preference service
 * 
 */
public class ConfigurationDefaultPreferenceFinder implements ConfigurationFinder
{
    /** Registration name. */
    public static final String REGISTRATION_NAME = "defaultprefs";

    /**
     * Constructor
     */
    public ConfigurationDefaultPreferenceFinder()
    {
        // nothing to do
    }

    /**
     * returns the list of file URIs for the Finder. 
     * 
     * @param resolver the resolver (not used)
     * @param context configuration context (not used)
     */
    @Override
    public List<URI> getURIs(ReferenceResolver resolver, ConfigurationContext context)
    {
        // Always exactly one URI, the same on every call:
        // "ish-defaultPreference:ish-defaultPreference" with no fragment. Resolver and context are
        // ignored.
        List<URI> uris = new ArrayList<URI>(1);
        try
        {
            uris.add(new URI(ConfigurationConstants.URI_SCHEME_DEFAULT_PREFERENCE, 
                         ConfigurationConstants.URI_SCHEME_DEFAULT_PREFERENCE, 
                         null));
            return uris ;
        }
        catch (URISyntaxException e)
        {
            // The wrapping exception must be unchecked, since getURIs() declares no checked
            // exceptions.
            throw new ConfigurationFindException("Unable to create URI for ConfigurationDefaultPreferenceFinder", e);
        }
    }
}
