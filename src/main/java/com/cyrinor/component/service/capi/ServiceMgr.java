package com.cyrinor.component.service.capi;

import com.cyrinor.component.service.capi.service.BaseServiceImpl;

/**
 * Knows the services and the adapter classes that implement their interfaces.
 */
public interface ServiceMgr
{
    /**
     * Registers an adapter class as implementation of service interfaces.
     *
     * @param service the service the adapter belongs to
     * @param adapterClass the adapter class
     * @param serviceInterfaces the interfaces the adapter implements
     */
    void registerImplementation(BaseServiceImpl service, Class<?> adapterClass, Class<?>... serviceInterfaces);
}
