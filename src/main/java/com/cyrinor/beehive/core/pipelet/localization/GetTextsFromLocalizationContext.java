package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSearchResult;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

/**
 * Simple action to search the localization texts of a given localization context.
 * <p>
 * Input dictionary values: LocalizationContext LocalizationContext, mandatory input
 *  parameter Locale Locale, mandatory input parameter SearchedKey String, optional
 *  SearchedValue String, optional SearchType String, optional, the value "EMPTY"
 *  (ignoring case) switches the search type flag of the query. The query is executed
 *  with the lead locale.
 * <p>
 * Output dictionary values: LocalizationTexts iterator of the found localization
 *  search results
 *
 */
public class GetTextsFromLocalizationContext extends Pipelet
{

    /**
     * dictionary name - input - searched localization key
     */
    public static final String DN_SEARCHED_KEY = "SearchedKey";

    /**
     * dictionary name - input - searched localization value
     */
    public static final String DN_SEARCHED_VALUE = "SearchedValue";

    /**
     * dictionary name - input - search type
     */
    public static final String DN_SEARCH_TYPE = "SearchType";

    /**
     * dictionary name - input - LocalizationContext
     */
    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext";

    /**
     * dictionary name - input - Locale
     */
    public static final String DN_LOCALE = "Locale";

    /**
     * dictionary name - output - LocalizationTexts
     */
    public static final String DN_LOCALIZATION_TEXTS = "LocalizationTexts";

    /**
     * Pipelet execution method.
     *
     * @param dict input parameters, dictionary containing the input parameter: "LocalizationContext", "Locale", "SearchedKey", "SearchedValue", "SearchType".
     * @return the status code
     * @throws PipeletExecutionException
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // SearchedKey, SearchedValue and SearchType are optional; a missing key or value is passed
        // to the query as null.
        final String searchedKey = (String) dict.get(DN_SEARCHED_KEY);
        final String searchedValue = (String) dict.get(DN_SEARCHED_VALUE);
        final String searchType = (String) dict.get(DN_SEARCH_TYPE);
        final LocalizationContext localizationContext = (LocalizationContext) dict.get(DN_LOCALIZATION_CONTEXT);
        if (null == localizationContext)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOCALIZATION_CONTEXT
                            + "' not available in pipeline dictionary.");
        }

        final LocaleInformation locale = (LocaleInformation) dict.get(DN_LOCALE);
        if (null == locale)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOCALE
                            + "' not available in pipeline dictionary.");
        }

        final LocaleMgr locMgr = NamingMgr.getManager(LocaleMgr.class);
        // The query runs with the lead locale from the locale manager, not with the Locale taken
        // from the dictionary.
        final LocaleInformation leadLocale = locMgr.getLeadLocale();

        // execute query
        final LocalizationQueryMgr queryMgr = NamingMgr.getManager(LocalizationQueryMgr.class);
        // The last flag is true only when SearchType equals "EMPTY" ignoring case. For example,
        // "empty" gives true, while null, "EMPTY " with a trailing space, or any other text gives
        // false.
        final Collection<LocalizationSearchResult> localizationTexts =
            queryMgr.findLocalization(
                localizationContext,
                leadLocale,
                searchedKey,
                searchedValue,
                (searchType != null) && (searchType.equalsIgnoreCase("EMPTY")));

        // The result is stored as an iterator, so later pipeline steps can walk the results only
        // once.
        dict.put(DN_LOCALIZATION_TEXTS, localizationTexts.iterator());

        // 1 is the only status this pipelet returns; missing mandatory inputs throw instead.
        return 1;
    }
}
