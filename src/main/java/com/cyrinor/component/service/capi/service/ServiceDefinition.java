package com.cyrinor.component.service.capi.service;

/**
 * Defines a managed service: the adapter class that implements it.
 */
public interface ServiceDefinition
{
    /**
     * @return the class of the adapter that implements the service
     */
    Class<?> getAdapterClass();
}
