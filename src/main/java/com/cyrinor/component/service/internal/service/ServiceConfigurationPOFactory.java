package com.cyrinor.component.service.internal.service;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory of the {@link ServiceConfigurationPO} objects.
 */
public class ServiceConfigurationPOFactory extends Factory
{
    /**
     * The name of the factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.component.service.internal.service.ServiceConfigurationPO";

    /**
     * Factory Constructor
     */
    public ServiceConfigurationPOFactory(ORMEngine aEngine, ClassDescription aClassDescription)
    {
        super(aEngine, aClassDescription);
        ServiceConfigurationPO.nameAttribute = aClassDescription.getAttributeDescription("name");
        ServiceConfigurationPO.displayNameAttribute = aClassDescription.getAttributeDescription("displayName");
        ServiceConfigurationPO.serviceTypeAttribute = aClassDescription.getAttributeDescription("serviceType");
        ServiceConfigurationPO.serviceDefinitionKeyIDAttribute = aClassDescription.getAttributeDescription("serviceDefinitionKeyID");
        ServiceConfigurationPO.hardOffFlagAttribute = aClassDescription.getAttributeDescription("hardOffFlag");
    }

    /**
     * Returns the instance with the given primary key, or null if there is none.
     */
    public ServiceConfigurationPO getObjectByPrimaryKey(ServiceConfigurationPOKey key)
    {
        return (ServiceConfigurationPO)super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Returns the instance with the given domain and name, or null if there is none.
     */
    public ServiceConfigurationPO getObjectByAlternateKey(ServiceConfigurationPOAlternateKey key)
    {
        return (ServiceConfigurationPO)super.getObjectByAlternateKeyObject(key);
    }
}
