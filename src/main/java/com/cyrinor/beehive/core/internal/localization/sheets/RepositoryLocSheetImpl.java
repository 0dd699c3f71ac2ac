/*
 * Keeps one locale's localized texts for one domain in an in-memory key-to-text map built from
 * persistent LocalizationEntryPO rows, and serves lookups and substring searches from that map.
 * The constructor derives a location ID, gets the entry factory from NamingMgr and then fills the
 * map, so reads work right after construction. Writes update both the repository row and the map,
 * and deletions remove both. reloadText rebuilds the whole map from the repository.
 */
package com.cyrinor.beehive.core.internal.localization.sheets;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.SearchableLocSheet;
import com.cyrinor.beehive.core.capi.localization.WritableLocSheet;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.localization.LocalizationEntryPO;
import com.cyrinor.beehive.core.internal.localization.LocalizationEntryPOAlternateKey;
import com.cyrinor.beehive.core.internal.localization.LocalizationEntryPOFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RepositoryLocSheetImpl implements SearchableLocSheet, WritableLocSheet
{

    private final LocaleInformation locale;
    private final Domain localizationDomain;

    /**
     * Stores all texts.
     */
    private Map<String, String> texts = new java.util.concurrent.ConcurrentHashMap<String, String>();

    /** factory for persistence */
    private LocalizationEntryPOFactory entryFactory;
    
    /**
     * Built as "domain:" plus the domain name, e.g. a domain named Shop gives "domain:Shop"; it is
     * reported for every key this sheet holds.
     */
    private String locationID;

    /**
     * Constructor of this sheet.
     * @param aLocale
     *            Information of this locale
     * 
     * @param aLocalizationDomain
     *            The localization domain
     */
    public RepositoryLocSheetImpl(LocaleInformation aLocale, Domain aLocalizationDomain)
    {
        this.locale = aLocale;
        this.localizationDomain = aLocalizationDomain;

        this.locationID = "domain:" + localizationDomain.getDomainName(); 
        // The factory must be set before reloadText runs, because loading queries through it.
        this.entryFactory = (LocalizationEntryPOFactory)NamingMgr.getInstance().lookupFactory(
                        LocalizationEntryPO.class);

        reloadText();
    }

    /**
     * Gets the value for a given key.
     * 
     * @param key the localization key.
     * 
     * @return The text object
     */
    @Override
    public String getText(String key)
    {
        return texts.get(key);
    }

    /**
     * Loads all text from the repository.
     */
    @Override
    public void reloadText()
    {
        // Selects only rows whose domain UUID and locale ID match this sheet, bound as parameters
        // in that order.
        Collection<LocalizationEntryPO> entries = entryFactory.getObjectsBySQLWhere(
                        "domainID=? AND localeID=?",
                        new Object[] { localizationDomain.getUUID(), locale.getLocaleID() });

        // Sized to the row count with concurrency level 1; rows with a null value are skipped
        // because a ConcurrentHashMap rejects null values, so such keys read as absent.
        Map<String, String> map = new ConcurrentHashMap<String, String>(entries.size(), 0.75F, 1);
        for (LocalizationEntryPO localizationEntry : entries)
        {
            if (null != localizationEntry.getLocValue())
            {
                map.put(localizationEntry.getLocKey(), localizationEntry.getLocValue());
            }
        }

        // The new map replaces the old one in a single assignment instead of being cleared, so
        // entries gone from the repository drop out.
        texts = map;
    }

    /**
     * Sets the value of a text. Creates the repository entry if it does not exist yet.
     * A null or empty value deletes the text.
     * 
     * @param key The localization key
     * @param value The localization text
     */
    @Override
    public void setText(String key, String value)
    {
        if (null != value)
        {
            value = value.trim();
        }

        // Trimming first means a whitespace-only value such as "  " also counts as empty and
        // deletes the text.
        if ((null == value) || value.isEmpty())
        {
            // delete
            deleteText(key);
        }
        else
        {
            // Finds the row by domain UUID, locale ID and key; an existing row is updated,
            // otherwise a new one is created.
            LocalizationEntryPO entry = entryFactory.getObjectByAlternateKey(new LocalizationEntryPOAlternateKey(
                            localizationDomain.getUUID(), locale.getLocaleID(), key));

            if (null == entry)
            {
                entry = entryFactory.create(localizationDomain, locale.getLocaleID(), key);
            }

            // set the text
            entry.setLocValue(value);
            // The cache is updated after the row, so getText returns the new text without a
            // reload.
            texts.put(key, value);
        }
    }

    @Override
    public void deleteText(String key)
    {
        // Only keys present in the cache are deleted; since reloadText skips null values, a row
        // holding a null value is left untouched here.
        if (!texts.containsKey(key))
            return;

        texts.remove(key);
        LocalizationEntryPO localeEntryPO =  entryFactory.getObjectByAlternateKey(
                        new LocalizationEntryPOAlternateKey(localizationDomain.getUUID(),
                                        locale.getLocaleID(), key));

        localeEntryPO.remove();
    }

    @Override
    public Collection<String> searchByKey(String keyFragment)
    {
        HashSet<String> result = new HashSet<String>();
        // Matches any key containing the fragment, e.g. "title" matches "page.title.main"; a null
        // or empty fragment returns an empty set.
        if ((null != keyFragment) && !keyFragment.isEmpty())
        {
            Collection<String> keys = texts.keySet();
            for (String key : keys)
            {
                if (key.indexOf(keyFragment) > -1)
                {
                    result.add(key);
                }
            }
        }
        return result;
    }

    @Override
    public Collection<String> searchByKeyValue(String keyFragment, String value)
    {
        HashSet<String> result = new HashSet<String>();
        if ((null != value) && !value.isEmpty())
        {
            // Both arguments must be non-empty; a key is returned only when it contains the
            // fragment and its text contains the value.
            if ((null != keyFragment) && !keyFragment.isEmpty())
            {
                Set<Entry<String, String>> values = texts.entrySet();
                for (Entry<String, String> entry : values)
                {
                    if (entry.getKey().indexOf(keyFragment) > -1
                                    && entry.getValue().indexOf(value) > -1)
                    {
                        result.add(entry.getKey());
                    }
                }
            }
        }

        return result;
    }

    @Override
    public Collection<String> searchByValue(String value)
    {
        HashSet<String> result = new HashSet<String>();
        if ((null != value) && !value.isEmpty())
        {
            Set<Entry<String, String>> values = texts.entrySet();
            for (Entry<String, String> entry : values)
            {
                if (entry.getValue().indexOf(value) > -1)
                {
                    result.add(entry.getKey());
                }
            }
        }

        return result;
    }

    @Override
    public Collection<? extends String> getAllKeys()
    {
        HashSet<String> result = new HashSet<String>();
        // Returns a fresh set, so callers changing it do not alter the sheet's keys.
        result.addAll(texts.keySet());

        return result;
    }

    @Override
    public String getDeclarationLocationID(String key)
    {
        // Every key held here gets the same domain-based location ID; unknown keys give null.
        if (texts.containsKey(key))
            return locationID;
        return null;
    }
}
