package com.cyrinor.beehive.configuration.capi.extension;

import java.net.URI;

/**
 * Reads the configuration set a URI names.
 */
public interface ConfigurationReader
{
    /**
     * @param uri the URI of the set
     * @return the set, or null if the URI holds none
     */
    ConfigurationSet read(URI uri);

    /**
     * @param uri the URI of a set
     * @return true if this reader reads sets of that kind of URI
     */
    boolean canRead(URI uri);
}
