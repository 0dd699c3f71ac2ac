package com.cyrinor.platform.property.capi.persistence.property;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Maps a property group to the keys its properties are stored under: the prefix followed by the property ID.
 * Properties named as encrypted are stored encrypted.
 */
public class PropertyGroupMapping
{
    private String propertyGroup;
    private String prefix = "";
    private final Set<String> encryptedProperties = new HashSet<>();

    public PropertyGroupMapping()
    {
    }

    public PropertyGroupMapping(String propertyGroup, String prefix)
    {
        this.propertyGroup = propertyGroup;
        setPrefix(prefix);
    }

    /**
     * @return the ID of the property group
     */
    public String getPropertyGroup()
    {
        return propertyGroup;
    }

    public void setPropertyGroup(String propertyGroup)
    {
        this.propertyGroup = propertyGroup;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix == null ? "" : prefix;
    }

    /**
     * @param properties IDs of properties to store encrypted, separated by commas
     */
    public void setEncryptedProperties(String properties)
    {
        encryptedProperties.clear();
        if (properties != null)
        {
            StringTokenizer st = new StringTokenizer(properties, ", ");
            while (st.hasMoreTokens())
            {
                encryptedProperties.add(st.nextToken());
            }
        }
    }

    public void addEncryptedProperty(String propertyID)
    {
        encryptedProperties.add(propertyID);
    }

    public Set<String> getEncryptedProperties()
    {
        return Collections.unmodifiableSet(encryptedProperties);
    }

    public boolean isEncrypted(String propertyID)
    {
        return encryptedProperties.contains(propertyID);
    }
}
