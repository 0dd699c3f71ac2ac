package com.cyrinor.beehive.core.internal.configuration.finder;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationFindException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationFinder;
import com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The configuration finder that finds a URI to read a preference configuration set.
 */
public class ConfigurationPreferenceFinder implements ConfigurationFinder
{
    /**
     * Name under which this finder is registered.
     */
    public static final String REGISTRATION_NAME = "preference";
    
    /**
     * The method returns a URI to read (load) a preference configuration set.
     * 
     * @param context The given config context.
     * @param resolver The reference resolver in use.
     * @return a URI to read a preference configuration set.
     */
    @Override
    public List<URI> getURIs(ReferenceResolver resolver, ConfigurationContext context)
    {
        final List<URI> uris = new ArrayList<>(1);
        
        try
        {
            // Resolver and context are ignored: every call yields the single URI
            // "ish-preference:ish-preference", whose scheme ConfigurationPreferenceReader accepts.
            uris.add(new URI("ish-preference", "ish-preference", null));
        }
        catch (URISyntaxException e)
        {
            // Both parts are constants, so this is reached only if the URI constructor rejects
            // them.
            throw new ConfigurationFindException("Unable to create URI for ConfigurationPreferenceFinder", e);
        }
        
        return uris;
    }
}
