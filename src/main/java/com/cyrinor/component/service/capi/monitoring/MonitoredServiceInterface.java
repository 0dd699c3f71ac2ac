package com.cyrinor.component.service.capi.monitoring;

import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * One interface offered by a configured service, as shown in the service monitoring.
 */
public class MonitoredServiceInterface
{
    private final Class<?> interfaceClass;
    private final Domain domain;
    private final String serviceType;

    /**
     * @param interfaceClass the interface
     * @param domain the domain of the service configuration
     * @param serviceType the type of the service
     */
    public MonitoredServiceInterface(Class<?> interfaceClass, Domain domain, String serviceType)
    {
        this.interfaceClass = interfaceClass;
        this.domain = domain;
        this.serviceType = serviceType;
    }

    public Class<?> getInterfaceClass()
    {
        return interfaceClass;
    }

    /**
     * @return the simple name of the interface
     */
    public String getName()
    {
        return interfaceClass.getSimpleName();
    }

    public Domain getDomain()
    {
        return domain;
    }

    public String getServiceType()
    {
        return serviceType;
    }
}
