package com.cyrinor.beehive.core.internal.configuration.reader;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.core.internal.configuration.set.ConfigurationSetCartridge;

import java.net.URI;
import java.util.Map;
import java.util.Set;

/**
 * Overrides read completely, so the folder scan of the base class is never used for
 * "ish-cartridgeFolders" URIs. Only the fragment helpers are reused.
 */
public class ConfigurationCartridgeReader extends AbstractConfigurationFolderReader
{
    /**
     * Read a configuration Uri creating a dynamic configuration set
     * backed by multiple properties files found at runtime.
     *
     * @param uri
     *            the logical URI of the set
     * @return the set loaded from the URI or null in case the URI does not return a configuration set
     */
    @Override
    public ConfigurationSet read(final URI uri)
    {
        // keep in mind that we do have a kind of virtual URI...
        // so we need to translate the backed ID to an Uri so we give
        // the configuration reader the chance to load the data
        final String fragment = byteDecodeFragment(uri.getFragment());
        final Set<String> fileExtensions = getFileExtensionsFromFragment(fragment);
        final String matches = getMatchesFromFragment(fragment);
        // The reader is fetched now, so setConfigurationReader must be called before read,
        // otherwise getReader throws. The URI path is not used; only its fragment is.
        return new ConfigurationSetCartridge(fileExtensions, matches, getReader());
    }

    /**
     * Returns a boolean indicating whether this reader can read
     * the properties file for this URI.
     *
     * @param uri
     *            the logical URI of the set
     * @return true if this reader has the capability to read properties referenced by the given URI,
     *         false otherwise.
     */
    @Override
    public boolean canRead(final URI uri)
    {
        // The scheme must be exactly "ish-cartridgeFolders".
        return uri.getScheme().equals("ish-cartridgeFolders");
    }

    @Override
    protected ConfigurationSet combineConfigSets(Map<String, ConfigurationSet> configSets)
    {
        // Only the base read calls this, and this class overrides that method.
        return null;
    }
}
