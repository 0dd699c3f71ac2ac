package com.cyrinor.beehive.core.capi.localization;

import java.util.Collection;

/**
 * The LocalesManageable interface is intended to be implemented by classes
 * which can have a set of locales. It provides methods for manipulating these
 * locales.
 *
 */
public interface LocalesManageable
{
    /**
     * Adds a locale to the site. Sites may have domain specific settings for locales,
     * meaning that a locale can be assigned to a domain by this method.
     *
     * @param localeInformation  The locale that should be added to the site
     *                           (e.g. the "en" locale for US-english).
     *
     * @throws  IllegalArgumentException with a message directing the user
     *          to consult the site administration guide since the
     *          specified locale is already added to this site.
     */
    void addLocale(LocaleInformation localeInformation);

    /**
     * Returns all locales defined for this site.
     * @return A collection of avaliable <CODE>LocaleInformation</CODE>s.
     */
    Collection<LocaleInformation> getLocales();

    /**
     * Returns the default locale for this site.
     *
     * @return   The current default locale.
     */
    LocaleInformation getDefaultLocale();

    /**
     * Remove the received <CODE>localeInformation</CODE>.
     *
     * @param   localeInformation    The locale that should be removed
     *                               from the site (e.g. the "en" locale for US-english).
     *
     * @throws  IllegalArgumentException Thrown if the given LocaleInformation
     *                               could not be removed.
     */
    void removeLocale(LocaleInformation localeInformation)
        throws IllegalArgumentException;

    /**
     * Set the <CODE>localeInformation</CODE> received as default <CODE>LocaleInformation</CODE>
     * for this site.
     *
     * @param   localeInformation    The locale that should be set as default
     *                               locale (e.g. the "en" locale for US-english).
     * @throws  IllegalArgumentException with a message directing the user
     *          to consult the site administration guide since the
     *          specified locale is not added to this site.
     */
    void setDefaultLocale(LocaleInformation localeInformation);
}
