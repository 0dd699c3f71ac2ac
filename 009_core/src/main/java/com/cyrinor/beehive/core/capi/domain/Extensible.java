package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

/** 
 * This interface contains methods to handle extensible objects.
 * 
 */
public interface Extensible
{
    /**
     * Checks whether the attribute attributeName is present.
     *
     * @param attributeName The name of the attribute which is checked.
     * @return 'true' if the attribute is present.
     */
    public boolean containsAttribute(String attributeName);

    /**
     * Creates an iterator over all the attribute names.
     *
     * @return The newly created iterator.
     */
    public Iterator<String> createAttributeNamesIterator();

    /**
     * Creates an iterator over all the attribute values.
     *
     * @param attributeName The name of the attribute which is queried.
     * @return The newly created iterator.
     */
    public Iterator<AttributeValue> createAttributeValuesIterator(String attributeName);

    /**
     * Gets the unspecified value of the attribute attributeName.
     *
     * @param attributeName The name of the attribute which is queried.
     *   If the attribute can't be found a RuntimeException is thrown!
     * @return The attribute value.
     */
    public Object getAttribute(String attributeName);

    /**
     * Get the type of the attribute.
     *
     * @param attributeName The name of the attribute which is queried.
     * @throws FinderException Throws if this attribute don't exists.
     * @return The constant of the attribute. It represents the type.
     */
    public int getAttributeType(String attributeName)
    throws FinderException;

    /**
     * Get a AttributeValue instance.
     *
     * @param attributeName The name value - key of the attribute.
     * @return The AttributeValue instance. Maybe NULL.
     */
    public AttributeValue getAttributeValue(String attributeName);

    /**
     * Get a AttributeValue instance for a localized EO attribute.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return The AttributeValue instance (maybe NULL).
     */
    public AttributeValue getAttributeValue(String attributeName, LocaleInformation locale);

    /**
     * Gets a boolean parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a boolean a RuntimeException is thrown.
     */
    public Boolean getBoolean(String attributeName);


    /**
     * Gets a date parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a date a RuntimeException is thrown.
     */
    public Date getDate(String attributeName);

    /**
     * Gets a decimal parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a decimal a RuntimeException is thrown.
     */
    public BigDecimal getDecimal(String attributeName);

    /**
     * Gets a double parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a double a RuntimeException is thrown.
     */
    public Double getDouble(String attributeName);

    /**
     * Gets a integer parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a integer a RuntimeException is thrown.
     */
    public Integer getInteger(String attributeName);

    /**
     * Gets a localized parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized a RuntimeException is thrown.
     */
    public Object getLocalizedAttribute(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized boolean parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized boolean a RuntimeException is thrown.
     */
    public Boolean getLocalizedBoolean(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized decimal parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized decimal a RuntimeException is thrown.
     */
    public BigDecimal getLocalizedDecimal(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized date parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized date a RuntimeException is thrown.
     */
    public Date getLocalizedDate(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized double parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized double a RuntimeException is thrown.
     */
    public Double getLocalizedDouble(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized integer parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized integer a RuntimeException is thrown.
     */
    public Integer getLocalizedInteger(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized long parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized long a RuntimeException is thrown.
     */
    public Long getLocalizedLong(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized money parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized money a RuntimeException is thrown.
     */
    public Money getLocalizedMoney(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized object parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized object a RuntimeException is thrown.
     */
    public PersistentObject getLocalizedObject(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized quantity parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized quantity a RuntimeException is thrown.
     */
    public Quantity getLocalizedQuantity(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized string parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized string a RuntimeException is thrown.
     */
    public String getLocalizedString(String attributeName, LocaleInformation locale);

    /**
     * Gets a localized text parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a localized text a RuntimeException is thrown.
     */
    public String getLocalizedText(String attributeName, LocaleInformation locale);

    /**
     * Gets a long parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a long a RuntimeException is thrown.
     */
    public Long getLong(String attributeName);

    /**
     * Gets a money parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a money a RuntimeException is thrown.
     */
    public Money getMoney(String attributeName);

    /**
     * Gets multiple parameter.
     *
     * @param <T> type of collection
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a multiple a RuntimeException is thrown.
     */
    public <T> Iterator<T> getMultipleAttributes(String attributeName);

    /**
     * Gets the number of multiple parameters.
     *
     * @param attributeName The name value - key of the attribute.
     * @return the number of multiple parameters.
     */
    public int getMultipleAttributesCount(String attributeName);


    /**
     * Gets multiple booleans parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a multiple boolean a RuntimeException is thrown.
     */
    public Iterator<Boolean> getMultipleBooleans(String attributeName);

    /**
     * Gets multiple dates parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a multiple date a RuntimeException is thrown.
     */
    public Iterator<Date> getMultipleDates(String attributeName);

    /**
     * Gets multiple decimals parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a multiple decimal a RuntimeException is thrown.
     */
    public Iterator<BigDecimal> getMultipleDecimals(String attributeName);

    /**
     * Gets multiple doubles parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a multiple double a RuntimeException is thrown.
     */
    public Iterator<Double> getMultipleDoubles(String attributeName);

    /**
     * Gets multiple integers parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a multiple integer a RuntimeException is thrown.
     */
    public Iterator<Integer> getMultipleIntegers(String attributeName);

    /**
     * Gets multiple localized parameters.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a multiple localized parameters a RuntimeException is thrown.
     */
    public Iterator<AttributeValue> getMultipleLocalizedAttributes(String attributeName, LocaleInformation locale);

    /**
     * Gets the number of multiple localized parameters.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a multiple localized parameters a RuntimeException is thrown.
     */
    public int getMultipleLocalizedAttributesCount(String attributeName, LocaleInformation locale);


    /**
     * Gets multiple localized booleans parameters.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a multiple localized booleans a RuntimeException is thrown.
     */
    public Iterator<Boolean> getMultipleLocalizedBooleans(String attributeName, LocaleInformation locale);

    /**
     * Gets multiple localized dates parameters.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a multiple localized dates a RuntimeException is thrown.
     */
    public Iterator<Date> getMultipleLocalizedDates(String attributeName, LocaleInformation locale);

    /**
     * Gets multiple localized decimal parameters.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a multiple localized decimal a RuntimeException is thrown.
     */
    public Iterator<BigDecimal> getMultipleLocalizedDecimals(String attributeName, LocaleInformation locale);

    /**
     * Gets multiple localized double parameters.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a multiple localized double a RuntimeException is thrown.
     */
    public Iterator<Double> getMultipleLocalizedDoubles(String attributeName, LocaleInformation locale);

    /**
     * Gets multiple localized integers parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a multiple localized integer a RuntimeException is thrown.
     */
    public Iterator<Integer> getMultipleLocalizedIntegers(String attributeName, LocaleInformation locale);

    /**
     * Gets multiple localized longs parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a multiple localized long a RuntimeException is thrown.
     */
    public Iterator<Long> getMultipleLocalizedLongs(String attributeName, LocaleInformation locale);

    /**
     * Gets multiple localized strings parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @param locale The Locale instance.
     * @return If the attribute is a not a multiple localized string a RuntimeException is thrown.
     */
    public Iterator<String> getMultipleLocalizedStrings(String attributeName, LocaleInformation locale);

    /**
     * Gets multiple longs parameters.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a multiple longs a RuntimeException is thrown.
     */
    public Iterator<Long> getMultipleLongs(String attributeName);

    /**
     * Gets multiple String parameters.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a multiple string a RuntimeException is thrown.
     */
    public Iterator<String> getMultipleStrings(String attributeName);

    /**
     * Gets a persistent object parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a persistent object a RuntimeException is thrown.
     */
    public PersistentObject getObject(String attributeName);

    /**
     * Gets a quantity parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a quantity a RuntimeException is thrown.
     */
    public Quantity getQuantity(String attributeName);

    /**
     * Gets a string parameter (EO attribute of type String).
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a string eoa a RuntimeException is thrown.
     */
    public String getString(String attributeName);

    /**
     * Gets a text parameter.
     *
     * @param attributeName The name value - key of the attribute.
     * @return If the attribute is a not a text a RuntimeException is thrown.
     */
    public String getText(String attributeName);

    /**
     * Is the attribute localized?
     *
     * @param attributeName name of the attribute to check
     * @return Is the EO attribute localized?
     * @throws FinderException Thrown if this attribute don't exists.
     */
    public boolean isAttributeLocalized(String attributeName)
      throws FinderException;

    /**
     * Creates an iterator over all extension local attributes.
     *
     * @return The newly created iterator.
     */
    public Iterator<AttributeValue> createCustomAttributesIterator();

    /**
     * Indicates whether the given value is in the relations attributeValues.
     *
     * @param value The value which is to be tested.
     * @return 'true' if the given value is in the relations attributeValues.
     */
    public boolean isInAttributeValues(AttributeValue value);

    /**
     * Returns the count of values in the relations attributeValues.
     *
     * @return The count of values in the relations attributeValues.
     */
    public int getAttributeValuesCount();

    /**
     * Creates an iterator over all relations attributeValues.
     *
     * @return The newly created iterator.
     */
    public Iterator<AttributeValue> createAttributeValuesIterator();

}
