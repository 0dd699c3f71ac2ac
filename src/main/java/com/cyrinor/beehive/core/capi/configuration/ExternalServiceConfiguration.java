package com.cyrinor.beehive.core.capi.configuration;

import java.net.URI;
import java.util.Collections;
import java.util.Map;

/**
 * Configuration of an external service.
 */
public interface ExternalServiceConfiguration
{
    /**
     * get the logical name this service
     *
     * @return the service's logical name.
     */
    String getName();

    /**
     * a URI to access this service
     *
     * @return the service URI (or null if not available or suitable)
     */
    URI getURI();

    /**
     * get additional meta data which describes the service, but does not matter for accessing it
     *
     * @return a map of key value pairs describing additional properties about this services.
     */
    default Map<String, String> getMetaData()
    {
        // By default there is no metadata. The empty map is immutable, so callers must not add
        // entries to it.
        return Collections.emptyMap();
    }
}
