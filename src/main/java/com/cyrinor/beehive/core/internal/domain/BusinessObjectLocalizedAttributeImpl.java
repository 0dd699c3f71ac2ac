/*
 * Stores and reads one named attribute of an ExtensibleObject separately for each locale, keyed by
 * the persistent name, which is the prefix followed by the name. setValue rejects null, resolves
 * the Java locale through the LocaleMgr and picks the typed put method from the value's runtime
 * class. The read, remove, locale-listing and delete methods resolve locales the same way and use
 * the object's generic localized-attribute calls. localeMgr is filled by field injection, so every
 * method except getName and getPersistentName needs that injection to have happened first.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectException;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectLocalizedAttribute;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.util.ResettableIterator;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 *  Implements a localized attribute for business objects. Attribute values can be set for
 *  multiple locales.<br/>
 *  The type of the attribute value dictates the used attribute. The most attribute types
 *  are supported like dates, doubles, strings and so on.
 *  @see ExtensibleObject#putLocalizedDate(String, Date, LocaleInformation)
 *  @see ExtensibleObject#putLocalizedDouble(String, Double, LocaleInformation)
 *  @see ExtensibleObject#putLocalizedInteger(String, Integer, LocaleInformation)
 *  @see ExtensibleObject#putLocalizedLong(String, Long, LocaleInformation)
 *  @see ExtensibleObject#putLocalizedString(String, String, LocaleInformation)
 */
public class BusinessObjectLocalizedAttributeImpl<T> implements BusinessObjectLocalizedAttribute<T>
{
    /**
     * Reference to the extensible object which contains the localized attribute
     * and defines the locale context.
     */
    private final ExtensibleObject extensibleObject;
    
    /**
     * Joined in front of name to build the key under which the object stores the attribute; see
     * getPersistentName.
     */
    private final String prefix;
    private final String name;

    /**
     * Field injection happens after the constructor returns, so the constructor must not use this
     * manager.
     */
    @Inject
    private LocaleMgr localeMgr;

    /**
     * Length threshold for setValue: a string longer than this goes to the text store, and one of
     * this length or shorter goes to the string store.
     */
    private static final Integer SWITCH_USE_TEXT = 1332;
    
    /**
     * Constructor to inject all necessary references.
     * @param extensibleObject the object to attach the attribute to
     * @param name the name of the attribute
     * @param prefix the prefix of the persistent attribute name
     */
    public BusinessObjectLocalizedAttributeImpl(final ExtensibleObject extensibleObject, final String name, final String prefix)
    {
        this.extensibleObject = extensibleObject;
        this.prefix = prefix;
        this.name = name;
        
    }
    
    /**
     * Sets the localized value of the attribute of the parent object.
     * 
     * @param locale the locale to set the value for
     * @param value the value to store
     * 
     * @throws BusinessObjectException if the locale is unknown
     */
    public void setValue(final Locale locale, final T value)
    {
        // Null is rejected up front because no typed put method could be chosen from a null
        // value's class; clearing a locale goes through removeValue instead.
        if (value == null)
        {
            throw new IllegalArgumentException("Argument 'value' must not be null.");
        }

        // The locale is resolved before any type check, so an unknown locale raises
        // BusinessObjectException even for a value of an unsupported class.
        LocaleInformation localInformation = localeMgr.getLocaleBy(locale);

        if (localInformation == null)
        {
            throw new BusinessObjectException("DisplayCountry " + locale + " of given locale is unknown.");
        }

        // The checks run in this order and the first match wins, so a value that is an instance of
        // several listed types is stored by the earliest one.
        if (value instanceof Boolean)
        {
            extensibleObject.putLocalizedBoolean(this.getPersistentName(), (Boolean) value, localInformation);
        }
        else if (value instanceof BigDecimal)
        {
            extensibleObject.putLocalizedDecimal(this.getPersistentName(), (BigDecimal) value, localInformation);
        }
        else if (value instanceof Date)
        {
            extensibleObject.putLocalizedDate(this.getPersistentName(), (Date) value, localInformation);
        }
        else if (value instanceof Double)
        {
            extensibleObject.putLocalizedDouble(this.getPersistentName(), (Double) value, localInformation);
        }
        else if (value instanceof Integer)
        {
            extensibleObject.putLocalizedInteger(this.getPersistentName(), (Integer) value, localInformation);
        }
        else if (value instanceof Long)
        {
            extensibleObject.putLocalizedLong(this.getPersistentName(), (Long) value, localInformation);
        }
        else if (value instanceof Money)
        {
            extensibleObject.putLocalizedMoney(this.getPersistentName(), (Money) value, localInformation);
        }
        else if (value instanceof Quantity)
        {
            extensibleObject.putLocalizedQuantity(this.getPersistentName(), (Quantity) value, localInformation);
        }
        else if (value instanceof String)
        {
            // In case string length is larger than '1332' the attribute will be handled as TEXT type
            String strValue = (String) value;
            // Example: a 1333-character string goes to putLocalizedText, while one of exactly 1332
            // characters still goes to putLocalizedString.
            if (strValue.length() > SWITCH_USE_TEXT)
            {
                extensibleObject.putLocalizedText(this.getPersistentName(), strValue, localInformation);
            }
            else
            {
                extensibleObject.putLocalizedString(this.getPersistentName(), (String) value, localInformation);
            }
        }
        else if (value instanceof PersistentObject)
        {
            extensibleObject.putLocalizedObject(this.getPersistentName(), (PersistentObject) value, localInformation);
        }
        else if (value instanceof Iterator<?>)
        {
            // The iterator is wrapped so the probe below can read the first element and then
            // rewind. Only that first element's class picks the put method for the whole sequence.
            ResettableIterator<?> it = new ResettableIteratorImpl<Object>((Iterator<Object>) value);
            Class<?> classOfElement = null;
            if (it.hasNext())
            {
                classOfElement = it.next().getClass();
            }
            // An iterator with no elements leaves the class unknown and is rejected with
            // IllegalArgumentException.
            if (classOfElement == null)
            {
                throw new IllegalArgumentException("Argument 'value' must not be null.");
            }
            // next() has already consumed the first element, so the iterator is rewound before it
            // is handed on.
            it.reset();

            // Classes are compared with ==, so only these exact classes match; a subclass such as
            // java.sql.Timestamp for Date falls to the else branch and is rejected. Unlike the
            // single-value branch, this branch has no multi-value store for Money, Quantity or
            // PersistentObject, and every string goes to the string store whatever its length.
            if (classOfElement == Boolean.class)
            {
                extensibleObject.putMultipleLocalizedBooleans(this.getPersistentName(), (Iterator<Boolean>) it, localInformation);
            }
            else if (classOfElement == Date.class)
            {
                extensibleObject.putMultipleLocalizedDates(this.getPersistentName(), (Iterator<Date>) it, localInformation);
            }
            else if (classOfElement == BigDecimal.class)
            {
                extensibleObject.putMultipleLocalizedDecimals(this.getPersistentName(), (Iterator<BigDecimal>) it, localInformation);
            }
            else if (classOfElement == Double.class)
            {
                extensibleObject.putMultipleLocalizedDoubles(this.getPersistentName(), (Iterator<Double>) it, localInformation);
            }
            else if (classOfElement == Integer.class)
            {
                extensibleObject.putMultipleLocalizedIntegers(this.getPersistentName(), (Iterator<Integer>) it, localInformation);
            }
            else if (classOfElement == Long.class)
            {
                extensibleObject.putMultipleLocalizedLongs(this.getPersistentName(), (Iterator<Long>) it, localInformation);
            }
            else if (classOfElement == String.class)
            {
                extensibleObject.putMultipleLocalizedStrings(this.getPersistentName(), (Iterator<String>) it, localInformation);
            }
            else
            {
                throw new IllegalArgumentException("Values of iterator<class> " + classOfElement.getName() + " are not supported for attribute "
                                + getPersistentName());
            }

        }
        else
        {
            throw new IllegalArgumentException("Values of class " + value.getClass().getName() + " are not supported for attribute " + getPersistentName());
        }
    }

    /**
     * Tries the locales in list order and returns the first non-null value. For [de_DE, en] where
     * only en has a value, the en value is returned; an empty list or no match yields null.
     */
    @SuppressWarnings("unchecked")
    public T getValue(final List<Locale> fallbackList)
    {
        T result = null;
        for (Locale elem : fallbackList)
        {
            Object tmp = getValue(elem);
            if (tmp != null)
            {
                result = (T) tmp;
                break;
            }
        }
        return (result != null ? result : null);
    }

    @SuppressWarnings("unchecked")
    public T getValue(final Locale locale)
    {
        // The unchecked cast assumes the stored value has type T; because of erasure, a mismatch
        // shows up as ClassCastException where the caller uses the result.
        LocaleInformation localInformation = localeMgr.getLocaleBy(locale);
        Object av = this.extensibleObject.getLocalizedAttribute(this.getPersistentName(), localInformation);

        return av != null ? (T) av : null;
    }

    /**
     * Resolves the locale the same way as setValue and removes only that locale's entry.
     */
    public void removeValue(final Locale pLocale)
    {
        LocaleInformation localInformation = localeMgr.getLocaleBy(pLocale);
        extensibleObject.removeLocalizedAttribute(this.getPersistentName(),
                                                  localInformation);
    }

    /**
     * Walks every stored value under the persistent name and maps each value's locale ID back to a
     * Java locale through the manager, keeping the iterator's order.
     */
    public Collection<Locale> getLocales()
    {
        List<Locale> result = new ArrayList<Locale>();
        Iterator<AttributeValue> values = extensibleObject.createAttributeValuesIterator(getPersistentName());
        while (values.hasNext())
        {
            AttributeValue current = values.next();
            String localeID = current.getLocaleID();
            LocaleInformation localeInformation = localeMgr.getLocaleBy(localeID);
            result.add(localeInformation.getJavaLocale());
        }
        return result;
    }
    
    /**
     * Returns the name of this attribute.
     * @return the name of this attribute
     */
    public String getName()
    {
        return name;
    }

    /**
     * Example: prefix "bo_" and name "color" give "bo_color"; every store, read and remove in this
     * class uses this key.
     */
    protected String getPersistentName()
    {
        return prefix + getName();
    }

    @Override
    public void delete()
    {
        // The locale list is built completely before any removal, so no entry is removed while the
        // attribute-value iterator is still being walked.
        Collection<Locale> locales = getLocales();
        for (Locale local : locales)
        {
            LocaleInformation localeInformation = localeMgr.getLocaleBy(local);
            extensibleObject.removeLocalizedAttribute(getPersistentName(), localeInformation);
        }
    }
}
