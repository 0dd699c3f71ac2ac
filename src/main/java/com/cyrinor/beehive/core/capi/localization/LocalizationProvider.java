package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.format.FormatConfigurator;

import java.util.List;

/**
 * Provider object for localized String values.
 *
 */
public interface LocalizationProvider extends Provider
{
    /**
     * This name can be used at various places to state the
     * dependency to this manager.
     */
    public static final String REGISTRY_NAME = "LocalizationProvider";

    /**
     * Returns the factory used by this LocalizationProvider.
     *
     * @return The attached <CODE>LocalizationSheetFactory</CODE>.
     */
    public LocalizationSheetFactory getFactory();

    /**
     * Sets the LocalizationSheet factory. It should be noted that
     * upon calling this function, all currently loaded localisation sheet
     * entries will be forgotten (i.e. they will be unloaded). New localisation
     * entries will be looked up through the new provider only.
     *
     * @param factory el LocalizationSheetFactory
     */
    public void setFactory(LocalizationSheetFactory factory);

    /**
     * Registers a format configurator with the current provider.
     *
     * @param domain the domain
     * @param locale the locale
     * @param config Object used to populate the Format Helper Objects
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public void registerStyleFormatter(Domain domain,
                                       LocaleInformation locale,
                                       FormatConfigurator config);

                /**
         * Registers a format configurator with the current provider.
         *
         * @param context information about the given domain and locale
         * @param config  Object used to populate the Format Helper Objects
         */
        public void registerStyleFormatter(LocalizationContext context,
                                           FormatConfigurator config);

    /**
     * Deletes a text.
     *
     * @param domain the domain of the executed context
     * @param locale the executed locale
     * @param key used to identify the Text String
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public void deleteText(Domain domain,
                           LocaleInformation locale,
                           String key);

                /**
         * Deletes a text.
         * This will permit to reset the localization cache used for Message Format which resides in the Provider,
         * while having some customization through request calls.
         *
         * This doesn't delete the key itself and therefore has no sound effect on the database
         *
         * @param context information about the given domain and locale
         * @param key used to identify the Text String
         */
        public void deleteText(LocalizationContext context,
                                   String key);

    /**
     * Sets the text in a LocalizationSheet authorised for write access.
     *
     * @param domain the domain
     * @param locale the locale
     * @param key used to identify the Text String
     * @param text to set.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public void setText(Domain domain,
                        LocaleInformation locale,
                        String key,
                        String text);

        /**
     * Sets the text in a LocalizationSheet authorised for write access.
     *
     * @param context information about the given domain and locale
     * @param key used to identify the Text String
     * @param text to set.
     *
     * @exception IllegalArgumentException
     *                    is thrown only if there is no writable LocalizationSheet
     *                    for the given domain, otherwise a random set sheet is chosen.
     */
    public void setText(LocalizationContext context,
                            String key,
                            String text)
                    throws IllegalArgumentException;

    /**
     * Sets the description for a LocalizationSheet authorised for write
     * access.
     *
     * @param domain the domain
     * @param locale the locale
     * @param key used to identify the LocalizedString
     * @param description de la clef.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public void setDescription(Domain domain,
                               LocaleInformation locale,
                               String key,
                               String description);

    /**
     * Sets the description for a LocalizationSheet authorised for write
     * access.
     *
     * @param context information about the given domain and locale
     * @param key used to identify the LocalizedString
     * @param description de la clef.
     *
     * @exception IllegalArgumentException
     *                    is thrown only if there is no writable LocalizationSheet
     *                    for the given domain, otherwise a random set sheet is chosen.
     */
    public void setDescription(LocalizationContext context,
                               String key,
                               String description)
                        throws IllegalArgumentException;

    /**
     * Returns the description with the given key of a LocalizationSheet.
     *
     * @param domain the domain
     * @param locale the locale
     * @param key used to identify the LocalizedString description
     * @return The found description
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public String getDescription(Domain domain,
                                 LocaleInformation locale,
                                 String key);

    /**
     * Returns the description with the given key of a LocalizationSheet in a given
     * locale. If the key cannot be found in the given locale, a lookup in
     * the lead locale is performed.
     * Null is returned if there exists no Descripton for the given key.
     *
     * @param context information about the given domain and locale
     * @param key used to identify the LocalizedString description
     *
     * @return The found description
     */
    public String getDescription(LocalizationContext context,
                           String key);

    /**
     * Returns the text with the given key.
     *
     * @param key used to identify the LocalizedString
     * @return The found text or NULL if the key cannot be found.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public String getText(String key);

    /**
     * Returns the text with the given key, formatted with the given arguments.
     *
     * @param key used to identify the LocalizedString
     * @param args the format arguments
     * @return The found text or NULL if the key cannot be found.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public String getText(String key, Object... args);

    /**
     * Returns the text with the given key in the given domain, formatted with the given arguments.
     *
     * @param key used to identify the LocalizedString
     * @param domain the domain
     * @param args the format arguments
     * @return The found text or NULL if the key cannot be found.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public String getText(String key, Domain domain, Object... args);

    /**
     * Returns the text with the given key in the given locale, formatted with the given arguments.
     *
     * @param key used to identify the LocalizedString
     * @param locale the locale
     * @param args the format arguments
     * @return The found text or NULL if the key cannot be found.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public String getText(String key, LocaleInformation locale, Object... args);

    /**
     * Returns the text with the given key in the given domain and locale, formatted with the given arguments.
     *
     * @param key used to identify the LocalizedString
     * @param domain the domain
     * @param locale the locale
     * @param args the format arguments
     * @return The found text or NULL if the key cannot be found.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public String getText(String key, Domain domain, LocaleInformation locale, Object... args);

    /**
     * Returns the text with the given key of a <CODE>RepositorySheet/CODE> in a <CODE>LocaleInformation</CODE>.
     * This method tries to retrieve the text from the first sheet that returns a text value for the given key.
     *
     * @param context information about the resource language and domain.
     * @param key used to identify the LocalizedString
     * @param args the format arguments
     * @return The found text or NULL if the key cannot be found.
     */
    public String getText(LocalizationContext context,
                          String key,
                          Object... args);

    /**
     * Reloads all sheets used for the given domain.
     *
     * @param domain the domain
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public void reloadText(Domain domain);

    /**
     * Reloads all sheets used for the given domain and locale.
     *
     * @param domain the domain
     * @param locale the locale
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public void reloadText(Domain domain, LocaleInformation locale);

    /**
     * Reloads all sheets used for the given <CODE>LocalizationContext</CODE>
     *
     * @param context information about the resource language and domain.
     */
    public void reloadText(LocalizationContext context);

    /**
      * Reloads all sheets used for the given <CODE>LocalizationContext</CODE>.
      * Only sheets with changed resources are reloaded when <code>force</code> is <code>false</code>.
      * Resources are changed if the last modified date of the files associated with the resources changes.
      * 
      * Usually this method uses the LastModificationCheckCache to check the files
      * and store the result for the next call of this method.
      * When the LastModifiedCheckCache is disabled, no check is done and the sheets is always reloaded.
      *
      * @param context information about the resource language and domain.
      * @param force force the reloading of sheets without modification date check on the associated files
      */
     public void reloadText(LocalizationContext context, boolean force);

    /**
     * Reloads all sheets.
     */
    public void reloadText();

    /**
     * Returns the sheet text with the given key for the given domain and locale.
     *
     * @param key the text key
     * @param domain the domain
     * @param locale the locale
     * @return The found text.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public String getSheetText(String key, Domain domain, LocaleInformation locale);

    /**
     * Returns the sheet text with the given key for a <code>LocalizationContext</code>.
     *
     * @param context information about the domain and locale
     * @param key the text key
     * @return The found text.
     */
    public String getSheetText(LocalizationContext context, String key);

    /**
     * Returns the first sheet of the given type for a <code>LocalizationContext</code>.
     *
     * @param context information about the domain and locale
     * @param sheetClass the type of the sheet
     * @return The first sheet of the given type.
     */
    public <T extends LocalizationSheet> T getFirstSheet(LocalizationContext context, Class<T> sheetClass);

    /**
     * Find the RepositorySheet containing a specific key for a domain and locale.
     *
     * @param key the text key to search
     * @param domain the domain
     * @param locale the locale
     * @return The LocalizationSheet containing the text value associated with the given
     *         text key or NULL if no sheet is found for the given key.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public LocalizationSheet findSheetWithKey(String key, Domain domain, LocaleInformation locale);

    /**
     * Find the RepositorySheet containing a specific key for a <code>LocalizationContext</code>.
     *
     * @param key the text key to search
     * @param context information about the domain and locale
     * @return The LocalizationSheet containing the text value associated with the given
     *         text key or NULL if no sheet is found for the given key.
     */
    public LocalizationSheet findSheetWithKey(LocalizationContext context, String key);

    /**
     * Returns all searchable sheets for a domain and locale.
     *
     * @param domain the domain
     * @param locale the locale
     * @return A list of all <CODE>SearchableLocSheet</CODE>s.
     * @deprecated use getSearchableSheets(LocalizationContext)
     */
    @Deprecated
    public List<SearchableLocSheet> getSeachableSheets(Domain domain, LocaleInformation locale);

    /**
     * Returns all searchable sheets in a given locale. If the needed locale
     * is not found, an attempt to lookup the same requirement in the lead 
     * locale is performed.
     * The returned List contains sorted SearchableLocSheets with a higher
     * sort order than The ones with a lower sortOrder.
     * This is only important in StaticURLMode when there are two sites
     * with the same path but different views.
     *
     * @param context information about the domain and locale
     * @return A list of all <CODE>SearchableLocSheet</CODE>s for the provided <CODE>LocalizationContext</CODE>.
     */
    public List<SearchableLocSheet> getSearchableSheets(LocalizationContext context);

    /**
     * Returns the text with the given key from non-writable sheets for a domain and locale.
     *
     * @param key the text key
     * @param domain the domain
     * @param locale the locale
     * @return The found text.
     * @deprecated use the method with LocalizationContext
     */
    @Deprecated
    public String getNonWritableText(String key, Domain domain, LocaleInformation locale);

    /**
     * Returns the text with the given key from non-writable sheets for a <code>LocalizationContext</code>.
     *
     * @param context information about the domain and locale
     * @param key the text key
     * @return The found text.
     */
    public String getNonWritableText(LocalizationContext context, String key);

    /**
     * Returns Default LocalizationContext.
     *
     * @return default LocalizationContext.
     */
    public LocalizationContext getDefaultLocalizationContext();
}
