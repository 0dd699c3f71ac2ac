package com.cyrinor.platform.property.capi;

import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The values of the properties of a property group, optionally per locale.
 */
public class PropertyGroupValue
{
    private final PropertyGroupDescriptor propertyGroup;

    /**
     * Values by property ID and locale; the null locale holds the value that applies to every locale.
     */
    private final Map<String, Map<Locale, Object>> values = new LinkedHashMap<>();

    public PropertyGroupValue(PropertyGroupDescriptor propertyGroup)
    {
        this.propertyGroup = propertyGroup;
    }

    public PropertyGroupDescriptor getPropertyGroup()
    {
        return propertyGroup;
    }

    /**
     * Sets the value of a property for every locale.
     */
    public void setProperty(PropertyDescriptor<?> property, Object value)
    {
        setProperty(property, null, value);
    }

    /**
     * Sets the value of a property for a locale; a null locale sets it for every locale.
     */
    public void setProperty(PropertyDescriptor<?> property, Locale locale, Object value)
    {
        checkProperty(property);
        Map<Locale, Object> localized = values.get(property.getID());
        if (localized == null)
        {
            localized = new LinkedHashMap<>();
            values.put(property.getID(), localized);
        }
        localized.put(locale, value);
    }

    /**
     * Removes every value of a property.
     */
    public void removeProperty(PropertyDescriptor<?> property)
    {
        values.remove(property.getID());
    }

    private void checkProperty(PropertyDescriptor<?> property)
    {
        if (propertyGroup.getProperty(property.getID()) == null)
        {
            throw new IllegalArgumentException(property + " is no property of " + propertyGroup);
        }
    }

    /**
     * @return the value of the property for every locale, null if not set
     */
    public Object getProperty(PropertyDescriptor<?> property)
    {
        return getProperty(property, null);
    }

    /**
     * @return the value of the property for the locale, null if not set
     */
    public Object getProperty(PropertyDescriptor<?> property, Locale locale)
    {
        Map<Locale, Object> localized = values.get(property.getID());
        return localized == null ? null : localized.get(locale);
    }

    /**
     * @return true if a value is set for the property and the locale
     */
    public boolean isSet(PropertyDescriptor<?> property, Locale locale)
    {
        Map<Locale, Object> localized = values.get(property.getID());
        return localized != null && localized.containsKey(locale);
    }

    /**
     * @return true if any value is set for the property
     */
    public boolean isSet(PropertyDescriptor<?> property)
    {
        Map<Locale, Object> localized = values.get(property.getID());
        return localized != null && !localized.isEmpty();
    }

    /**
     * @return the locales a value is set for, null standing for every locale
     */
    public Set<Locale> getLocales(PropertyDescriptor<?> property)
    {
        Map<Locale, Object> localized = values.get(property.getID());
        return localized == null ? Collections.<Locale>emptySet() : new LinkedHashSet<>(localized.keySet());
    }

    /**
     * @return true if no value is set
     */
    public boolean isEmpty()
    {
        return values.isEmpty();
    }

    @Override
    public String toString()
    {
        return propertyGroup.getID() + values;
    }
}
