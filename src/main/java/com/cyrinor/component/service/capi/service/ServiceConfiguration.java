package com.cyrinor.component.service.capi.service;

/**
 * The configuration of a managed service in a domain.
 */
public interface ServiceConfiguration
{
    /**
     * @return the UUID of the configuration
     */
    String getUUID();

    /**
     * @return the ID of the configuration
     */
    String getName();

    /**
     * @return the display name, may be <code>null</code> or empty
     */
    String getDisplayName();

    /**
     * @return the UUID of the domain of the configuration
     */
    String getDomainID();

    /**
     * @return the type of the configured service
     */
    String getServiceType();

    /**
     * @return the key of the definition of the configured service
     */
    String getServiceDefinitionKeyID();

    /**
     * @return <code>true</code> if the service is switched off by hand
     */
    boolean isHardOff();

    /**
     * @param hardOff <code>true</code> to switch the service off by hand
     */
    void setHardOff(boolean hardOff);
}
