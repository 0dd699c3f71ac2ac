package com.cyrinor.beehive.businessobject.capi;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Attribute type that contains localized values.
 *
 * @param <T> the type of the attribute values.
 */

public interface BusinessObjectLocalizedAttribute<T>
{
    /**
     * Returns the name of the attribute.
     * 
     * @return attributes name.
     */
    String getName();

    /**
     * Changes value for a given locale. The old value will be overriden.
     * 
     * @param locale
     *            locale for which the value will be changed.
     * @param value
     *            new value.
     */
    void setValue(Locale locale, T value);
    
    /**
     * Returns value for a given locale. {@code null} will be returned if no value exist.
     * 
     * @param locale
     *            {@code Locale} for which value will be returned.
     * @return value for the given locale.
     */
    T getValue(Locale locale);

    /**
     * Returns the value that fits to the given locales. The value will be searched in the order of the locales.
     * 
     * @param locales
     *            {@code List} with all searched locales.
     * @return value for one of the given locales or {@code null}.
     */
    T getValue(List<Locale> locales);

    /**
     * Removes value of localized attribute for the given locale.
     * 
     * @param locale
     *            locale of value that will be deleted
     */
    void removeValue(Locale locale);

    /**
     * Returns all locales of this localized attribute.
     * 
     * @return {@link Collection} of all locales of this attribute.
     */
    Collection<Locale> getLocales();

    /**
     * Deletes the whole localized attribute.
     */
    void delete();
}
