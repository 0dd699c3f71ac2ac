package com.cyrinor.platform.property.capi.persistence.property;

import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.model.PropertyDescriptor;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.persistence.PersistenceHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Base of persistence handlers that store each property of a group as a single keyed value at the owner,
 * e.g. as an attribute. The {@link PropertyGroupMapping}s name the groups a handler supports and the key
 * prefix of each; the key of a property is the prefix followed by the property ID and, if
 * {@link #includeLocalesIntoPropertyNames()}, by "." and the language tag of the locale of a localized value.
 */
public abstract class AbstractPropertyBasedPersistenceHandler<O> implements PersistenceHandler<O>
{
    private static final char LOCALE_SEPARATOR = '.';

    private Collection<PropertyGroupMapping> groupMappings = new ArrayList<>();

    /**
     * @return the entries stored at the owner whose keys start with the prefix
     */
    protected abstract Collection<PropertyEntry> getStoredProperties(O owner, String propertyPrefix);

    /**
     * Stores the entries at the owner; an entry with a null value removes the stored value.
     */
    protected abstract void storedProperties(O owner, Collection<PropertyEntry> properties);

    /**
     * @return true if this handler stores values for the owner
     */
    public abstract boolean isOwnerSupported(Object owner);

    public Collection<PropertyGroupMapping> getGroupMappings()
    {
        return groupMappings;
    }

    public void setGroupMappings(Collection<PropertyGroupMapping> groupMappings)
    {
        this.groupMappings = new ArrayList<>(groupMappings);
    }

    /**
     * Adds the mapping of a property group.
     */
    public void addPropertyGroup(PropertyGroupMapping mapping)
    {
        groupMappings.add(mapping);
    }

    /**
     * @return true if a mapping for the group exists
     */
    public boolean isGroupSupported(PropertyGroupDescriptor propertyGroup)
    {
        return getMapping(propertyGroup) != null;
    }

    private PropertyGroupMapping getMapping(PropertyGroupDescriptor propertyGroup)
    {
        for (PropertyGroupMapping mapping : groupMappings)
        {
            if (propertyGroup.getID().equals(mapping.getPropertyGroup()))
            {
                return mapping;
            }
        }
        return null;
    }

    /**
     * @return true if the locale of a localized value is part of its key, false if the entry holds it
     */
    protected boolean includeLocalesIntoPropertyNames()
    {
        return true;
    }

    /**
     * @return the types of values this handler can store; a value may also be of a subtype
     */
    protected Set<Class<?>> getSupportedValueTypes()
    {
        return new HashSet<>(Arrays.<Class<?>>asList(String.class, Integer.class, Long.class, Double.class, Boolean.class,
                        BigDecimal.class, Date.class, int.class, long.class, double.class, boolean.class));
    }

    /**
     * Encrypts a value of a property stored encrypted; this implementation stores it unchanged.
     */
    protected Object encrypt(Object value)
    {
        return value;
    }

    /**
     * Decrypts a value of a property stored encrypted; this implementation returns it unchanged.
     */
    protected Object decrypt(Object encrypted)
    {
        return encrypted;
    }

    /**
     * Converts a stored value into the type of the property: collections, iterators and arrays into lists,
     * strings and numbers into numbers, booleans, characters, enums and classes.
     */
    protected Object convertFromStoredValue(Object value, Class<?> elementType, boolean isMultiValueProperty)
    {
        if (value == null)
        {
            return null;
        }
        if (isMultiValueProperty)
        {
            Iterator<?> it;
            if (value instanceof Iterable)
            {
                it = ((Iterable<?>)value).iterator();
            }
            else if (value instanceof Iterator)
            {
                it = (Iterator<?>)value;
            }
            else if (value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive())
            {
                it = Arrays.asList((Object[])value).iterator();
            }
            else
            {
                it = Arrays.asList(value).iterator();
            }
            List<Object> list = new ArrayList<>();
            while (it.hasNext())
            {
                list.add(convertFromStoredValue(it.next(), elementType, false));
            }
            return list;
        }
        return convertElement(value, box(elementType));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convertElement(Object value, Class<?> type)
    {
        if (type.isInstance(value))
        {
            return value;
        }
        String s = value.toString().trim();
        try
        {
            if (type == Integer.class)
            {
                return value instanceof Number ? Integer.valueOf(((Number)value).intValue()) : Integer.valueOf(s);
            }
            if (type == Long.class)
            {
                return value instanceof Number ? Long.valueOf(((Number)value).longValue()) : Long.valueOf(s);
            }
            if (type == Double.class)
            {
                return value instanceof Number ? Double.valueOf(((Number)value).doubleValue()) : Double.valueOf(s);
            }
            if (type == Float.class)
            {
                return value instanceof Number ? Float.valueOf(((Number)value).floatValue()) : Float.valueOf(s);
            }
            if (type == Short.class)
            {
                return value instanceof Number ? Short.valueOf(((Number)value).shortValue()) : Short.valueOf(s);
            }
            if (type == Byte.class)
            {
                return value instanceof Number ? Byte.valueOf(((Number)value).byteValue()) : Byte.valueOf(s);
            }
            if (type == BigDecimal.class)
            {
                return new BigDecimal(s);
            }
            if (type == Boolean.class)
            {
                return Boolean.valueOf(s);
            }
            if (type == Character.class && s.length() == 1)
            {
                return Character.valueOf(s.charAt(0));
            }
            if (type == String.class)
            {
                return value.toString();
            }
            if (type.isEnum())
            {
                return Enum.valueOf((Class<Enum>)type, s);
            }
            if (type == Class.class)
            {
                return Class.forName(s);
            }
        }
        catch (IllegalArgumentException | ClassNotFoundException e)
        {
            throw new IllegalArgumentException("Cannot convert stored value '" + value + "' into " + type.getName(), e);
        }
        return value;
    }

    /**
     * Converts a value into the form it is stored in; this implementation stores it unchanged.
     */
    protected Object convertToStoreableValue(Object value, Class<?> elementType, boolean isMultiValueProperty)
    {
        return value;
    }

    private static Class<?> box(Class<?> type)
    {
        if (!type.isPrimitive())
        {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }

    private boolean isSupportedType(Class<?> type)
    {
        for (Class<?> supported : getSupportedValueTypes())
        {
            if (supported.isAssignableFrom(type) || supported.isAssignableFrom(box(type)))
            {
                return true;
            }
        }
        return false;
    }

    private String getKey(PropertyGroupMapping mapping, PropertyDescriptor<?> property, Locale locale)
    {
        String key = mapping.getPrefix() + property.getID();
        if (locale != null && includeLocalesIntoPropertyNames())
        {
            key = key + LOCALE_SEPARATOR + locale.toLanguageTag();
        }
        return key;
    }

    /**
     * @return the property a stored entry belongs to, or null if it belongs to none of the group
     */
    private PropertyDescriptor<?> getProperty(PropertyGroupDescriptor propertyGroup, String prefix, PropertyEntry entry,
                    Locale[] locale)
    {
        if (!entry.getPropertyKey().startsWith(prefix))
        {
            return null;
        }
        String name = entry.getPropertyKey().substring(prefix.length());
        locale[0] = entry.getLocale();
        int separator = name.indexOf(LOCALE_SEPARATOR);
        if (includeLocalesIntoPropertyNames() && separator > 0)
        {
            locale[0] = Locale.forLanguageTag(name.substring(separator + 1));
            name = name.substring(0, separator);
        }
        return propertyGroup.getProperty(name);
    }

    private String getEntryID(String key, Locale locale)
    {
        return includeLocalesIntoPropertyNames() ? key : key + '|' + locale;
    }

    @Override
    public PropertyGroupValue getValue(O owner, PropertyGroupDescriptor propertyGroup)
    {
        PropertyGroupMapping mapping = getMapping(propertyGroup);
        if (mapping == null)
        {
            return null;
        }
        PropertyGroupValue result = null;
        Locale[] locale = new Locale[1];
        for (PropertyEntry entry : getStoredProperties(owner, mapping.getPrefix()))
        {
            PropertyDescriptor<?> property = getProperty(propertyGroup, mapping.getPrefix(), entry, locale);
            if (property == null || entry.getValue() == null)
            {
                continue;
            }
            Object value = entry.getValue();
            if (mapping.isEncrypted(property.getID()))
            {
                value = decrypt(value);
            }
            value = convertFromStoredValue(value, property.getElementType(), property.isMultiValued());
            if (result == null)
            {
                result = new PropertyGroupValue(propertyGroup);
            }
            result.setProperty(property, locale[0], value);
        }
        return result;
    }

    @Override
    public void setValue(O owner, PropertyGroupValue value)
    {
        PropertyGroupDescriptor propertyGroup = value.getPropertyGroup();
        PropertyGroupMapping mapping = getMapping(propertyGroup);
        if (mapping == null)
        {
            throw new IllegalArgumentException("No mapping for " + propertyGroup);
        }

        List<PropertyEntry> entries = new ArrayList<>();
        Set<String> written = new HashSet<>();
        for (PropertyDescriptor<?> property : propertyGroup.getProperties())
        {
            if (!isSupportedType(property.getElementType()))
            {
                throw new IllegalArgumentException("Values of type " + property.getElementType().getName()
                                + " of " + property + " cannot be stored by " + getClass().getName());
            }
            for (Locale locale : value.getLocales(property))
            {
                Object v = value.getProperty(property, locale);
                if (v != null)
                {
                    v = convertToStoreableValue(v, property.getElementType(), property.isMultiValued());
                    if (mapping.isEncrypted(property.getID()))
                    {
                        v = encrypt(v);
                    }
                }
                String key = getKey(mapping, property, locale);
                written.add(getEntryID(key, locale));
                entries.add(new PropertyEntry(key, v, locale));
            }
        }

        // remove the stored values of the group that are not part of the new value
        Locale[] locale = new Locale[1];
        for (PropertyEntry stored : getStoredProperties(owner, mapping.getPrefix()))
        {
            if (getProperty(propertyGroup, mapping.getPrefix(), stored, locale) != null
                            && !written.contains(getEntryID(stored.getPropertyKey(), stored.getLocale())))
            {
                entries.add(new PropertyEntry(stored.getPropertyKey(), null, stored.getLocale()));
            }
        }
        storedProperties(owner, entries);
    }

    @Override
    public void removeValue(O owner, PropertyGroupDescriptor propertyGroup)
    {
        PropertyGroupMapping mapping = getMapping(propertyGroup);
        if (mapping == null)
        {
            return;
        }
        List<PropertyEntry> entries = new ArrayList<>();
        Locale[] locale = new Locale[1];
        for (PropertyEntry stored : getStoredProperties(owner, mapping.getPrefix()))
        {
            if (getProperty(propertyGroup, mapping.getPrefix(), stored, locale) == null)
            {
                continue;
            }
            entries.add(new PropertyEntry(stored.getPropertyKey(), null, stored.getLocale()));
        }
        storedProperties(owner, entries);
    }
}
