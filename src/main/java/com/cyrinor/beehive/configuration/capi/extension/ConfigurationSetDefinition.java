package com.cyrinor.beehive.configuration.capi.extension;

import java.util.Map;
import java.util.Set;

/**
 * Defines a configuration set: the scopes it belongs to, the finder that finds it, its writer and further
 * attributes handed to the finder.
 */
public interface ConfigurationSetDefinition
{
    Set<String> getScopes();

    String getFinderName();

    String getWriterName();

    Set<String> getWritableKeys();

    boolean getDefaultWriter();

    Map<String, String> getAttributes();
}
