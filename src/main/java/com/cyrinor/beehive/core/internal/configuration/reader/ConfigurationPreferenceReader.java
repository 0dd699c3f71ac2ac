package com.cyrinor.beehive.core.internal.configuration.reader;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationReader;
import com.cyrinor.beehive.configuration.capi.extension.ConfigurationSet;
import com.cyrinor.beehive.core.internal.configuration.set.ConfigurationSetPreference;

import java.net.URI;

/**
 * This class is the ConfigurationReader implementation for the Java Preferences API.
 */
public class ConfigurationPreferenceReader implements ConfigurationReader
{
    /**
     * Read a configuration URI creating a dynamic configuration set
     * backed by a preference configuration set.
     *
     * @param uri
     *            the unused logical URI of the set
     * @return the set loaded from the URI or null in case the URI does not return a configuration set
     */
    @Override
    public ConfigurationSet read(final URI uri)
    {
        // The URI is ignored and each call returns a new set instance.
        return new ConfigurationSetPreference();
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
        // Matches the single URI issued by ConfigurationPreferenceFinder; the comparison is
        // case-sensitive.
        return uri.getScheme().equals("ish-preference");
    }
}
