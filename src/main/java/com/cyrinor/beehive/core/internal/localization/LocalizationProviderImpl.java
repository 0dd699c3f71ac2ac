/*
 * Resolves localized texts and descriptions for a localization context by walking ordered lists of
 * sheets, which are cached per locale, domain and application key in two concurrent maps: one
 * filled by the replaceable text factory, one by the fixed description factory. Every lookup goes
 * through getSheets or getDescriptionSheets, which build a list on first use under the provider's
 * lock and reuse it afterwards. getText falls back from the requested locale to the lead locale
 * and then to the locale "en_US" before passing parameters to the style formatter. Reloads go to
 * both factories and to every cached sheet, and the deprecated domain/locale overloads only wrap
 * their arguments into a context and delegate.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.LocalizationSheet;
import com.cyrinor.beehive.core.capi.localization.LocalizationSheetFactory;
import com.cyrinor.beehive.core.capi.localization.SearchableLocSheet;
import com.cyrinor.beehive.core.capi.localization.WritableLocSheet;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.format.FormatConfigurator;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.localization.format.LocalizationStyleFormatter;
import com.cyrinor.beehive.core.internal.localization.sheets.factories.CartridgeLocDescriptionSheetFactoryImpl;
import com.cyrinor.beehive.core.internal.localization.sheets.factories.CartridgeLocSheetFactoryImpl;
import com.cyrinor.beehive.core.internal.localization.sheets.factories.RepositoryLocSheetFactoryImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * This provider can be used to interact with the localization text sheets. <br>
 * A localization may contain arguments, which will be replaced with the given input data.
 */
public class LocalizationProviderImpl implements LocalizationProvider
{
    /**
     * ID to look up values for a sheet.
     */
    private static class LocalizationContextSheetID
    {
        /**
         * The three IDs are captured once from the context and are final, so the precomputed hash
         * stays valid while the object is a map key.
         */
        private final String localeID;
        private final String domainID;
        private final String appID;
        private final int hashCode;

        /**
         * @param context
         */
        public LocalizationContextSheetID(LocalizationContext context)
        {
            // The context must have a locale; a null locale or locale ID fails here or later in
            // hashing and equals.
            localeID = context.getLocale().getLocaleID();
            domainID = null == context.getLocalizationDomain() ? null : context.getLocalizationDomain().getUUID();
            appID = context.getAppID();
            
            // Hash is the XOR of the non-null IDs' hash codes, so a key with no domain and no
            // application hashes to localeID.hashCode() alone; XOR ignores order, so swapped
            // domain and application IDs collide and equals tells them apart.
            int hash = 0;
            
            if (null != domainID)
                hash ^= this.domainID.hashCode();
            
            if (null != appID)
                hash ^= this.appID.hashCode();
            
            hash ^= localeID.hashCode();
            hashCode = hash;
        }

        /**
         * Two keys match only when domain ID, application ID and locale ID all match, with null
         * equal only to null.
         */
        @Override
        public boolean equals(Object that)
        {
            if (that == null)
                return false;
            if (this == that)
                return true;
            if (!(that instanceof LocalizationContextSheetID))
                return false;

            LocalizationContextSheetID thatID = (LocalizationContextSheetID) that;

            // Null-safe check: both domain IDs null counts as a match, one null and one set does
            // not.
            if (this.domainID == null)
            {
            	if (thatID.domainID != null)
            	{
            		return false;
            	}
            }
            else if (!this.domainID.equals(thatID.domainID))
            {
            	return false;
            }

            // The same null-safe rule as for the domain ID, applied to the application ID.
            if (this.appID == null)
            {
            	if (thatID.appID != null)
            	{
            		return false;
            	}
            }
            else if (!this.appID.equals(thatID.appID))
            {
            	return false;
            }
            // The locale ID is compared last and without a null check, which the constructor's use
            // of it already requires.
            return this.localeID.equals(thatID.localeID);
        }

        @Override
        public int hashCode()
        {
            // Returns the value fixed in the constructor, consistent with equals because it hashes
            // exactly the fields equals compares.
            return this.hashCode;
        }
    }
    
    /**
     * Factory installed through setFactory; while it is null, getFactory hands out the default
     * factory instead.
     */
    private LocalizationSheetFactory localizationSheetFactory;

    private final LocalizationStyleFormatter localizationStyleFormatter;

    /**
     * Default text factory: a repository factory wrapping a cartridge factory, built in the
     * constructor.
     */
    private final LocalizationSheetFactory defaultSheetFactory;

    /**
     * Description sheets always come from this factory; setFactory neither replaces it nor clears
     * its cache.
     */
    private final LocalizationSheetFactory descriptionFactory;

    /**
     * A cache of localization sheets per context ID.
     * 
     */
    private final Map<LocalizationContextSheetID, List<LocalizationSheet>> sheetMap = 
        new ConcurrentHashMap<LocalizationContextSheetID, List<LocalizationSheet>>();

    /**
     * Cache of description sheet lists, keyed the same way as sheetMap but filled only by
     * createDescriptionSheets.
     */
    private final Map<LocalizationContextSheetID, List<LocalizationSheet>> descriptionSheetMap = 
        new ConcurrentHashMap<LocalizationContextSheetID, List<LocalizationSheet>>();
    /**
     * Injected collaborators; getText, findSheetWithKey, the all-locales reload and the deprecated
     * domain overloads dereference them, so injection must happen before those calls.
     */
    @Inject
    private LocaleMgr localeMgr;
    @Inject
    private DomainMgr domainMgr;

    /**
     * Only the factories and the formatter are created here; both caches start empty and fill
     * lazily on lookup.
     */
    public LocalizationProviderImpl()
    {
        defaultSheetFactory = new RepositoryLocSheetFactoryImpl(new CartridgeLocSheetFactoryImpl(null));
        descriptionFactory = new CartridgeLocDescriptionSheetFactoryImpl(null);
        localizationStyleFormatter = new LocalizationStyleFormatter();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.localization.LocalizationProvider#getFactory()
     */
    @Override
    public LocalizationSheetFactory getFactory()
    {
        // A null injected factory means the default repository factory is used.
        if (localizationSheetFactory == null)
            return defaultSheetFactory;
        else
            return localizationSheetFactory;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.core.capi.localization.LocalizationProvider#setFactory(com.cyrinor.beehive
     * .core.capi.localization.LocalizationSheetFactory)
     */
    @Override
    public synchronized void setFactory(LocalizationSheetFactory f)
    {
        // TODO verify factory
        sheetMap.clear();
        // Clearing and assignment share the monitor used by createLocalizationSheets, so after
        // clearing, no list built by the old factory is put back; a new lookup blocks until the
        // new factory is set.
        localizationSheetFactory = f;
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public void registerStyleFormatter(Domain domain, LocaleInformation locale, FormatConfigurator formatConfigurator)
    {
        // Builds a context from the domain and locale and delegates to the context-based
        // registration.
        registerStyleFormatter(LocalizationContext.create(domain, locale), formatConfigurator);
    }

    @Override
    public void registerStyleFormatter(LocalizationContext context, FormatConfigurator formatConfigurator)
    {
        // Formatter configuration is held by the style formatter per context and used later by
        // replaceText.
        localizationStyleFormatter.registerConfigurator(context, formatConfigurator);
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public void deleteText(Domain domain, LocaleInformation locale, String key)
    {
        // Deletes the key once per application of the domain, each with the given locale.
        Collection<Application> applications = domainMgr.getApplications(domain);
        Iterator<Application> applicationIterator = applications.iterator();
        while (applicationIterator.hasNext())
        {
            deleteText(LocalizationContext.create(applicationIterator.next(), locale), key);
        }
    }

    @Override
    public void deleteText(LocalizationContext context, String key)
    {
        // The key is removed from every writable sheet of the context, not just the first; sheets
        // that are not writable are skipped.
        for (LocalizationSheet sheet : getSheets(context))
        {
            if (sheet instanceof WritableLocSheet)
            {
                WritableLocSheet writeSheet = (WritableLocSheet) sheet;
                writeSheet.deleteText(key);
            }
        }
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public void setText(Domain domain, LocaleInformation locale, String key, String text)
    {
        Collection<Application> applications = domainMgr.getApplications(domain);
        Iterator<Application> applicationIterator = applications.iterator();
        while (applicationIterator.hasNext())
        {
            setText(LocalizationContext.create(applicationIterator.next(), locale), key, text);
        }
    }

    @Override
    public void setText(LocalizationContext context, String key, String text)
    {
        // Only the first writable sheet in list order receives the text; when the context has
        // none, a RuntimeException is thrown.
        WritableLocSheet writeSheet = getFirstSheet(context, WritableLocSheet.class);
        if (null == writeSheet)
            throw new RuntimeException("Can't find a writable localization sheet");
        writeSheet.setText(key, text);
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public void setDescription(Domain domain, LocaleInformation locale, String key, String text)
    {
        setDescription(LocalizationContext.create(domain, locale), key, text);
    }

    @Override
    public void setDescription(LocalizationContext context, String key, String text)
    {
        // Same rule as setText but over the description sheets: the first writable one gets the
        // text, otherwise a RuntimeException.
        WritableLocSheet descriptionSheet = getFirstSheet(getDescriptionSheets(context), WritableLocSheet.class);
        if (null == descriptionSheet)
            throw new RuntimeException("Can't find a writable description sheet");
        descriptionSheet.setText(key, text);
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public String getDescription(Domain domain, LocaleInformation locale, String key)
    {
        return getDescription(LocalizationContext.create(domain, locale), key);
    }

    @Override
    public String getDescription(LocalizationContext context, String key)
    {
        // Sheets are asked in list order and the first non-null text wins; null means no sheet has
        // the key.
        Collection<LocalizationSheet> sheets = getDescriptionSheets(context);
        Iterator<LocalizationSheet> it = sheets.iterator();

        while (it.hasNext())
        {
            LocalizationSheet sheet = it.next();
            String value = sheet.getText(key);

            if (value != null)
                return value;
        }
        return null;
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public String getText(String key)
    {
        // Uses the default context created by LocalizationContext.create().
        return getText(LocalizationContext.create(), key);
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public String getText(String key, Object... parameter)
    {
        return getText(LocalizationContext.create(), key, parameter);
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public String getText(String key, Domain domain, Object... parameter)
    {
        // FIXME the domain has to be part of the ID.
        return getText(LocalizationContext.create(domain, null), key, parameter);
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public String getText(String key, LocaleInformation locale, Object... parameter)
    {
        // FIXME the domain has to be part of the ID.
        return getText(LocalizationContext.create(locale), key, parameter);
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public String getText(String key, Domain domain, LocaleInformation locale, Object... parameter)
    {
        return getText(LocalizationContext.create(domain, locale), key, parameter);
    }

    /**
     * Example: requested locale fr, lead locale de, key only in en_US: fr misses, de misses, en_US
     * exists and differs from de, so its text is formatted and returned; if the lead locale were
     * en_US, the third lookup would be skipped.
     */
    @Override
    public String getText(LocalizationContext context, String key, Object... parameter)
    {
        String value = getSheetText(context, key);

        // The lead locale is used with equals below, so the locale manager must return a non-null
        // lead locale.
        LocaleInformation leadLocale = localeMgr.getLeadLocale();

        // if lookup with the requested locale fails, try also with the lead locale
        if (value == null && !context.getLocale().equals(leadLocale))
        {
            value = getSheetText(LocalizationContext.create(context, leadLocale), key);
        }

        // if lookup with the lead locale fails, try also with the system locale
        if (value == null)
        {
            LocaleInformation systemLocale = localeMgr.getLocaleBy("en_US"); //$NON-NLS-1$

            // only if the system locale exists and differs from the lead locale
            if (systemLocale != null && !leadLocale.equals(systemLocale))
            {
                value = getSheetText(LocalizationContext.create(context, systemLocale), key);
            }
        }

        if (value == null)
        {
        	// Domain name and Java locale are read only to build the debug message, with
        	// "Undefined" where missing.
        	String domain = null != context.getLocalizationDomain() ? context.getLocalizationDomain().getDomainName() : "Undefined";
        	String locale = null != context.getLocale() ? context.getLocale().getJavaLocale().toString() : "Undefined";
        	
        	Logger.debug(this, "Localization key not found for key:'{}', localization domain:'{}', locale:'{}'.", key, domain, locale);
        }
        else
        {
            // Parameter replacement runs only on a found text; a miss returns null without
            // formatting.
            value = this.replaceText(context, key, value, parameter);
        }

        return value;
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public String getSheetText(String key, Domain domain, LocaleInformation locale)
    {
        // FIXME replace default application
        
        return getSheetText(LocalizationContext.create(domain.getDefaultApplication(), locale), key);
    }

    @Override
    public String getSheetText(LocalizationContext context, String key)
    {
        // Returns the text of the first sheet in list order that has the key, or null when no
        // sheet does; no locale fallback happens here.
        List<LocalizationSheet> localizationSheets = getSheets(context);

        String text = null;
        if (localizationSheets != null)
        {
            for (LocalizationSheet sheet : localizationSheets)
            {
                text = sheet.getText(key);
                if (null != text)
                    break;
            }
        }

        return text;
    }

    /**
     * On the three caught exception types the failure is logged and the raw text is returned
     * unformatted; any other exception reaches the caller. NumberFormatException extends
     * IllegalArgumentException, so it must be caught first to get its own message.
     */
    protected String replaceText(LocalizationContext context, String key, String text, Object... parameter)
    {
        try
        {
             return localizationStyleFormatter.replaceText(context, text, parameter);
        }
        catch (NumberFormatException nfe)
        {
            Logger.error(this, "Input parameter type inconsistancy. ", nfe);
            return text;
        }
        catch (IllegalArgumentException iae)
        {
            // log some info about failure context.
            Logger.error(this, "Input parameter inconsistency: key = [" + key + "], text = [" + text
                            + "], param count = [" + parameter.length + "]. ", iae);
            return text;
        }
        catch (ArrayIndexOutOfBoundsException aibe)
        {
            Logger.error(this, "Array index inconsistancy. ", aibe);
            return text;
        }
    }

    @Override
    public void reloadText()
    {
        // Both factories reload first, then each cached sheet; the caches are not cleared, so the
        // same sheet objects stay in use after reloading.
        descriptionFactory.reloadText();

        getFactory().reloadText();

        // ConcurrentHashMap iterators are weakly consistent: lists added during the loop may or
        // may not be reloaded, and no exception is thrown.
        Iterator iter = sheetMap.values().iterator();
        while (iter.hasNext())
        {
            List<LocalizationSheet> sheets = (List<LocalizationSheet>)iter.next();
            LocalizationSheet sheet = null;

            Iterator it = sheets.iterator();
            while (it.hasNext())
            {
                sheet = (LocalizationSheet) it.next();
                sheet.reloadText();
            }
        }

        // The description cache is reloaded the same way, sheet by sheet.
        iter = descriptionSheetMap.values().iterator();
        while (iter.hasNext())
        {
            List<LocalizationSheet> sheets = (List<LocalizationSheet>)iter.next();
            LocalizationSheet sheet = null;
            Iterator it = sheets.iterator();
            while (it.hasNext())
            {
                sheet = (LocalizationSheet) it.next();
                sheet.reloadText();
            }
        }
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public void reloadText(Domain domain)
    {
        // A null locale is passed into the context here; how the context handles it is left to
        // LocalizationContext.
        reloadText(LocalizationContext.create(domain, null));
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public void reloadText(Domain domain, LocaleInformation locale)
    {
        reloadText(LocalizationContext.create(domain, locale));
    }

    @Override
    public void reloadText(LocalizationContext context)
    {
        // getSheets builds and caches the lists if absent, so reloading a context that was never
        // used also fills both caches.
        for (LocalizationSheet sheet : getSheets(context))
        {
            sheet.reloadText();
        }
        for (LocalizationSheet sheet : getDescriptionSheets(context))
        {
            sheet.reloadText();
        }
    }

    /**
     * Reloads the sheets of the context, optionally for every known locale.
     * 
     * @param context
     * @param allLocales
     */
    @Override
    public void reloadText(LocalizationContext context, boolean allLocales)
    {
        // Without allLocales, only the context's own locale is reloaded.
        if (allLocales == false)
        {
            this.reloadText(context);
            return;
        }

        // One reload per supported locale, each through a context copied with that locale; this
        // may create and cache sheet lists for every locale.
        Collection<LocaleInformation> allSupportedLocales = localeMgr.getLocales();

        for (LocaleInformation locale : allSupportedLocales)
        {
            reloadText(LocalizationContext.create(context, locale));
        }
    }

    protected List<LocalizationSheet> getSheets(LocalizationContext context)
    {
        // A lock-free read serves the common case; only a miss takes the synchronized path, which
        // checks again.
        LocalizationContextSheetID localizationSheetID = new LocalizationContextSheetID(context);
        List<LocalizationSheet> localizationSheets = sheetMap.get(localizationSheetID);
        if (localizationSheets == null)
        {
            localizationSheets = createLocalizationSheets(context, localizationSheetID);
        }
        return localizationSheets;
    }

    private synchronized List<LocalizationSheet> createLocalizationSheets(LocalizationContext context, 
                    LocalizationContextSheetID localizationSheetID)
    {
        // Re-check under the provider's lock, so two threads missing the same key build the list
        // only once.
        List<LocalizationSheet> localizationSheets = sheetMap.get(localizationSheetID);
        if (localizationSheets == null)
        {
            // The list must be non-null, because ConcurrentHashMap.put rejects null values with a
            // NullPointerException.
            localizationSheets = getFactory().createSheets(context);
            sheetMap.put(localizationSheetID, localizationSheets);
        }
        return localizationSheets;
    }

    protected List<LocalizationSheet> getDescriptionSheets(LocalizationContext context)
    {
        LocalizationContextSheetID localizationSheetID = new LocalizationContextSheetID(
                        context);
        // Same lock-free read then synchronized creation as getSheets, against the description
        // cache.
        List<LocalizationSheet> localizationSheets = descriptionSheetMap.get(localizationSheetID);
        if (localizationSheets == null)
        {
            localizationSheets = createDescriptionSheets(context, localizationSheetID);
        }
        return localizationSheets;
    }

    private synchronized List<LocalizationSheet> createDescriptionSheets(LocalizationContext context, 
                    LocalizationContextSheetID localizationSheetID)
    {
        // Re-check under the same monitor as createLocalizationSheets and setFactory, so text and
        // description creation also wait for each other.
        List<LocalizationSheet> localizationSheets = descriptionSheetMap.get(localizationSheetID);
        if (localizationSheets == null)
        {
            localizationSheets = descriptionFactory.createSheets(context);
            descriptionSheetMap.put(localizationSheetID, localizationSheets);
        }
        return localizationSheets;
    }

    /**
     * Returns the first sheet of the list that is an instance of the given class.
     * 
     * @param list parameter: list
     * @param clazz parameter: clazz
     */
    private <T> T getFirstSheet(List<LocalizationSheet> list, Class<T> clazz)
    {
        // Scans in list order and returns the first sheet the class accepts, cast to it, or null
        // if none.
        for (LocalizationSheet sheet : list)
        {
            if (clazz.isInstance(sheet))
            {
                return clazz.cast(sheet);
            }
        }
        return null;
    }

    @Override
    public <T extends LocalizationSheet> T getFirstSheet(LocalizationContext context, Class<T> clazz)
    {
        // Applies the class filter to the context's cached text sheets, building them if needed.
        return getFirstSheet(getSheets(context), clazz);
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public LocalizationSheet findSheetWithKey(String key, Domain domain, LocaleInformation locale)
    {
        return findSheetWithKey(LocalizationContext.create(domain, locale), key);
    }

    @Override
    public LocalizationSheet findSheetWithKey(
                    LocalizationContext context, String key)
    {
        // Unlike getText, only the requested locale and the lead locale are searched here, not
        // en_US.
        List<LocalizationSheet> localizationSheets = getSheets(context);

        if (localizationSheets != null)
        {
            for (LocalizationSheet sheet : localizationSheets)
            {
                if (null != sheet.getText(key))
                    return sheet;
            }
        }

        // search in lead locale on negative result

        LocaleInformation leadLocale = localeMgr.getLeadLocale();

        // When the requested locale is the lead locale, the second search is skipped because it
        // would repeat the first.
        if (!leadLocale.equals(context.getLocale()))
        {
            localizationSheets = getSheets(LocalizationContext.create(context, leadLocale));

            if (localizationSheets != null)
            {
                for (LocalizationSheet sheet : localizationSheets)
                {
                    if (null != sheet.getText(key))
                        return sheet;
                }
            }
        }
        return null;
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public List<SearchableLocSheet> getSeachableSheets(Domain domain, LocaleInformation locale)
    {
        return getSearchableSheets(LocalizationContext.create(domain, locale));
    }

    @Override
    public List<SearchableLocSheet> getSearchableSheets(
                    LocalizationContext context)
    {
        // A new list is returned on each call, keeping the sheet order; changing it does not
        // affect the cache.
        List<SearchableLocSheet> searchableSheets = new ArrayList<SearchableLocSheet>();

        for (LocalizationSheet sheet : getSheets(context))
        {
            if (sheet instanceof SearchableLocSheet)
            {
                searchableSheets.add((SearchableLocSheet) sheet);
            }
        }
        return searchableSheets;
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public String getNonWritableText(String key, Domain domain, LocaleInformation locale)
    {
        return getNonWritableText(LocalizationContext.create(domain, locale), key);
    }

    /**
     * Looks up the text only in sheets that are not writable.
     */
    @Override
    public String getNonWritableText(LocalizationContext context, String key)
    {
        // Writable sheets are skipped, so the result comes only from the other sheets, first hit
        // in list order.
        for (LocalizationSheet sheet : getSheets(context))
        {
            if (sheet instanceof WritableLocSheet)
                continue;
            String text = sheet.getText(key);
            if (text != null)
                return text;
        }

        return null;
    }

    @Override
    public LocalizationContext getDefaultLocalizationContext()
    {
        // A fresh default context is created on each call, not cached.
        return LocalizationContext.create();
    }


}
