package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSearchResult;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

import javax.inject.Inject;

/**
 * DetermineLocalizedTextByLocale
 * 
 * @pipelet com.cyrinor.beehive.core.pipelet.localization.DetermineLocalizedTextByLocale
 */
public class DetermineLocalizedTextByLocale extends Pipelet {

    @Inject
    private LocalizationQueryMgr localizationQueryMgr;

    @Inject
    private LocaleMgr localeMgr;

    /**
     * Id for mandatory output parameter containing result iterator.
     */
    public static final String DN_LOCALIZATION_TEXTS = "LocalizationTexts";

    /**
     * Id for input parameter contains optional key to search.
     */
    public static final String DN_SEARCHED_KEY = "SearchedKey";

    /**
     * Id for input parameter contains optional value to search.
     */
    public static final String DN_SEARCHED_VALUE = "SearchedValue";

    /**
     * Id for input parameter contains optional type to search. EMPTY means only results with empty values are 
     * returned, others are interpreted as distinct value patterns that may occur anywhere within the localization value.
     */
    public static final String DN_SEARCH_TYPE = "SearchType";

    /**
     * Id for mandatory input parameter contains relevant localization context.
     */
    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext";

    /**
     * LocalizationContext is mandatory. Key, value and search type are optional and are passed to
     * the query as null when absent.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        LocalizationContext localizationContext = (LocalizationContext) dict.get(DN_LOCALIZATION_CONTEXT);
        if (null == localizationContext) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_LOCALIZATION_CONTEXT + "' not available in pipeline dictionary.");
        }

        // Only SearchType "EMPTY", in any letter case, sets the empty-values flag. Null or any
        // other value leaves it false.
        String searchType = (String) dict.get(DN_SEARCH_TYPE);
        String searchedValue = (String) dict.get(DN_SEARCHED_VALUE);
        String searchedKey = (String) dict.get(DN_SEARCHED_KEY);
        // The search is made relative to the system lead locale, not to a locale taken from the
        // dictionary.
        LocaleInformation leadLocale = localeMgr.getLeadLocale();

        // lookup result set
        Collection<LocalizationSearchResult> localizationTexts = localizationQueryMgr.findLocalization(localizationContext, 
                leadLocale, 
                searchedKey, 
                searchedValue, 
                searchType == null ? false : searchType.equalsIgnoreCase("EMPTY"));
        // The result is exposed as an iterator, so consumers can traverse it only once.
        dict.put(DN_LOCALIZATION_TEXTS, localizationTexts.iterator());

        return PIPELET_NEXT;
    }
}
