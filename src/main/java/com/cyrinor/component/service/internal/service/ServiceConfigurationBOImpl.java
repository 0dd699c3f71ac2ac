package com.cyrinor.component.service.internal.service;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.component.service.capi.service.ServiceConfiguration;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBO;

/**
 * The business object of a service configuration stored as a {@link ServiceConfigurationPO}. Its
 * settings are those of the business object context, i.e. of the application (channel) the
 * service runs for.
 */
public class ServiceConfigurationBOImpl extends AbstractBusinessObject implements ServiceConfigurationBO
{
    private final ServiceConfiguration serviceConfiguration;

    /**
     * @param serviceConfiguration the persistent service configuration
     * @param context the business object context
     */
    public ServiceConfigurationBOImpl(ServiceConfiguration serviceConfiguration, BusinessObjectContext context)
    {
        super(serviceConfiguration.getUUID(), context);
        this.serviceConfiguration = serviceConfiguration;
    }

    @Override
    public Configuration getConfiguration()
    {
        return getContext().getConfiguration();
    }

    /**
     * @return <code>true</code> unless the service is switched off by hand
     */
    @Override
    public boolean isEnabled()
    {
        return !serviceConfiguration.isHardOff();
    }
}
