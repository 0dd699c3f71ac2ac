package com.cyrinor.component.service.capi.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

import java.util.Collection;

/**
 * The repository of the service configurations of a repository (domain).
 */
public interface ServiceConfigurationBORepository extends BusinessObjectRepository
{
    /**
     * Returns the adapters of all active service configurations that implement a service
     * interface.
     *
     * @param serviceInterface the service interface
     * @return the adapters, empty if there are none
     */
    <T> Collection<T> getServiceAdapters(Class<T> serviceInterface);
}
