package com.cyrinor.component.service.capi.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.configuration.capi.common.Configuration;

/**
 * The business object of the configuration of a managed service.
 */
public interface ServiceConfigurationBO extends BusinessObject
{
    /**
     * @return the settings of the configured service
     */
    Configuration getConfiguration();

    /**
     * @return <code>true</code> if the configured service is active in the current context
     */
    boolean isEnabled();
}
