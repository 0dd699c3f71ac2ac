/*
 * Stores property groups as attribute values on an ExtensibleObject. convertToStoreableValue and
 * convertFromStoredValue translate values, storedProperties writes entries through
 * AttributeValueHelper.set or removes attributes whose value is null, and getStoredProperties
 * reads every attribute whose name starts with a prefix. Byte, short, float, char, enum, Class and
 * Currency values go through the converter list. TypedList carries the attribute element type from
 * conversion to writing, and locales are translated between Locale and LocaleInformation through
 * LocaleMgr.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.platform.property.capi.persistence.property.PropertyEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class AttributeValuePersistenceHandler extends AbstractEncryptingPropertyBasedPersistenceHandler<ExtensibleObject>
{
    /**
     * Searched in list order, and the first converter whose isSupported accepts the element type
     * is used in both directions; types no converter accepts fall back to the base class on
     * reading and pass through unchanged on writing.
     */
    private Collection<? extends AVValueConverter<?,?>> avValueConverters =
                    Arrays.asList(new ByteAVValueConverter(),
                                  new ShortAVValueConverter(),
                                  new FloatAVValueConverter(),
                                  new EnumAVValueConverter(),
                                  new ClassAVValueConverter(),
                                  new CharacterAVValueConverter(),
                                  new CurrencyAVValueConverter());

    protected boolean includeLocalesIntoPropertyNames()
    {
        return false;
    }

    public boolean isOwnerSupported(Object owner)
    {
        return owner instanceof ExtensibleObject;
    }

    /**
     * Lists wrapper and primitive classes separately; Enum and Currency appear only as base types.
     */
    protected Set<Class<?>> getSupportedValueTypes()
    {
        return new HashSet<>(Arrays.asList(String.class,
                                           Integer.class,
                                           Date.class,
                                           Class.class,
                                           Enum.class,
                                           Double.class,
                                           Float.class,
                                           Long.class,
                                           Short.class,
                                           Byte.class,
                                           Character.class,
                                           Boolean.class,
                                           BigDecimal.class,
                                           Money.class,
                                           Quantity.class,
                                           Currency.class,
                                           long.class,
                                           int.class,
                                           short.class,
                                           byte.class,
                                           char.class,
                                           double.class,
                                           float.class,
                                           boolean.class));
    }

    @Override
    protected Collection<PropertyEntry> getStoredProperties(ExtensibleObject owner, String propertyPrefix)
    {
        ArrayList<PropertyEntry> r = new ArrayList<>();
        Iterator<AttributeValue> avs = owner.createAttributeValuesIterator();
        while (avs.hasNext())
        {
            AttributeValue av = avs.next();
            // This is a plain string prefix match, so an empty prefix returns every attribute of
            // the owner.
            if (av.getName().startsWith(propertyPrefix))
            {
                Object value = av.getObject();
                // Multi values come back from the attribute as an Iterator, which can be read only
                // once, so they are copied into a list before going into the entry.
                if (value instanceof Iterator)
                {
                    value = toList((Iterator<?>)value);
                }

                // The entry's locale is null for a non-localized attribute, and a localized
                // attribute whose locale ID is unknown fails in getLocale.
                r.add(new PropertyEntry(av.getName(), value, getLocale(av)));
            }
        }
        return r;
    }

    private List<?> toList(Iterator<?> iterator)
    {
        ArrayList<Object> r = new ArrayList<>();
        while (iterator.hasNext())
        {
            r.add(iterator.next());
        }
        return r;
    }

    @Override
    protected Object convertFromStoredValue(Object value, Class<?> elementType, boolean isMultiValueProperty)
    {
        if (value == null)
        {
            return null;
        }

        for (@SuppressWarnings("rawtypes") AVValueConverter c : avValueConverters)
        {
            // For a multi-value property the converter handles the whole stored value at once; a
            // Character list, for example, arrives as one String.
            if (c.isSupported(elementType))
            {
                if (isMultiValueProperty)
                {
                    return c.convertFromAVListValue(elementType, value);
                }
                else
                {
                    return c.convertFromAVValue(elementType, value);
                }
            }
        }

        return super.convertFromStoredValue(value, elementType, isMultiValueProperty);
    }

    @Override
    protected void storedProperties(ExtensibleObject owner, Collection<PropertyEntry> properties)
    {
        for (PropertyEntry propertyEntry : properties)
        {
            storedProperty(owner, propertyEntry);
        }
    }

    private void storedProperty(ExtensibleObject owner, PropertyEntry property)
    {
        Object value = property.getValue();

        // A null value means delete: a localized entry removes only that locale's attribute, and
        // otherwise the attribute is removed by key.
        if (value == null)
        {
            if (property.getLocale() != null)
            {
                owner.removeLocalizedAttribute(property.getPropertyKey(), getLocale(property.getLocale()));
            }
            else
            {
                owner.removeAttribute(property.getPropertyKey());
            }
        }
        else
        {
            Class<?> avType;
            // A TypedList supplies the attribute element type; otherwise the value's runtime class
            // is used, so an Integer converted from a Byte is written as Integer.
            if (value instanceof TypedList)
            {
                TypedList l = (TypedList)value;
                avType = l.getAVType();
                value = l.getList();
            }
            else
            {
                avType = value.getClass();
            }

            AttributeValueHelper.set(owner, property.getPropertyKey(), avType, getLocale(property.getLocale()), value);
        }
    }

    /**
     * Pairs a value with the element type that AttributeValueHelper.set must use, for cases where
     * the value's own class, such as ArrayList, does not name that type.
     */
    private static class TypedList
    {
        private Class<?> avType;

        private Object list;

        public TypedList(Class<?> avType, Object list)
        {
            this.avType = avType;
            this.list = list;
        }

        public Class<?> getAVType()
        {
            return avType;
        }

        public Object getList()
        {
            return list;
        }
    }

    @SuppressWarnings("unchecked")
    protected Object convertToStoreableValue(Object value, Class<?> elementType, boolean isMultiValueProperty)
    {
        if (value == null)
        {
            return null;
        }

        for (@SuppressWarnings("rawtypes") AVValueConverter c : avValueConverters)
        {
            if (c.isSupported(elementType))
            {
                if (isMultiValueProperty)
                {
                    // Lists are wrapped so that storedProperty passes the converter's AV type to
                    // set, for example Integer for a list of Shorts, rather than the class of the
                    // list.
                    return new TypedList(c.getAVType(), c.convertToAVListValue((List<?>)value));
                }
                else
                {
                    // A single converted value is returned bare because its runtime class already
                    // equals the converter's AV type.
                    return c.convertToAVValue(value);
                }
            }
        }
        // A multi-value String property arrives as an ArrayList with elementType String.class and
        // is wrapped, which later yields code 6; a declared int holding an Integer is wrapped too
        // and is written with int.class.
        if (!elementType.equals(value.getClass()))
        {
            // keep the declared element type when it differs from the runtime class of the value
            return new TypedList(elementType, value);
        }

        // Reached only when the value's class equals the declared element type, so storedProperty
        // can use value.getClass().
        return value;
    }

    private Locale getLocale(AttributeValue av)
    {
        if (!av.isLocalized())
        {
            return null;
        }

        // When reading, a stored locale ID that LocaleMgr cannot resolve raises
        // NullPointerException with the ID in its message.
        LocaleInformation l = NamingMgr.getManager(LocaleMgr.class).getLocaleBy(av.getLocaleID());
        Objects.requireNonNull(l, "Missing locale '" + av.getLocaleID() + "'.");
        return l.getJavaLocale();
    }

    private LocaleInformation getLocale(Locale locale)
    {
        if (locale == null)
        {
            return null;
        }

        // When writing, a Locale without a matching LocaleInformation raises
        // IllegalArgumentException instead.
        LocaleInformation l = NamingMgr.getManager(LocaleMgr.class).getLocaleBy(locale);
        if (l == null)
        {
            throw new IllegalArgumentException("Trying to write value for not existing locale '" + locale + "'.");
        }
        return l;
    }
}
