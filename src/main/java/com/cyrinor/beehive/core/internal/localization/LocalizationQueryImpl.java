/*
 * Searches localization keys across the searchable sheets of the injected provider and turns each
 * key found into a search result holding the lead-locale text, the non-writable text, the sheet
 * override and a description. Every findLocalization overload ends in the six-argument variant,
 * and the deprecated Domain/locale overloads first wrap site and locale into a
 * LocalizationContext. Key collection picks one of four per-sheet searches, depending on which of
 * key and value are non-empty, runs it against every sheet, and merges the hits into a set that
 * ignoreKeys can filter. When the lead locale differs from the context locale,
 * findEmptyLocalizationKeys merges or subtracts the key sets of both locales. The injected
 * locProvider is the only shared state and is dereferenced on every search path.
 */
package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSearchResult;
import com.cyrinor.beehive.core.capi.localization.SearchableLocSheet;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * Implementation of the localization service.
 * @see com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr
 */
public class LocalizationQueryImpl implements LocalizationQueryMgr
{
    /**
     * Supplies the searchable sheets, sheet texts, non-writable texts and descriptions; it must be
     * injected before any search runs, because no path checks it for null.
     */
    @Inject
    private LocalizationProvider locProvider;
    
    /**
     * Standard constructor.
     */
    public LocalizationQueryImpl()
    {
        super();
    }

    /**
     * @param   site    the site
     * @param   locale  the selected locale code
     * 
     * @return  See {@link LocalizationQueryMgr#findLocalization(Domain, LocaleInformation, String, String)}
     */
    @Override
    @Deprecated
    public Collection<LocalizationSearchResult> findLocalization(Domain site, LocaleInformation locale,
                                                                 String searchedKey, String searchedValue )
    {
        // Builds a context from site and locale, then continues with that context's own locale as
        // the lead locale.
        return findLocalization(LocalizationContext.create(site, locale), searchedKey, searchedValue );
    }
    
    /**
     * @param   context  
     *            the selected context
     * 
     * @return  See {@link LocalizationQueryMgr#findLocalization(Domain, LocaleInformation, String, String)}
     */
    @Override
    public Collection<LocalizationSearchResult> findLocalization(LocalizationContext context,
                                                                 String searchedKey, String searchedValue)
    {
        // Passing the context's own locale as lead locale makes the locale comparison in the
        // six-argument variant succeed, so only plain key search runs and the false
        // emptyValuesOnly flag has no effect there.
        return findLocalization(context, context.getLocale(), searchedKey, searchedValue, false, null);
    }
    
    /**
     * @param   context
     *            the selected context
     * 
     * @return  See {@link LocalizationQueryMgr#findLocalization(LocalizationContext, String, String, LocalizationKeyCondition)}
     */
    @Override
    public Collection<LocalizationSearchResult> findLocalization(LocalizationContext context, String searchedKey,
                                                                 String searchedValue,
                                                                 LocalizationKeyCondition ignoreKeys)
    {
        // Same as the three-argument variant, but forwards ignoreKeys so matching keys are dropped
        // from the search.
        return findLocalization(context, context.getLocale(), searchedKey, searchedValue, false, ignoreKeys);
    }
    
    /**
     * @param   site            the site
     * @param   locale          the selected locale code
     * @param   leadLocale      the lead locale for search results
     * @param   searchedKey     the searched key
     * @param   searchedValue   the searched value
     * @param   emptyValuesOnly should show only data values which are not set in selected context.
     * 
     * @return  See {@link LocalizationQueryMgr#findLocalization(Domain, LocaleInformation, LocaleInformation, String, String, boolean)}
     */
    @Override
    @Deprecated
    public Collection<LocalizationSearchResult> findLocalization(Domain site, LocaleInformation locale,
                                                                 LocaleInformation leadLocale,
                                                                 String searchedKey, String searchedValue,
                                                                 boolean emptyValuesOnly )
    {
        // A null ignoreKeys selects the unfiltered branch of the private key collector.
        return findLocalization(LocalizationContext.create(site, locale), leadLocale,
                                searchedKey, searchedValue, emptyValuesOnly, null);
    }
    
    /**
     * @param   context         the selected context
     * @param   leadLocale      the lead locale for search results
     * @param   searchedKey     the searched key
     * @param   searchedValue   the searched value
     * @param   emptyValuesOnly should show only data values which are not set in selected context.
     * 
     * @return  See {@link LocalizationQueryMgr#findLocalization(Domain, LocaleInformation, LocaleInformation, String, String, boolean)}
     */
    @Override
    public Collection<LocalizationSearchResult> findLocalization(LocalizationContext context,
                                                                 LocaleInformation leadLocale,
                                                                 String searchedKey, String searchedValue,
                                                                 boolean emptyValuesOnly)
    {
        // Forwards with a null ignoreKeys, so no key is filtered out.
        return findLocalization(context, leadLocale,
                                searchedKey, searchedValue, emptyValuesOnly, null);
    }
    
    /**
     * @param   context         the selected context
     * @param   leadLocale      the lead locale for search results
     * @param   searchedKey     the searched key
     * @param   searchedValue   the searched value
     * @param   emptyValuesOnly should show only data values which are not set in selected context.
     * @param   ignoreKeys      condition for keys to leave out of the result
     * 
     * @return  See {@link LocalizationQueryMgr#findLocalization(LocalizationContext, LocaleInformation, String, String, boolean, LocalizationKeyCondition)}
     */
    @Override
    public Collection<LocalizationSearchResult> findLocalization(LocalizationContext context,
                                                                 LocaleInformation leadLocale,
                                                                 String searchedKey, String searchedValue,
                                                                 boolean emptyValuesOnly,
                                                                 LocalizationKeyCondition ignoreKeys)
    {
        Collection<String> keys;
        
        // Chooses the key source: for context locale de and lead locale en, keys come from
        // findEmptyLocalizationKeys, which compares the en and de key sets; for equal locales a
        // single plain search in the context suffices.
        if( !context.getLocale().equals(leadLocale))
        {
            keys = findEmptyLocalizationKeys(context, leadLocale, searchedKey, searchedValue, emptyValuesOnly, ignoreKeys);
        }
        else
        {
            keys = findLocalizationKeys(context, searchedKey, searchedValue, ignoreKeys );
        }
        
        // Presized to the key count, since exactly one result is added per key.
        ArrayList<LocalizationSearchResult> result = new ArrayList<LocalizationSearchResult>( keys.size() );
        
        for( String key : keys )
        {
            // The default text is read from a copy of the context switched to the lead locale, so
            // it shows the lead-locale text next to the edited locale.
            String defaultValue = locProvider.getSheetText( LocalizationContext.create(context,leadLocale), key);
            String cartridgeValue = locProvider.getNonWritableText(context, key);
            // The sheet text is read after the non-writable text so the two can be compared below.
            String repositoryValue = locProvider.getSheetText(context, key);
            // An override is shown only when it differs from the non-writable text: non-writable
            // "Save" with sheet text "Save" gives "", sheet text "Store" gives "Store", and a
            // missing sheet text also gives "".
            if( ( null == repositoryValue ) || repositoryValue.equals(cartridgeValue) )
            {
                repositoryValue = "";
            }
            
            // The description comes from the selected context, not from the lead locale.
            String description  = locProvider.getDescription(context, key);
            result.add(new LocalizationSearchResult( key, defaultValue, cartridgeValue, repositoryValue, description, leadLocale ) );
        }
                
        // Result order follows iteration over the key collection, which is a HashSet or an empty
        // set, so the order is unspecified.
        return result;
    }
    
    
    /**
     * Treats null and empty strings alike and dispatches to one of four searches: key and value,
     * key only, value only, or all keys when both are blank.
     */
    protected Collection<String> findLocalizationKeys(final LocalizationContext context,
                                                      final String searchedKey, final String searchedValue,
                                                      LocalizationKeyCondition ignoreKeys)
    {
        Collection<String> keys;

        if((searchedKey != null) && !searchedKey.isEmpty())
        {
            if((searchedValue != null) && !searchedValue.isEmpty())
            {
                keys = findLocalizationByKeyValue(context, searchedKey, searchedValue, ignoreKeys);
            }
            else
            {
                keys = findLocalizationByKey(context, searchedKey, ignoreKeys);
            }
        }
        else
        {
            if((searchedValue != null) && !searchedValue.isEmpty())
            {
                keys =  findLocalizationByValue(context, searchedValue, ignoreKeys);
            }
            else
            {
                // Neither criterion given, so every key of every sheet is collected.
                keys =  findLocalizationByNothing(context, ignoreKeys);
            }
        }

        return keys;
    }

    /**
     * @param   context
     *
     * @param   searchedKey
     *            the key we search
     * @param   searchedValue
     *            the value we search
     *
     * @return all available localization keys, which matches both search parameters.
     */
    protected Collection<String> findLocalizationByKeyValue(final LocalizationContext context,
                                                            final String searchedKey,
                                                            final String searchedValue,
                                                            LocalizationKeyCondition ignoreKeys)
    {
        // The anonymous SearchMethod captures the final parameters, letting the shared collector
        // apply the same key-and-value query to each sheet.
        return findLocalizationKeys(context, ignoreKeys, new SearchMethod()
            {
                @Override
                public Collection<? extends String> search(SearchableLocSheet sheet)
                {
                    return sheet.searchByKeyValue(searchedKey, searchedValue);
                }
            });
    }

    /**
     * @param   context
     *
     * @param   searchedValue
     *            the value we search
     *
     * @return all available localization keys, which matches this search parameter.
     */
    protected Collection<String> findLocalizationByValue(final LocalizationContext context,
                                                         final String searchedValue,
                                                         LocalizationKeyCondition ignoreKeys)
    {
        // Per-sheet search on values only; the collector merges the hits of all sheets.
        return findLocalizationKeys(context, ignoreKeys, new SearchMethod()
            {
                @Override
                public Collection<? extends String> search(SearchableLocSheet sheet)
                {
                    return sheet.searchByValue(searchedValue);
                }
            });
    }

    /**
     * @param   context
     *
     * @param   searchedKey
     *            the key we search
     *
     * @return all available localization keys, which matches this search parameter.
     */
    protected Collection<String> findLocalizationByKey(final LocalizationContext context,
                                                       final String searchedKey,
                                                       LocalizationKeyCondition ignoreKeys)
    {
        // Per-sheet search on keys only; the collector merges the hits of all sheets.
        return findLocalizationKeys(context, ignoreKeys, new SearchMethod()
            {
                @Override
                public Collection<? extends String> search(SearchableLocSheet sheet)
                {
                    return sheet.searchByKey(searchedKey);
                }
            });
    }

    /**
     * @param   context
     *
     * @return all available localization keys.
     */
    protected Collection<String> findLocalizationByNothing(LocalizationContext context,
                                                           LocalizationKeyCondition ignoreKeys)
    {
        // Returns every key of each sheet, so the collector yields the union of all sheet keys.
        return findLocalizationKeys(context, ignoreKeys, new SearchMethod()
            {
                @Override
                public Collection<? extends String> search(SearchableLocSheet sheet)
                {
                    return sheet.getAllKeys();
                }
            });
    }
    
    
    /**
     * Strategy for one query on one sheet, so that a single collecting loop serves all four search
     * kinds.
     */
    private interface SearchMethod
    {
        Collection<? extends String> search(SearchableLocSheet sheet);
    }
    
    /**
     * Runs the query on each sheet from the provider and returns a new mutable HashSet, which
     * findEmptyLocalizationKeys relies on for its removeAll and addAll calls.
     */
    private Collection<String> findLocalizationKeys(LocalizationContext context,
                                                    LocalizationKeyCondition ignoreKeys,
                                                    SearchMethod method)
    {
        // Without a condition, duplicates across sheets collapse in the set and no sheet needs to
        // be remembered.
        if (ignoreKeys == null)
        {
            Set<String> keys = new HashSet<String>();
            for (SearchableLocSheet sheet : locProvider.getSearchableSheets(context))
            {
                keys.addAll(method.search(sheet));
            }

            return keys;
        }
        else
        {
            // Maps each key to a sheet that returned it; when several sheets return key "a", the
            // sheet iterated last overwrites the earlier ones, so the condition sees only that
            // sheet.
            HashMap<String, SearchableLocSheet> keySheets =
                new HashMap<String, SearchableLocSheet>();
            for (SearchableLocSheet sheet : locProvider.getSearchableSheets(context))
            {
                for (String k : method.search(sheet))
                {
                    keySheets.put(k, sheet);
                }
            }
            
            Set<String> keys = new HashSet<String>();
            for (Map.Entry<String,SearchableLocSheet> e : keySheets.entrySet())
            {
                // A key is kept only when isIncluded returns false, so the condition describes the
                // keys to leave out.
                if (!ignoreKeys.isIncluded(e.getKey(), e.getValue()))
                {
                    keys.add(e.getKey());
                }
            }
            return keys;
        }
    }
    
    
    @Override
    @Deprecated
    public Collection<String> findEmptyLocalizationKeys(Domain domain, LocaleInformation locale,
                                                        LocaleInformation leadLocale,
                                                        String searchedKey, String searchedValue,
                                                        boolean emptyValuesOnly)
    {
        // Deprecated form: builds the context from domain and locale and searches without an
        // ignore condition.
        return findEmptyLocalizationKeys(LocalizationContext.create(domain, locale), leadLocale,
                                         searchedKey, searchedValue,
                                         emptyValuesOnly, null);
    }
    
    @Override
    public Collection<String> findEmptyLocalizationKeys(LocalizationContext context,
                                                        LocaleInformation leadLocale,
                                                        String searchedKey, String searchedValue,
                                                        boolean emptyValuesOnly)
    {
        // Forwards with a null ignoreKeys, so no key is filtered out.
        return findEmptyLocalizationKeys(context, leadLocale,
                                         searchedKey, searchedValue,
                                         emptyValuesOnly, null);
    }
    
    @Override
    public Collection<String> findEmptyLocalizationKeys(LocalizationContext context,
                                                        LocaleInformation leadLocale,
                                                        String searchedKey, String searchedValue,
                                                        boolean emptyValuesOnly,
                                                        LocalizationKeyCondition ignoreKeys)
    {
        // When only missing values are wanted and both locales are the same, nothing can be
        // missing; the returned empty set is immutable.
        if (emptyValuesOnly && leadLocale.equals(context.getLocale()))
        {
            return Collections.<String>emptySet();
        }
        // Keys that exist in the lead locale, searched in a copy of the context switched to that
        // locale.
        Collection<String> keys = findLocalizationKeys(LocalizationContext.create(context, leadLocale),
                                                       searchedKey, searchedValue, ignoreKeys);
        // Keys that already exist in the selected context locale, found with the same criteria and
        // condition.
        Collection<String> existing = findLocalizationKeys(context, searchedKey, searchedValue, ignoreKeys);
        
        // With lead keys {a,b,c} and context keys {b}, emptyValuesOnly gives {a,c}, the keys not
        // yet set in the context locale; otherwise the union {a,b,c} is returned, plus any keys
        // found only in the context.
        if (emptyValuesOnly)
        {
            keys.removeAll(existing);
        }
        else
        {
            keys.addAll(existing);
        }
        return keys;
    }
}
