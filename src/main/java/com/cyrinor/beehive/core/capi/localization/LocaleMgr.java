package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.common.Manager;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * This interface defines the API for the <CODE>LocaleMgr</CODE>. A Locale Manager
 * must have this interface and need not be a subclass of
 * <CODE>PipelineletManager</CODE>.
 */
public interface LocaleMgr extends Manager
{
    /**
     * This name can be used at various places to state the
     * dependency to this manager.
     */
    public static final String REGISTRY_NAME = "LocaleMgr";

    /**
     * Create a new <CODE>LocaleInformation</CODE> for the
     * given locale and country key/country pair. The variant is always null.
     *
     * @param languageKey    Language of the locale
     * @param countryKey     Country of the locale
     * @param variantKey     Variant of the locale
     *
     * @return The new <CODE>LocaleInformation</CODE> instance.
     */
    LocaleInformation createLocale(String languageKey,
                                   String countryKey,
                                   String variantKey);

    /**
     * Remove the given <CODE>localeInfo</CODE>.
     *
     * @param   localeInfo    The LocaleInformation to be removed.
     */
    void removeLocale(LocaleInformation localeInfo);

    /**
     * Return the lead locale of this application.
     *
     * @return  The current default locale or NULL if there are no
     *          locales created in this instance.
     */
    LocaleInformation getLeadLocale();

    /**
     * Set the <CODE>LocaleInformation</CODE> passed as the default
     * <CODE>LocaleInformation</CODE>. All other locales need to be created
     * using the <CODE>createLocale</CODE> method before this one can be set
     * as default.
     *
     * @param   localeInformation    The locale to be set as the default
     *                               locale
     *                               (e.g. the "en"-locale for US-english).
     *
     * @throws  IllegalArgumentException Thrown if the given
     *                               <CODE>LocaleInformation</CODE> is of
     *                               <CODE>null</CODE>.
     */
    void setLeadLocale(LocaleInformation localeInformation);

    /**
     * Returns the <CODE>LocaleInformation</CODE> with the given
     * LocaleID (LocaleID = <language>_<country>_<variant_key>)
     * or NULL if an access to that locale is currently not possible.
     *
     * @param   localeID   Locale ID of the 'LocaleInformation to look up.
     *
     * @return  The <CODE>LocaleInformation</CODE> with the given locale
     *          key or <CODE>null</CODE> if the locale cannot be found.
     */
    LocaleInformation getLocaleBy(String localeID);

    /**
     *  Returns the <CODE>LocaleInformation</CODE> that corresponds to the
     *  given <CODE>Locale</CODE>.
     *
     * @param   javaLocale The java <CODE>Locale</CODE> instance of the
     *                     locale to look up.
     *
     * @return  The <CODE>LocaleInformation</CODE> with the given <CODE>Locale</CODE>.
     */
    LocaleInformation getLocaleBy(Locale javaLocale);

     /**
     * Creates an <CODE>Iterator</CODE> for all available
     * <CODE>LocaleInformation</CODE>.
     *
     * @return An Iterator returning LocaleInformation object.
     */
    Iterator<LocaleInformation> createLocaleIterator();

    /**
     * Returns all locales currently being active (i.e possible 'off' ones are not returned).
     * This method is for convenience, it simply returns a list of the locales returned by
     * createLocaleIterator
     * @return the active locales.
     */
    Collection<LocaleInformation> getLocales();

    /**
     * Returns the set of registered locale observers.
     *
     * @return the locale observers
     */
    Set<LocaleObserver> getLocaleObserver();

    /**
    * The <CODE>getFile</CODE> method returns a File object to access a file just
    * like the java.io.File classes does.
    * Its main difference is that a file can fetched depending on the context.
    * In fact context means the a file can be located at various of places,
    * e.g. a domain directory or a site directory, so this Manager is responible
    * to find the file and return it.
    *
    * @param relativePath   The relative path to the file
    *
    * @return A File object to access the file.
    */
    File getFile(String relativePath);

    /**
    * The <CODE>getFile</CODE> method returns a File object to access a file just
    * like the java.io.File classes does.
    * Its main difference is that a file can fetched depending on the context.
    * In fact context means the a file can be located at various of places,
    * e.g. a domain directory or a site directory, so this Manager is responible
    * to find the file and return it.
    *
    * @param absolutePath the absolute path of the file. This is the path
    *        of the file site the webroot directory.
    *
    * @param defaultPath  the absolute path of the file to look up if the
    *                     file was not found in the localized directories.
    *                     For example, the absoluteFilePath points to a file
    *                     "undefined.jsp" and the local de_DE.
    *                     First we lookup the file in the domain directory
    *                     for the locale de_DE, next in the site directory for
    *                     the locale de_DE. The following calls are uses
    *                     'defaultFilePath' which is in the above example an
    *                     absolute filepath pointing to 'undefined_de.jsp'
    *                     followed by 'defaultFilePath' = 'undefined_en.jsp'.
    *
    * @return A File object to access the file.
    */
    File getFile(String defaultPath, String absolutePath);

    /*
    * The getDirectory() -method returns a File object to access a directory just
    * like the java.io.File classes does.
    *
    * @param directoryPath the path of the directory relative to the webroot-
    * directory. This directory will be searched for in domain and site folders
    * on the appserver, depending on configuration of the cartridge.
    *
    * Example: "/web/static/templates" finds
    *
    * - (HBC) designer_resources/[webappname]/static/templates
    * - (IS)  resources/static/templates
    *
    * @return A File object referencing the matching directory, depending on the
    * domain and site context.
    */
    File getDirectory(String directoryPath);

    /**
    * The <CODE>getDirectory</CODE> method returns a File object to access a directory just
    * like the java.io.File classes does.
    * Its main difference is that a directory can fetched depending on the context.
    * In fact context means the a directory can be located at various of places,
    * e.g. a domain directory or a site directory, so this Manager is responible
    * to find the directory and return it.
    *
    * @param absolutePath the absolute path of the directory. This is the path
    *        of the directory site the webroot directory.
    *
    * @param defaultPath  the absolute path of the directory to look up if the
    *                     directory was not found in the localized directories.
    *
    * @return A File object to access the directory.
    */
    public File getDirectory(String defaultPath, String absolutePath);
}
