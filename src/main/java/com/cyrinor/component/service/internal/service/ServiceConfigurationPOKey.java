package com.cyrinor.component.service.internal.service;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key of a {@link ServiceConfigurationPO}, consisting only of its UUID.
 */
public class ServiceConfigurationPOKey extends ExtensibleObjectPOKey
{
    /**
     * serialVersionUID for Serializable
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default Constructor.
     */
    public ServiceConfigurationPOKey()
    {
        super();
    }

    /**
     * Primary Key constructor.
     */
    public ServiceConfigurationPOKey(String aUUID)
    {
        super(aUUID);
    }
}
