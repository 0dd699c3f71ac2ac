package com.cyrinor.beehive.configuration.capi.extension;

import java.net.URI;
import java.util.List;

/**
 * Finds the URIs of the configuration sets of a set definition. The engine creates a finder per set definition
 * and hands each further attribute of the definition to the finder's setter of that name, e.g. attribute
 * "matches" to setMatches(String).
 */
public interface ConfigurationFinder
{
    /**
     * @param resolver resolves references in the finder's settings, may be null
     * @param context the context the sets are looked up for
     * @return the URIs found, the first one taking precedence
     */
    List<URI> getURIs(ReferenceResolver resolver, ConfigurationContext context);
}
