package com.cyrinor.component.service.internal.service;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

import java.util.Objects;

/**
 * The alternate key of a {@link ServiceConfigurationPO}: the domain it belongs to and its name.
 */
public class ServiceConfigurationPOAlternateKey extends ORMObjectAlternateKey
{
    /** Version number for serialization */
    private static final long serialVersionUID = 1L;

    private String domainID;

    private String name;

    /**
     * This is the constructor for the key.
     */
    public ServiceConfigurationPOAlternateKey()
    {
    }

    /**
     * @param aDomainID the domain UUID part of the key
     * @param aName the name part of the key
     */
    public ServiceConfigurationPOAlternateKey(String aDomainID, String aName)
    {
        domainID = aDomainID;
        name = aName;
    }

    public String getDomainID()
    {
        return domainID;
    }

    public void setDomainID(String value)
    {
        domainID = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    /**
     * @return 'true' if neither part of the key is set
     */
    public boolean isNullKey()
    {
        return domainID == null && name == null;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(domainID, name);
    }

    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        if (isNullKey() || !(anObject instanceof ServiceConfigurationPOAlternateKey))
        {
            return false;
        }
        ServiceConfigurationPOAlternateKey that = (ServiceConfigurationPOAlternateKey)anObject;
        return Objects.equals(domainID, that.domainID) && Objects.equals(name, that.name);
    }

    @Override
    public String toString()
    {
        return "com.cyrinor.component.service.internal.service.ServiceConfigurationPOAlternateKey[" + domainID + ", " + name + "]";
    }
}
