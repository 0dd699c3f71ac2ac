/*
 * Writes and reads attribute values of an ExtensibleObject by Java element type. set picks a
 * numeric attribute type code from the element type and from whether the value is a Collection,
 * then passes the value to AttributeHelper. get reads the stored object back and casts it, or each
 * element of a multi-value iterator, to the requested type. The class is static only and cannot be
 * instantiated.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

import com.cyrinor.beehive.core.capi.domain.AttributeHelper;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class for accessing {@link com.cyrinor.beehive.core.capi.domain.AttributeValue}s of an
 * {@link com.cyrinor.beehive.core.capi.domain.ExtensibleObject}.
 */
public class AttributeValueHelper
{
    private AttributeValueHelper()
    {
    }

    /**
     * elementType is the type of one element, not of the collection: a List of Strings with
     * String.class gives code 6, and a single String gives 3. Unsupported types, and Money or
     * Quantity inside a collection, throw IllegalArgumentException before anything is written.
     */
    public static void set(ExtensibleObject owner, String name, Class<?> elementType, LocaleInformation locale, Object value)
    {
        // attribute type codes as expected by AttributeHelper (multi value code, single value code)
        int attributeType;

        // Only a Collection counts as multi-valued; an array is passed on as a single value.
        boolean isMultiple = value instanceof Collection;
        // Multi values reach AttributeHelper as an Iterator over the collection, not as the
        // collection itself.
        Object attributeValue = (isMultiple ? ((Collection<?>)value).iterator() : value);

        if (String.class == elementType)
        {
            attributeType = (isMultiple ? 6 : 3);
        }
        else if (int.class == elementType || Integer.class == elementType)
        {
            attributeType = (isMultiple ? 4 : 1);
        }
        else if (boolean.class == elementType || Boolean.class == elementType)
        {
            attributeType = (isMultiple ? 16 : 9);
        }
        else if (Date.class == elementType)
        {
            attributeType = (isMultiple ? 17 : 10);
        }
        else if (BigDecimal.class == elementType)
        {
            attributeType = (isMultiple ? 18 : 11);
        }
        else if (double.class == elementType || Double.class == elementType)
        {
            attributeType = (isMultiple ? 5 : 2);
        }
        else if (long.class == elementType || Long.class == elementType)
        {
            attributeType = (isMultiple ? 15 : 8);
        }
        else if (Money.class == elementType)
        {
            if (isMultiple)
            {
                throw new IllegalArgumentException("Unsupported multi value attribute value type '" + elementType + "'.");
            }
            attributeType = 12;
        }
        else if (Quantity.class == elementType)
        {
            if (isMultiple)
            {
                throw new IllegalArgumentException("Unsupported multi value attribute value type '" + elementType + "'.");
            }
            attributeType = 13;
        }
        else
        {
            throw new IllegalArgumentException("Unsupported attribute value type '" + elementType + "'.");
        }

        AttributeHelper.setValue(owner, name, attributeType, locale, attributeValue);
    }

    @SuppressWarnings("unchecked")
    public static Object get(ExtensibleObject owner, String name, Class<?> elementType, LocaleInformation locale)
    {
        // A missing attribute for this name and locale yields null rather than an exception.
        AttributeValue av = owner.getAttributeValue(name, locale);

        if (av == null)
        {
            return null;
        }
        else
        {
            // Map primitive types to corresponding wrapper types.
            if (elementType == int.class)
            {
                // Class.cast on a primitive class throws for every non-null value, so
                // int.class.cast(5) fails; each primitive is swapped for its wrapper before the
                // cast below.
                elementType = Integer.class;
            }
            else if (elementType == double.class)
            {
                elementType = Double.class;
            }
            else if (elementType == boolean.class)
            {
                elementType = Boolean.class;
            }
            else if (elementType == long.class)
            {
                elementType = Long.class;
            }

            Object r = av.getObject();
            // A multi value comes back as an Iterator and is copied into a new list; a single
            // value is cast directly, so a type mismatch raises ClassCastException.
            if (r instanceof Iterator)
            {
                r = toList((Iterator<Object>)r, (Class<Object>)elementType);
            }
            else
            {
                r = elementType.cast(r);
            }
            return r;
        }
    }

    /**
     * Drains the iterator once and casts every element; null elements pass the cast unchanged.
     */
    private static <T> List<T> toList(Iterator<T> i, Class<T> elementType)
    {
        ArrayList<T> r = new ArrayList<>();
        while (i.hasNext())
        {
            r.add(elementType.cast(i.next()));
        }
        return r;
    }
}
