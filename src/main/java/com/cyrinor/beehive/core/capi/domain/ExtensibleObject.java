package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 *  {@code ExtensibleObject} interface should be implemented by all objects that could
 *  own custom attributes. {@link AttributeValue} is identified by an "attributeName" and
 *  has a "attributeType". The following types are supported for attribute values:
 *  all types listed in {@link PropertyType}, {@link PersistentObject} and java.lang.String
 */
public interface ExtensibleObject extends PersistentObject, Extensible
{
    /**
     * Adds or replaces the specified attribute to the object.
     * 
     * @param name the specified attribute name.
     * @param value the specified attribute value.
     * @exception CreateException If the attribute value cannot be stored.
     */
    void putAttributeValue(final String name, final AttributeValue value) throws CreateException;

    /**
     * Adds or replaces the specified attribute to the object.
     * 
     * @param anAttributeValue the AttributeValue to add or replace
     * @exception CreateException If the attribute value cannot be stored.
     */
    void putAttributeValue(final AttributeValue anAttributeValue) throws CreateException;

    /**
     * Adds or replaces the specified attribute to the object.
     * 
     * @param name the specified attribute name.
     * @param value the specified attribute value.
     */
    void putBoolean(final String name, final Boolean value);

    /**
     * Adds or replaces the specified attribute to the object.
     * 
     * @param name the specified attribute name.
     * @param value the specified attribute value.
     */
    void putDecimal(final String name, final BigDecimal value);

    /**
     * Adds or replaces the specified attribute to the object.
     * 
     * @param name the specified attribute name.
     * @param value the specified attribute value.
     */
    void putDate(final String name, final Date value);

    /**
     * Adds or replaces the specified attribute to the object.
     * 
     * @param name the specified attribute name.
     * @param value the specified attribute value.
     */
    void putDouble(final String name, final Double value);

    /**
     * Adds or replaces the specified attribute to the object.
     * 
     * @param name the specified attribute name.
     * @param value the specified attribute value.
     */
    void putInteger(final String name, final Integer value);

    /**
     * Adds or replaces a new Boolean type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedBoolean(final String aName, final Boolean aValue, final Locale aLocale)
    {
        // Converts the Locale once and stores through the LocaleInformation variant, which is the
        // only one an implementation has to provide. A null Locale is passed on as null.
        putLocalizedBoolean(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new Boolean type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedBoolean(final String name, final Boolean value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new BigDecimal type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedDecimal(final String aName, final BigDecimal aValue, final Locale aLocale)
    {
        // The value is handed on unchanged; whether a null value clears or stores the attribute is
        // decided by the LocaleInformation overload.
        putLocalizedDecimal(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new BigDecimal type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedDecimal(final String name, final BigDecimal value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new Date type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedDate(final String aName, final Date aValue, final Locale aLocale)
    {
        // Each call looks the locale up again through LocaleMgr. For bulk writes in one locale,
        // resolve it once and call the LocaleInformation overload.
        putLocalizedDate(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new Date type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedDate(final String name, final Date value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new Double type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedDouble(final String aName, final Double aValue, final Locale aLocale)
    {
        // Delegation only. The Double is not checked here, so NaN and infinite values reach the
        // implementation as given.
        putLocalizedDouble(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new Double type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedDouble(final String name, final Double value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new Integer type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedInteger(final String aName, final Integer aValue, final Locale aLocale)
    {
        // Overriding the LocaleInformation variant is enough; this default picks up the change for
        // Locale callers too.
        putLocalizedInteger(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new Integer type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedInteger(final String name, final Integer value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new Long type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedLong(final String aName, final Long aValue, final Locale aLocale)
    {
        // The attribute name is passed through unchanged; only the locale is adapted.
        putLocalizedLong(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new Long type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedLong(final String name, final Long value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new Money type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedMoney(final String aName, final Money aValue, final Locale aLocale)
    {
        // Stores the Money value as given; no currency or rounding handling happens at this level.
        putLocalizedMoney(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new Money type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedMoney(final String name, final Money value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new Object type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedObject(final String aName, final PersistentObject aValue, final Locale aLocale)
    {
        // The value is a persistent object reference stored under the localized name, written
        // through the LocaleInformation overload.
        putLocalizedObject(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new Object type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedObject(final String name, final PersistentObject value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new Quantity type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedQuantity(final String aName, final Quantity aValue, final Locale aLocale)
    {
        // Delegation only; the Quantity is handed to the implementation unchanged.
        putLocalizedQuantity(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new Quantity type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedQuantity(final String name, final Quantity value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new String type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedString(final String aName, final String aValue, final Locale aLocale)
    {
        // String and Text are written by different methods; this one goes to putLocalizedString,
        // and the value should be read back with getLocalizedString.
        putLocalizedString(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new String type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedString(final String name, final String value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new Text type attribute to the object.
     * 
     * @param aName The key to identify the attribute.
     * @param aValue The value to be saved.
     * @param aLocale The requested locale.
     */
    default void putLocalizedText(final String aName, final String aValue, final Locale aLocale)
    {
        // Goes to putLocalizedText; a value written here is read back through getLocalizedText,
        // not getLocalizedString.
        putLocalizedText(aName, aValue, toLocaleInformation(aLocale));
    }

    /**
     * Adds or replaces a new Text type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     * @param localeInformation The requested locale.
     */
    void putLocalizedText(final String name, final String value, final LocaleInformation localeInformation);

    /**
     * Adds or replaces a new Long type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     */
    void putLong(final String name, final Long value);

    /**
     * Adds or replaces a new Money type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     */
    void putMoney(final String name, final Money value);

    /**
     * Adds or replaces a new multiple Boolean type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     */
    void putMultipleBooleans(final String name, final Iterator<Boolean> aValues);

    /**
     * Adds or replaces a new multiple Date type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     */
    void putMultipleDates(final String name, final Iterator<Date> aValues);

    /**
     * Adds or replaces a new multiple BigDecimal type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     */
    void putMultipleDecimals(final String name, final Iterator<BigDecimal> aValues);

    /**
     * Adds or replaces a new multiple Double type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     */
    void putMultipleDoubles(final String name, final Iterator<Double> aValues);

    /**
     * Adds or replaces a new multiple Integer type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     */
    void putMultipleIntegers(final String name, final Iterator<Integer> aValues);

    /**
     * Adds or replaces a new multiple localized Boolean type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     * @param aLocale The requested locale.
     */
    void putMultipleLocalizedBooleans(final String name, final Iterator<Boolean> aValues,
                                      final LocaleInformation aLocale);

    /**
     * Adds or replaces a new multiple localized Date type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     * @param aLocale The requested locale.
     */
    void putMultipleLocalizedDates(final String name, final Iterator<Date> aValues, final LocaleInformation aLocale);

    /**
     * Adds or replaces a new multiple localized BigDecimal type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     * @param aLocale The requested locale.
     */
    void putMultipleLocalizedDecimals(final String name, final Iterator<BigDecimal> aValues,
                                      final LocaleInformation aLocale);

    /**
     * Adds or replaces a new multiple localized Double type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     * @param aLocale The requested locale.
     */
    void putMultipleLocalizedDoubles(final String name, final Iterator<Double> aValues,
                                     final LocaleInformation aLocale);

    /**
     * Adds or replaces a new multiple localized Integer type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     * @param aLocale The requested locale.
     */
    void putMultipleLocalizedIntegers(final String name, final Iterator<Integer> aValues,
                                      final LocaleInformation aLocale);

    /**
     * Adds or replaces a new multiple localized Long type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values iterator to be saved.
     * @param aLocale The requested locale.
     */
    void putMultipleLocalizedLongs(final String name, final Iterator<Long> aValues, final LocaleInformation aLocale);

    /**
     * Adds or replaces a new multiple localized String type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values to be saved.
     * @param aLocale The requested locale.
     */
    void putMultipleLocalizedStrings(final String name, final Iterator<String> aValues,
                                     final LocaleInformation aLocale);

    /**
     * Adds or replaces a new multiple Long type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values to be saved.
     */
    void putMultipleLongs(final String name, final Iterator<Long> aValues);

    /**
     * Adds or replaces a new multiple String type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param aValues The values to be saved.
     */
    void putMultipleStrings(final String name, final Iterator<String> aValues);

    /**
     * Adds or replaces a new Object type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     */
    void putObject(final String name, final PersistentObject value);

    /**
     * Adds or replaces a new Quantity type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     */
    void putQuantity(final String name, final Quantity value);

    /**
     * Adds or replaces a new String type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     */
    void putString(final String name, final String value);

    /**
     * Adds or replaces a new Text type attribute to the object.
     * 
     * @param name The key to identify the attribute.
     * @param value The value to be saved.
     */
    void putText(final String name, final String value);

    /**
     * Removes the specified attribute value from the object.
     * 
     * @param name the specified attribute name.
     */
    void removeAttribute(final String name);

    /**
     * Removes the specified attribute value from the object.
     * 
     * @param name the specified attribute name.
     * @param aLocale The locale of the attribute to remove.
     */
    void removeLocalizedAttribute(final String name, final LocaleInformation aLocale);

    /**
     * Checks if a {@link AttributeValue} exists in this object.
     * 
     * @param anAttributeValue {@link AttributeValue} to look for
     * @return true if contains the AttributeValue, otherwise false
     */
    boolean isInAttributeValues(final AttributeValue anAttributeValue);

    /**
     * Returns the size of the attribute values of this object.
     * Example:
     * If there were 3 values including three default attributes - three
     * boolean, two double, three integer and other values then
     * the size would be 9.
     * 
     * @return Zero or positive value as the size.
     */
    int getAttributeValuesCount();

    /**
     * Return an iterator list with the attribute values of this object.
     * 
     * @return Iterator on all the AttributeValue in this List.
     **/
    Iterator<AttributeValue> createAttributeValuesIterator();
}
