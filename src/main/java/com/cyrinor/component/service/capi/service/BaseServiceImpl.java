package com.cyrinor.component.service.capi.service;

import com.cyrinor.component.service.capi.ServiceMgr;

/**
 * Base class of a service: it has an ID and a group and registers its adapters at the
 * {@link ServiceMgr}.
 */
public abstract class BaseServiceImpl
{
    /**
     * @return the group the service belongs to
     */
    public abstract String getGroupID();

    /**
     * @return the ID of the service
     */
    public abstract String getServiceID();

    /**
     * Registers the adapters of this service.
     *
     * @param manager the service manager
     */
    public abstract void registerImplementation(ServiceMgr manager);
}
