package com.cyrinor.component.service.internal.service;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.component.service.capi.service.ServiceConfiguration;

/**
 * The persistent configuration of a managed service, identified within its domain by its name.
 */
public class ServiceConfigurationPO extends ExtensibleObjectPO implements ServiceConfiguration
{
    /** Attribute:name */
    public static AttributeDescription nameAttribute = null;

    /** Attribute:displayName */
    public static AttributeDescription displayNameAttribute = null;

    /** Attribute:serviceType */
    public static AttributeDescription serviceTypeAttribute = null;

    /** Attribute:serviceDefinitionKeyID */
    public static AttributeDescription serviceDefinitionKeyIDAttribute = null;

    /** Attribute:hardOffFlag */
    public static AttributeDescription hardOffFlagAttribute = null;

    /**
     * Creates an instance; only the factory calls this.
     *
     * @param factory the Factory for the ORM-Object
     * @param aKey the key for the ORM-Object
     */
    public ServiceConfigurationPO(ORMObjectFactory factory, ServiceConfigurationPOKey aKey)
    {
        super(factory, aKey);
    }

    /**
     * Provides the ORM object factory name.
     *
     * @return factory name
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * @return the name of the service configuration, unique within its domain
     */
    @Override
    public String getName()
    {
        return (String)getAttributeValue(nameAttribute);
    }

    @Override
    public String getDisplayName()
    {
        return (String)getAttributeValue(displayNameAttribute);
    }

    @Override
    public String getServiceType()
    {
        return (String)getAttributeValue(serviceTypeAttribute);
    }

    @Override
    public String getServiceDefinitionKeyID()
    {
        return (String)getAttributeValue(serviceDefinitionKeyIDAttribute);
    }

    /**
     * @return <code>true</code> if the service is switched off by hand; an unset flag is
     *         <code>false</code>
     */
    @Override
    public boolean isHardOff()
    {
        Boolean value = (Boolean)getAttributeValue(hardOffFlagAttribute);
        return value != null && value.booleanValue();
    }

    @Override
    public void setHardOff(boolean hardOff)
    {
        if (setAttributeValue(hardOffFlagAttribute, Boolean.valueOf(hardOff)))
        {
            onChange();
        }
    }
}
