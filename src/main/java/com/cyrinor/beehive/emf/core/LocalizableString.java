package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EMap;

/**
 * A localized instance of a string has a map of values for each locale.
 * 
 */
public interface LocalizableString extends ICoreElement {

    /**
     * The localized texts for the specified locale.
     * 
     * @return the localized texts for the specified locale
     * @generated
     */
    EMap<String, String> getValues();

    /**
     * Retrieves the name for the default locale.
     * 
     * @return the name of the localized string in the default locale
     */
    String getText();

    /**
     * Sets the name for the default locale.
     * 
     * @param value
     *            the name of the localized string in the default locale
     */
    void setText(String value);

    /**
     * Retrieves the name for a specific locale.
     * 
     * @param locale
     *            the locale id
     * @return the name of the localized string in the locale
     */
    String get(String locale);

    /**
     * Sets the name for a specific locale.
     * 
     * @param locale
     *            the locale id
     * @param value
     *            the name of the localized string in the locale
     */
    void set(String locale, String value);

}
