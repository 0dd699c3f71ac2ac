/*
 * Overrides the folder-based getURIs to return exactly one URI with the cartridge-folders scheme,
 * whose fragment encodes the configured file extensions and match expression. No folder is checked
 * on disk, so getFolderString is not consulted.
 */
package com.cyrinor.beehive.core.internal.configuration.finder;

import com.cyrinor.beehive.configuration.capi.common.ConfigurationFindException;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.configuration.capi.extension.ReferenceResolver;
import com.cyrinor.beehive.core.internal.configuration.common.ConfigurationConstants;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Configuration Finder creates the URI for the configuration files
 * in the cartridge folders.
 * 
 */
public class ConfigurationCartridgeFinder extends AbstractConfigurationFolderFinder
{
    /** Registration name. */
    public static final String REGISTRATION_NAME = "cartridge";

    /**
     * Constructor
     */
    public ConfigurationCartridgeFinder()
    {
        super(ConfigurationConstants.URI_SCHEME_CARTRDIGES);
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
        List<URI> uris = new ArrayList<URI>(1);

        String tempMatches = null;
        // Without a resolver the match expression is used as configured; otherwise its
        // placeholders are interpolated against the context.
        if (resolver == null)
        {
            tempMatches = getMatches();
        }
        else
        {
            tempMatches = resolver.interpolate(getMatches(), context);
        }

        // createFragment builds "fileExtensions=a,b~matches=..." and encodes it as
        // underscore-joined byte values, so for example "ab" becomes "97_98".
        String fragment = createFragment(getFileExtensions(), tempMatches);

        try
        {
            // The scheme string doubles as the scheme-specific part, giving a URI of the form
            // scheme:scheme#fragment.
            uris.add(new URI(ConfigurationConstants.URI_SCHEME_CARTRDIGES, ConfigurationConstants.URI_SCHEME_CARTRDIGES,
                            fragment));
            return uris;
        }
        catch (URISyntaxException e)
        {
            // A syntax failure surfaces as an unchecked ConfigurationFindException instead of the
            // checked URISyntaxException.
            throw new ConfigurationFindException("Unable to create URI for site cartridge configuration", e);
        }
    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.configuration.finder.AbstractConfigurationFolderFinder#getFolderString()
     */
    @Override
    protected String getFolderString()
    {
        // not used
        return null;
    }

}
