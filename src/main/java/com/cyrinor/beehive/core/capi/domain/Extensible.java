package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * This interface describes an object which could own custom attributes.
 */
public interface Extensible
{
    /**
     * Checks for the specified attribute.
     * 
     * @param name the specified attribute name
     * @return true if the attribute exist, otherwise false
     */
    boolean containsAttribute(final String name);

    /**
     * Returns an iterator to access the attribute names which are available on the object.
     * 
     * @return Iterator
     * @see java.util.Iterator
     */
    Iterator<String> createAttributeNamesIterator();

    /**
     * Creates a iterator to access attributes.
     * 
     * @param name the specified attribute name
     * @return Iterator The iterator for the attributes
     */
    Iterator<AttributeValue> createAttributeValuesIterator(final String name);

    /**
     * Returns the value of a unlocalized attribute.
     * 
     * @param name the specified attribute name
     * @return Object the value of the attribute
     */
    Object getAttribute(final String name);

    /**
     * This method returns the type of the desired attribute.
     * 
     * @param name name of the attribute
     * @return type of the attribute
     * @exception FinderException If there exists no attribute with the specified name.
     */
    int getAttributeType(final String name) throws FinderException;

    /**
     * Returns the value of an object attribute.
     * 
     * @param name the specified attribute name
     * @return AttributeValue the attribute
     */
    AttributeValue getAttributeValue(final String name);

    /**
     * Retrieves a AttributeValue by an aName from the underlying implementation.
     * 
     * @param aName name of the searched AttributeValue
     * @param aLocale {@link Locale}
     * @return AttributeValue the searched AttributeValue or null if not found
     */
    default AttributeValue getAttributeValue(final String aName, final Locale aLocale)
    {
        // The Locale overloads only translate the locale and delegate, so an implementation
        // supplies just the LocaleInformation variant. A null Locale arrives there as a null
        // LocaleInformation, and how that is treated is up to the implementation.
        return getAttributeValue(aName, toLocaleInformation(aLocale));
    }

    /**
     * Returns the value of a localized attribute.
     * 
     * @param name the specified attribute name
     * @param aLocale aLocale {@link LocaleInformation}
     * @return AttributeValue the attribute
     */
    AttributeValue getAttributeValue(final String name, final LocaleInformation aLocale);

    /**
     * Returns the value of a boolean attribute.
     * 
     * @param name the specified attribute name
     * @return Boolean the value of the attribute
     */
    Boolean getBoolean(final String name);

    /**
     * Returns the value of a date attribute.
     * 
     * @param name the specified attribute name
     * @return Date the value of the attribute
     */
    Date getDate(final String name);

    /**
     * Returns the value of a BigDecimal attribute.
     * 
     * @param name the specified attribute name
     * @return BigDecimal the value of the attribute
     */
    BigDecimal getDecimal(final String name);

    /**
     * Returns the value of a Double attribute.
     * 
     * @param name the specified attribute name
     * @return Double the value of the attribute
     */
    Double getDouble(final String name);

    /**
     * Returns the value of a Integer attribute.
     * 
     * @param name the specified attribute name
     * @return Integer the value of the attribute
     */
    Integer getInteger(final String name);

    /**
     * Retrieves the localized value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default Object getLocalizedAttribute(final String aName, final Locale aLocale)
    {
        // The locale is resolved through LocaleMgr on every call. Callers reading many attributes
        // for one locale can resolve it once and call the LocaleInformation overload directly.
        return getLocalizedAttribute(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    Object getLocalizedAttribute(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized Boolean value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default Boolean getLocalizedBoolean(final String aName, final Locale aLocale)
    {
        // The conversion happens here, so overriding only the LocaleInformation variant changes
        // the result of both overloads.
        return getLocalizedBoolean(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized Boolean value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    Boolean getLocalizedBoolean(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized BigDecimal value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default BigDecimal getLocalizedDecimal(final String aName, final Locale aLocale)
    {
        // A null Locale skips the LocaleMgr lookup and passes null through; no exception is raised
        // at this level.
        return getLocalizedDecimal(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized BigDecimal value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    BigDecimal getLocalizedDecimal(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized Date value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default Date getLocalizedDate(final String aName, final Locale aLocale)
    {
        // Kept as a default so every Extensible gets the Locale form without code of its own; the
        // value comes unchanged from the LocaleInformation variant.
        return getLocalizedDate(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized Date value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    Date getLocalizedDate(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized Double value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default Double getLocalizedDouble(final String aName, final Locale aLocale)
    {
        // Delegates after the locale conversion; the result is whatever the LocaleInformation
        // overload returns, including null.
        return getLocalizedDouble(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized Double value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    Double getLocalizedDouble(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized Integer value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default Integer getLocalizedInteger(final String aName, final Locale aLocale)
    {
        // Locale and LocaleInformation overloads must stay in step: changing the conversion in
        // toLocaleInformation changes every one of these defaults at once.
        return getLocalizedInteger(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized Integer value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    Integer getLocalizedInteger(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized Long value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default Long getLocalizedLong(final String aName, final Locale aLocale)
    {
        // Only the locale argument is adapted; the attribute name is passed on unchanged.
        return getLocalizedLong(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized Long value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    Long getLocalizedLong(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized Money value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default Money getLocalizedMoney(final String aName, final Locale aLocale)
    {
        // Same delegation as the other typed getters; the Money value is not converted or rounded
        // here.
        return getLocalizedMoney(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized Money value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    Money getLocalizedMoney(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized Object value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default PersistentObject getLocalizedObject(final String aName, final Locale aLocale)
    {
        // Returns the persistent object stored under the localized attribute, as found by the
        // LocaleInformation overload.
        return getLocalizedObject(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized Object value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    PersistentObject getLocalizedObject(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized Quantity value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default Quantity getLocalizedQuantity(final String aName, final Locale aLocale)
    {
        // Delegation only; the Quantity returned is the one the LocaleInformation variant yields.
        return getLocalizedQuantity(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized Quantity value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    Quantity getLocalizedQuantity(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized String value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default String getLocalizedString(final String aName, final Locale aLocale)
    {
        // String and Text have separate getters; this one reads through getLocalizedString, not
        // getLocalizedText.
        return getLocalizedString(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized String value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    String getLocalizedString(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the localized Text value of the specified localized attribute based on a language.
     * 
     * @param aName The identifier of the localized attribute.
     * @param aLocale The locale for the localized attribute.
     * @return The localized value or null.
     */
    default String getLocalizedText(final String aName, final Locale aLocale)
    {
        // Reads through getLocalizedText; a value stored with putLocalizedString is read through
        // getLocalizedString instead.
        return getLocalizedText(aName, toLocaleInformation(aLocale));
    }

    /**
     * Retrieves the localized Text value of the specified localized attribute based on a language.
     * 
     * @param name The identifier of the localized attribute.
     * @param localeInformation The locale for the localized attribute.
     * @return The localized value or null.
     */
    String getLocalizedText(final String name, final LocaleInformation localeInformation);

    /**
     * Retrieves the Long value of the specified attribute.
     * 
     * @param name The identifier of the attribute.
     * @return The value or null.
     */
    Long getLong(final String name);

    /**
     * Retrieves the Money value of the specified attribute.
     * 
     * @param name The identifier of the attribute.
     * @return The value or null.
     */
    Money getMoney(final String name);

    /**
     * Retrieves the values of a multiple Object type attribute specified by the given name.
     * 
     * @param name The name of the attribute.
     * @return The attribute value or null.
     */
    <T> Iterator<T> getMultipleAttributes(final String name);

    /**
     * This method returns the count of values for the desired attribute
     * 
     * @param name name of the attribute
     * @return count of the attribute values
     */
    int getMultipleAttributesCount(final String name);

    /**
     * Retrieves the values of a multiple Boolean type attribute specified by the given name.
     * 
     * @param name The name of the attribute.
     * @return The attribute value or null.
     */
    Iterator<Boolean> getMultipleBooleans(final String name);

    /**
     * Retrieves the values of a multiple Date type attribute specified by the given name.
     * 
     * @param name The name of the attribute.
     * @return The attribute value or null.
     */
    Iterator<Date> getMultipleDates(final String name);

    /**
     * Retrieves the values of a multiple BigDecimal type attribute specified by the given name.
     * 
     * @param name The name of the attribute.
     * @return The attribute value or null.
     */
    Iterator<BigDecimal> getMultipleDecimals(final String name);

    /**
     * Retrieves the values of a multiple Double type attribute specified by the given name.
     * 
     * @param name The name of the attribute.
     * @return The attribute value or null.
     */
    Iterator<Double> getMultipleDoubles(final String name);

    /**
     * Retrieves the values of a multiple Integer type attribute specified by the given name.
     * 
     * @param name The name of the attribute.
     * @return The attribute value or null.
     */
    Iterator<Integer> getMultipleIntegers(final String name);

    /**
     * Retrieves the values of a multiple localized attribute specified by the given name.
     * 
     * @param name The name of the attribute.
     * @param aLocale {@link LocaleInformation}
     * @return The attribute value or null.
     */
    Iterator<AttributeValue> getMultipleLocalizedAttributes(final String name, final LocaleInformation aLocale);

    /**
     * This method returns the count of values for the desired localized attribute
     * 
     * @param name name of the attribute
     * @param aLocale {@link LocaleInformation}
     * @return count of the attribute values
     */
    int getMultipleLocalizedAttributesCount(final String name, final LocaleInformation aLocale);

    /**
     * Retrieves the values of a multiple localized Boolean type attribute specified by the given name and the given
     * locale.
     * 
     * @param name The name of the attribute.
     * @param aLocale The requested locale.
     * @return The attribute value or null.
     */
    Iterator<Boolean> getMultipleLocalizedBooleans(final String name, final LocaleInformation aLocale);

    /**
     * Retrieves the values of a multiple localized Date type attribute specified by the given name and the given
     * locale.
     * 
     * @param name The name of the attribute.
     * @param aLocale The requested locale.
     * @return The attribute value or null.
     */
    Iterator<Date> getMultipleLocalizedDates(final String name, final LocaleInformation aLocale);

    /**
     * Retrieves the values of a multiple localized BigDecimal type attribute specified by the given name and the given
     * locale.
     * 
     * @param name The name of the attribute.
     * @param aLocale The requested locale.
     * @return The attribute value or null.
     */
    Iterator<BigDecimal> getMultipleLocalizedDecimals(final String name, final LocaleInformation aLocale);

    /**
     * Retrieves the values of a multiple localized Double type attribute specified by the given name and the given
     * locale.
     * 
     * @param name The name of the attribute.
     * @param aLocale The requested locale.
     * @return The attribute value or null.
     */
    Iterator<Double> getMultipleLocalizedDoubles(final String name, final LocaleInformation aLocale);

    /**
     * Retrieves the values of a multiple localized Integer type attribute specified by the given name and the given
     * locale.
     * 
     * @param name The name of the attribute.
     * @param aLocale The requested locale.
     * @return The attribute value or null.
     */
    Iterator<Integer> getMultipleLocalizedIntegers(final String name, final LocaleInformation aLocale);

    /**
     * Retrieves the values of a multiple localized Long type attribute specified by the given name and the given
     * locale.
     * 
     * @param name The name of the attribute.
     * @param aLocale The requested locale.
     * @return The attribute value or null.
     */
    Iterator<Long> getMultipleLocalizedLongs(final String name, final LocaleInformation aLocale);

    /**
     * Retrieves the values of a multiple localized String type attribute specified by the given name and the given
     * locale.
     * 
     * @param name The name of the attribute.
     * @param aLocale The requested locale.
     * @return The attribute value or null.
     */
    Iterator<String> getMultipleLocalizedStrings(final String name, final LocaleInformation aLocale);

    /**
     * Retrieves the values of a multiple Long type attribute specified by the given name.
     * 
     * @param name The name of the attribute.
     * @return The attribute value or null.
     */
    Iterator<Long> getMultipleLongs(final String name);

    /**
     * Retrieves the values of a multiple String type attribute specified by the given name.
     * 
     * @param name The name of the attribute.
     * @return The attribute value or null.
     */
    Iterator<String> getMultipleStrings(final String name);

    /**
     * Retrieves the value of the specified attribute.
     * 
     * @param name The identifier of the attribute.
     * @return The value or null.
     */
    PersistentObject getObject(final String name);

    /**
     * Retrieves the Quantity value of the specified attribute.
     * 
     * @param name The identifier of the attribute.
     * @return The value or null.
     */
    Quantity getQuantity(final String name);

    /**
     * Retrieves the String value of the specified attribute.
     * 
     * @param name The identifier of the attribute.
     * @return The value or null.
     */
    String getString(final String name);

    /**
     * Retrieves the Text value of the specified attribute.
     * 
     * @param name The identifier of the attribute.
     * @return The value or null.
     */
    String getText(final String name);

    /**
     * This method checks if the specified attribute is localized or not.
     * 
     * @param name name of the attribute
     * @exception FinderException If there exists no attribute with the specified name.
     */
    boolean isAttributeLocalized(final String name) throws FinderException;

    /**
     * createCustomAttributesIterator
     * 
     * @return Iterator
     */
    Iterator<AttributeValue> createCustomAttributesIterator();

    /**
     * isInAttributeValues
     * 
     * @param anAttributeValue Attribute here of type AttributeValue
     * @return boolean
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

    /**
     * Adapts a {@link Locale} to a {@link LocaleInformation} of this object.
     * 
     * @param locale the provided locale, may be null
     */
    @SuppressWarnings("null")
    default LocaleInformation toLocaleInformation(@Nullable final Locale locale)
    {
        // A null locale gives null without touching LocaleMgr, so the null check must stay ahead
        // of the lookup. LocaleMgr is fetched from NamingMgr on each call rather than held in a
        // field, because an interface cannot keep instance state.
        return null != locale ? NamingMgr.getManager(LocaleMgr.class).getLocaleBy(locale) : null;
    }
}
