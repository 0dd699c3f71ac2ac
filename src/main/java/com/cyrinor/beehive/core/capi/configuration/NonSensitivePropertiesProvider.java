package com.cyrinor.beehive.core.capi.configuration;

import java.util.Collection;
import java.util.Properties;

import javax.inject.Provider;

/**
 * For providing system properties when it can't used the ConfigurationMgr method (e.g., during bootstrap).
 * Even in that case, it is advisable to filter the properties for sensitive values.
 */
public interface NonSensitivePropertiesProvider extends Provider<Properties>
{
    /**
     * Retrieve a list of known sensitive property keys.
     */
    public Collection<String> getSensitivePropertyKeys();
}
