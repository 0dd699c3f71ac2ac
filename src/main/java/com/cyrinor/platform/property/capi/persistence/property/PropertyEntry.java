package com.cyrinor.platform.property.capi.persistence.property;

import java.util.Locale;

/**
 * One stored property value: its key at the owner, the value and the locale it is stored for (null for
 * every locale). A null value removes the stored property.
 */
public class PropertyEntry
{
    private final String propertyKey;
    private final Object value;
    private final Locale locale;

    public PropertyEntry(String propertyKey, Object value, Locale locale)
    {
        this.propertyKey = propertyKey;
        this.value = value;
        this.locale = locale;
    }

    public String getPropertyKey()
    {
        return propertyKey;
    }

    public Object getValue()
    {
        return value;
    }

    public Locale getLocale()
    {
        return locale;
    }

    @Override
    public String toString()
    {
        return propertyKey + (locale == null ? "" : "[" + locale + "]") + "=" + value;
    }
}
