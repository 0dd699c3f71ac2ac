package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectAttribute;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectLocalizedAttribute;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

/**
 * The <code>BusinessObjectAttributeImpl</code> is an implementation of the <code>BusinessObjectAttribute</code> interface,
 * the default access to all business object attribute types. You can define a prefix for your attributes in the persistence
 * layer, to separate your business object attributes from other attributes of the extensible object.
 *
 * @param <T> The type of attribute (Date, Money, Object, ...)
 */
public class BusinessObjectAttributeImpl<T> implements BusinessObjectAttribute<T>
{
    /** The extensible object this attribute belongs to. */
    private final ExtensibleObject extensibleObject;

    /**  The name of the attribute. */
    private final String name;

    /** The prefix of the attribute. */
    private final String prefix;

    /**
     * This value represents the declared length of a string attribute value.
     * Longer string values are stored as text attribute values.
     */
    private static final Integer SWITCH_USE_TEXT = Integer.valueOf(1332);

    /**
     * Creates a new <code>BusinessObjectAttributeImpl</code> instance.
     *
     * @param extensibleObject  The extensible object to which the attribute belongs.
     * @param name              The name of the attribute (see <code>getName</code>).
     * @param prefix            The prefix of the attribute.
     */
    public BusinessObjectAttributeImpl(ExtensibleObject extensibleObject, String name, String prefix)
    {
        this.extensibleObject = extensibleObject;
        this.name = name;
        this.prefix = prefix;
    }


    /**
     * Returns the non persistent name. Use <code>getPersistentName()</code> to get the persistence layer name.
     * @return the name (key) of this attribute
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the prefix + the name.
     * @return the persistent name of the attribute
     */
    protected String getPersistentName()
    {
        // Example: prefix "BO_" and name "Color" are stored as "BO_Color".
        return prefix + getName();
    }

    /**
     * {@inheritDoc}
     */
    public void setValue(T value)
    {
        // Null cannot be stored. Use delete() to remove the attribute.
        if (value == null)
        {
            throw new IllegalArgumentException("Argument 'value' must not be null.");
        }

        // Branches are tested in this order and only the first match applies, so a value of
        // several types is stored by the earliest one.
        if (value instanceof AttributeValue)
        {
            extensibleObject.putAttributeValue(getPersistentName(), (AttributeValue) value);
        }
        else if (value instanceof Boolean)
        {
            extensibleObject.putBoolean(getPersistentName(), (Boolean) value);
        }
        else if (value instanceof BigDecimal)
        {
            extensibleObject.putDecimal(getPersistentName(), (BigDecimal) value);
        }
        else if (value instanceof Date)
        {
            extensibleObject.putDate(getPersistentName(), (Date) value);
        }
        else if (value instanceof Double)
        {
            extensibleObject.putDouble(getPersistentName(), (Double) value);
        }
        else if (value instanceof Integer)
        {
            extensibleObject.putInteger(getPersistentName(), (Integer) value);
        }
        else if (value instanceof Long)
        {
            extensibleObject.putLong(getPersistentName(), (Long) value);
        }
        else if (value instanceof Money)
        {
            extensibleObject.putMoney(getPersistentName(), (Money) value);
        }
        else if (value instanceof PersistentObject)
        {
            extensibleObject.putObject(getPersistentName(), (PersistentObject) value);
        }
        else if (value instanceof Quantity)
        {
            extensibleObject.putQuantity(getPersistentName(), (Quantity) value);
        }
        else if (value instanceof String)
        {
            String strValue = (String) value;
            // Strings longer than SWITCH_USE_TEXT go to a text attribute. A 1332-character string
            // stays a string, while a 1333-character string becomes text.
            if (strValue.length() > SWITCH_USE_TEXT)
            {
                extensibleObject.putText(getPersistentName(), strValue);
            }
            else
            {
                extensibleObject.putString(getPersistentName(), strValue);
            }
        }
        else if (value instanceof Iterator)
        {
            // Wrapped so that the first element can be read for type detection and then replayed.
            ResettableIterator<?> it = new ResettableIteratorImpl((Iterator<?>) value);
            Class<?> classOfElement = null;
            if (it.hasNext())
            {
                classOfElement = it.next().getClass();
            }
            // An empty iterator has no element type and is rejected.
            if (classOfElement == null)
            {
                throw new IllegalArgumentException("Argument 'value' must not be null.");
            }
            // Rewinds so the first element, consumed for type detection, is stored too.
            it.reset();
            // The exact class of the first element alone decides the type. Subclasses are not
            // matched, and later elements are cast unchecked to that type.
            if (classOfElement == Boolean.class)
            {
                extensibleObject.putMultipleBooleans(getPersistentName(), (ResettableIterator<Boolean>) it);
            }
            else if (classOfElement == Date.class)
            {
                extensibleObject.putMultipleDates(getPersistentName(), (ResettableIterator<Date>) it);
            }
            else if (classOfElement == BigDecimal.class)
            {
                extensibleObject.putMultipleDecimals(getPersistentName(), (ResettableIterator<BigDecimal>) it);
            }
            else if (classOfElement == Double.class)
            {
                extensibleObject.putMultipleDoubles(getPersistentName(), (ResettableIterator<Double>) it);
            }
            else if (classOfElement == Integer.class)
            {
                extensibleObject.putMultipleIntegers(getPersistentName(), (ResettableIterator<Integer>) it);
            }
            else if (classOfElement == Long.class)
            {
                extensibleObject.putMultipleLongs(getPersistentName(), (ResettableIterator<Long>) it);
            }
            else if (classOfElement == String.class)
            {
                extensibleObject.putMultipleStrings(getPersistentName(), (ResettableIterator<String>) it);
            }
            else
            {
                throw new IllegalArgumentException("Values of iterator<class> " + classOfElement.getName() + " are not supported for attribute " + getPersistentName());
            }
        }
        else
        {
            throw new IllegalArgumentException("Values of class " + value.getClass().getName() + " are not supported for attribute " + getPersistentName());
        }

    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public T getValue()
    {
        AttributeValue av = extensibleObject.getAttributeValue(getPersistentName());

        // An attribute that was never set, or was deleted, reads as null.
        if (av == null)
        {
            return null;
        }

        Object avObject = av.getObject();

        if (avObject instanceof BusinessObjectLocalizedAttribute)
        {
            // A localized attribute is returned as a wrapper over the same object, name and prefix
            // instead of the stored value.
            avObject = new BusinessObjectLocalizedAttributeImpl(extensibleObject, getName(), prefix);
            // The new wrapper gets its dependencies injected before it is returned.
            NamingMgr.injectMembers(avObject);
        }

        return (T) avObject;
    }


    /**
     * {@inheritDoc}
     */
    public void delete()
    {
        // Uses the same prefixed name as setValue and getValue.
        extensibleObject.removeAttribute(getPersistentName());
    }
}
