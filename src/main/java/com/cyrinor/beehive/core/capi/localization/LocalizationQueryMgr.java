package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;

import java.util.Collection;

/**
 * The LocalizationQueryMgr Persistent Manager provides a database view
 * for a given context. This query mgr is intended to serve for searching in
 * the many text keys in the framework.
 *
 */

public interface LocalizationQueryMgr extends Manager
{
    /**
     * The name used reference the Localization Query service in the system registry
     */
    public static final String REGISTRY_NAME = "LocalizationQueryMgr";

    /**
     * Searches all domains for resources in the given locale. Checks the keys and retrieved values
     * to determine whether one of them match the given pattern. The pattern can contain '*' wildcards which
     * can be used as prefix and postfix. They will be matched to the pattern then. The pattern is case
     * insensitive.<br>
     * The collection returned contains LocalizationSearchResult objects. The LocalizationSearchResult object
     * contains 3 values<br>
     * 1. The key of the result.<br>
     * 2. The value of the resource in the cartridge resource bundles.<br>
     * 3. The value of the resource in the domain resources.<br>
     * @param keyPattern  The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param valuePattern The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param context Information about domain and locale and additional search conditions.
     * @return The key-value resource pairs found. Never null.
     * @deprecated Use findLocalization(LocalizationContext, String, String)
     */
    @Deprecated
    Collection<LocalizationSearchResult> findLocalization(Domain domain, LocaleInformation searchLocale,
                                                          String keyPattern, String valuePattern);

    /**
     * Searches all domains for resources in the given locale. Checks the keys and retrieved values
     * to determine whether one of them match the given pattern. The pattern can contain '*' wildcards which
     * can be used as prefix and postfix. They will be matched to the pattern then. The pattern is case
     * insensitive.<br>
     * The collection returned contains LocalizationSearchResult objects. The LocalizationSearchResult object
     * contains 3 values<br>
     * 1. The key of the result.<br>
     * 2. The value of the resource in the cartridge resource bundles.<br>
     * 3. The value of the resource in the domain resources.<br>
     * @param keyPattern  The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param valuePattern The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param context Information about domain and locale and additional search conditions.
     * @return The key-value resource pairs found. Never null.
     */
    Collection<LocalizationSearchResult> findLocalization(LocalizationContext context,
                                                          String keyPattern,
                                                          String valuePattern);

    /**
     * Searches all domains for resources in the given locale. Checks the keys and retrieved values
     * to determine whether one of them match the given pattern. The pattern can contain '*' wildcards which
     * can be used as prefix and postfix. They will be matched to the pattern then. The pattern is case
     * insensitive.<br>
     * The collection returned contains LocalizationSearchResult objects. The LocalizationSearchResult object
     * contains 3 values<br>
     * 1. The key of the result.<br>
     * 2. The value of the resource in the cartridge resource bundles.<br>
     * 3. The value of the resource in the domain resources.<br>
     * This method can search for missing or empty values. In this case the returned
     * values will only contain the key.If a search pattern has to be taken into account and the
     * conditionFlags parameter has SHOW_MISSING or SHOW_EMPTY the wildcard filters will be ignored.
     * A value can be missing in a single LocalizationRepository (default realisation or project realisation)
     * or in an empty string in a resource bundle. For this a search between appropriate resources in
     * one locale will be performed. This also can be done for output values. OR logic will be used in this case.
     * If a combination of conditions is needed a custom search has to be used.
     * 
     * @param keyPattern  The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param valuePattern The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param context Information about domain and locale and additional search conditions.
     * @param condition which could control the search.
     * @return The key-value resource pairs found. Never null.
     */
    Collection<LocalizationSearchResult> findLocalization(LocalizationContext context,
                                                          String keyPattern,
                                                          String valuePattern,
                                                          LocalizationKeyCondition condition);

    /**
     * Searches all domains for resources in the given locale. Checks the keys and retrieved values
     * to determine whether one of them match the given pattern. The pattern can contain '*' wildcards which
     * can be used as prefix and postfix. If exactMatching is set the wildcards are ignored and the <code>pattern</code>
     * has to matched exactly (so a difference between upper and lower case value of the string also matters then). <br>
     * The collection returned contains the keys of the found resources matching the pattern. If a resources key matches
     * in multiple domains, the first found resource is returned
     *
     * @param keyPattern  The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param valuePattern The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param exactMatching  whether the search pattern has to match the values exactly (upper/lower case difference matters then) or
     * uses the wildcard search without case distinction.
     * @param context Information about domain, locale and additional search conditions.
     *
     * @return The key-value resource pairs found. Never null.
     * @deprecated Use findLocalization(LocalizationContext, LocaleInformation, String, String, boolean)
     */
    @Deprecated
    Collection<LocalizationSearchResult> findLocalization(Domain domain, LocaleInformation searchLocale,
                                                          LocaleInformation topFallBackLocale, String keyPattern,
                                                          String valuePattern, boolean exactMatching);

    /**
     * Searches all domains for resources in the given locale. Checks the keys and retrieved values
     * to determine whether one of them match the given pattern. The pattern can contain '*' wildcards which
     * can be used as prefix and postfix. If exactMatching is set the wildcards are ignored and the <code>pattern</code>
     * has to matched exactly (so a difference between upper and lower case value of the string also matters then). <br>
     * The collection returned contains LocalizationSearchResult objects. The LocalizationSearchResult object
     * contains 3 values<br>
     * 1. The key of the result.<br>
     * 2. The value of the resource in the cartridge resource bundles.<br>
     * 3. The value of the resource in the domain resources.<br>
     *
     * @param keyPattern  The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param valuePattern The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param exactMatching  whether the search pattern has to match the values exactly (upper/lower case difference matters then) or
     * uses the wildcard search without case distinction.
     * @param context Information about domain, locale and additional search conditions.
     * @return The key-value resource pairs found. Never null.
     */
    Collection<LocalizationSearchResult> findLocalization(LocalizationContext context,
                                                          LocaleInformation topFallBackLocale,
                                                          String keyPattern,
                                                          String valuePattern,
                                                          boolean exactMatching);

    /**
     * Searches all domains for resources in the given locale. Checks the keys and retrieved values
     * to determine whether one of them match the given pattern. The pattern can contain '*' wildcards which
     * can be used as prefix and postfix. If exactMatching is set the wildcards are ignored and the <code>pattern</code>
     * has to matched exactly (so a difference between upper and lower case value of the string also matters then). <br>
     * The collection returned contains LocalizationSearchResult objects. The LocalizationSearchResult object
     * contains 3 values<br>
     * 1. The key of the result.<br>
     * 2. The value of the resource in the cartridge resource bundles.<br>
     * 3. The value of the resource in the domain resources.<br>
     * If the result set has to be filtered it is possible to pass a container of <code>String</code> keys 
     * which can be found. If the parameter <code>lookupKeys</code> is <code>null</code> or has a size of
     * <code>0</code> no filtering is done.
     * 
     * @param keyPattern  The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param valuePattern The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param exactMatching  whether the search pattern has to match the values exactly (upper/lower case difference matters then) or
     * uses the wildcard search without case distinction.
     * @param context Information about domain, locale and additional search conditions.
     * @param condition which could control the search.
     * 
     * @return The key-value resource pairs found. Never null.
     */
    Collection<LocalizationSearchResult> findLocalization(LocalizationContext context,
                                                          LocaleInformation topFallBackLocale,
                                                          String keyPattern,
                                                          String valuePattern,
                                                          boolean exactMatching,
                                                          LocalizationKeyCondition condition);

    /**
     * Searches for keys with empty values in the given locale (no fallback locale is searched to
     * retrieve a value). Checks the retrieved values
     * to determine whether one of them match the given pattern. The pattern can contain '*' wildcards which
     * can be used as prefix and postfix. They will be matched to the pattern then (also for the keys!). The pattern is case
     * insensitive.<br>
     * The collection returned contains the keys of the empty values found.
     *
     * @param pattern  The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param context Information about domain and locale.
     * @return The keys with empty values found. Never null.
     * @deprecated Use findEmptyLocalizationKeys(LocalizationContext, LocaleInformation, String, String, boolean)
     */
    @Deprecated
    Collection<String> findEmptyLocalizationKeys(Domain domain, LocaleInformation searchLocale,
                                                 LocaleInformation topFallBackLocale, String keyPattern,
                                                 String valuePattern, boolean exactMatching);

    /**
     * Searches for keys with empty values in the given locale (no fallback locale is searched to
     * retrieve a value). Checks the retrieved values
     * to determine whether one of them match the given pattern. The pattern can contain '*' wildcards which
     * can be used as prefix and postfix. They will be matched to the pattern then (also for the keys!). The pattern is case
     * insensitive.<br>
     * The collection returned contains the keys of the empty values found.
     *
     * @param pattern  The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param context Information about domain and locale.
     * @return The keys with empty values found. Never null.
     */
    Collection<String> findEmptyLocalizationKeys(LocalizationContext context,
                                                 LocaleInformation topFallBackLocale,
                                                 String keyPattern,
                                                 String valuePattern,
                                                 boolean exactMatching);

    /**
     * Searches for keys with empty values in the given locale (no fallback locale is searched to
     * retrieve a value). Checks the retrieved values
     * to determine whether one of them match the given pattern. The pattern can contain '*' wildcards which
     * can be used as prefix and postfix. They will be matched to the pattern then (also for the keys!). The pattern is case
     * insensitive.<br>
     * The collection returned contains the keys of the empty values found.
     * If the result set has to be filtered it is possible to pass a container of <code>String</code> keys
     * which can be found. If the parameter <code>filterKeys</code> is <code>null</code> or has a size of
     * <code>0</code> no filtering is done.
     *
     * @param pattern  The pattern to search for. Can have '*' wildcards as prefix and/or postfix if one of these values match.
     * @param context Information about domain and locale and additional search conditions.
     * @return The keys with empty values found. Never null.
     */
    Collection<String> findEmptyLocalizationKeys(LocalizationContext context,
                                                 LocaleInformation topFallBackLocale,
                                                 String keyPattern,
                                                 String valuePattern,
                                                 boolean exactMatching,
                                                 LocalizationKeyCondition condition);



}
