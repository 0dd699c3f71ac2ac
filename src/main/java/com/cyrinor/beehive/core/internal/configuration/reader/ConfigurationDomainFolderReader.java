package com.cyrinor.beehive.core.internal.configuration.reader;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.core.capi.configuration.reader.IndirectConfigurationFileReader;
import com.cyrinor.beehive.core.internal.configuration.set.ConfigurationSetDomainFolder;

import java.net.URI;
import java.util.Map;

/**
 * Reads "ish-domainFolder" URIs. It turns each subfolder into one set, keyed by folder name,
 * inside a ConfigurationSetDomainFolder.
 */
public class ConfigurationDomainFolderReader extends AbstractConfigurationFolderReader implements IndirectConfigurationFileReader
{
    /**
     * Read a configuration URI taking a folder URI's, reading all files inside all folders
     * (not recursive) matching specified pattern and extensions
     *
     * @param configSets A map of all configuration sets for specific folder.
     * @return the set loaded from the URI or null in case the URI does not return a configuration set
     */
    @Override
    protected ConfigurationSet combineConfigSets(final Map<String, ConfigurationSet> configSets)
    {
        // The map may hold null values for subfolders without matching files.
        return new ConfigurationSetDomainFolder(configSets);
    }

    /**
     * Returns a boolean indicating whether this reader can read
     * the properties file for this URI.
     *
     * @param uri
     *            the physical URI of the set (i.e. a folder URI)
     * @return true if this reader has the capability to read properties referenced by the given URI,
     *         false otherwise.
     */
    @Override
    public boolean canRead(final URI uri)
    {
        // The scheme must be exactly "ish-domainFolder"; the comparison is case-sensitive.
        return uri.getScheme().equals("ish-domainFolder");
    }
}
