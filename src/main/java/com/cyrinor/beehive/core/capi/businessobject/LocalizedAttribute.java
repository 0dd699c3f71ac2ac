package com.cyrinor.beehive.core.capi.businessobject;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Collection;
import java.util.List;

/**
 * LocalizedAttribute
 * Wrapper to support localized values of business object attributes.
 */
public interface LocalizedAttribute<T>
{
    /**
     * getName
     * Returns the name of this localizable attribute.
     * 
     * @return the name of this localizable attribute.
     */
    public String getName();

    /**
     * getValue
     * Returns the value of this localizable attribute for the specified locale.
     * 
     * @param locale the locale for which the value of this localizable attribute should be returned.
     * @return the value of this localizable attribute for the specified locale.
     */
    public T getValue(LocaleInformation locale);

    /**
     * getValue
     * Returns the value of this localizable attribute for the specified locale. If no such value has been set, the
     * value for the first valid fallback locale will be returned.
     * 
     * @param locale the locale for which the value of this localizable attribute should be returned.
     * @param fallback fallback locales for which the value of this localizable attribute should be returned if no
     *        attribute value has been set for the specified locale.
     * @return the value of this localizable attribute for the specified locale.
     */
    public T getValue(LocaleInformation locale, List<LocaleInformation> fallback);

    /**
     * setValue
     * Sets the value of this localizable attribute for the specified locale.
     * 
     * @param locale the locale for which the value of this localizable attribute should be set.
     * @param value the value of this localizable attribute for the specified locale.
     */
    public void setValue(LocaleInformation locale, T value);

    /**
     * removeValue
     * Removes the value of this localizable attribute for the specified locale.
     * 
     * @param locale the locale for which the value of this localizable attribute should be removed.
     */
    public void removeValue(LocaleInformation locale);

    /**
     * getLocales
     * Returns the locales for which values of this localizable attribute have been specified.
     * 
     * @return the locales for which values of this localizable attribute have been specified.
     */
    public Collection<LocaleInformation> getLocales();
}
