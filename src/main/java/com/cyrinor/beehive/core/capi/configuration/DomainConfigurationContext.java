package com.cyrinor.beehive.core.capi.configuration;

import com.cyrinor.beehive.configuration.capi.extension.ConfigurationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * Information context for domain specific information.
 */
public interface DomainConfigurationContext extends ConfigurationContext
{
    /**
     * Gets the domain for this context.
     * 
     * @return the domain for this context.
     */
    Domain getDomain();
}
