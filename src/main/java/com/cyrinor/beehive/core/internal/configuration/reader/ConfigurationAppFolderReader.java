package com.cyrinor.beehive.core.internal.configuration.reader;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.core.capi.configuration.reader.IndirectConfigurationFileReader;
import com.cyrinor.beehive.core.internal.configuration.set.ConfigurationSetAppFolder;

import java.net.URI;
import java.util.Map;

/**
 * Reads "ish-appFolder" URIs. It turns each subfolder of the given folder into one set, keyed by
 * folder name, and wraps them in a ConfigurationSetAppFolder.
 */
public class ConfigurationAppFolderReader extends AbstractConfigurationFolderReader implements IndirectConfigurationFileReader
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
        return new ConfigurationSetAppFolder(configSets);
    }

    /**
     * Returns a boolean indicating whether this reader can read
     * the properties file for this URI.
     *
     * @param uri
     *            the physical uri (i.e. a folder URI ID) of the set
     * @return true if this reader has the capability to read properties referenced by the given URI,
     *         false otherwise.
     */
    @Override
    public boolean canRead(final URI uri)
    {
        // Only absolute URIs qualify; a URI without a scheme makes getScheme return null here.
        return uri.getScheme().equals("ish-appFolder");
    }
}
