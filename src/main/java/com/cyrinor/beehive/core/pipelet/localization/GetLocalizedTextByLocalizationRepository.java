package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationQueryMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationSearchResult;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Collection;

import javax.inject.Inject;

/**
 * This pipelet returns localization texts of a localization context matching
 * the values 'SearchedKey', 'SearchedValue' and 'SearchType'. Keys matching the
 * 'ManagementLocalizationKeyFilter' named object of the context's application type
 * are passed to the search as keys to ignore.
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Input:</B>
 * <DD><I>parameter name</I>:&nbsp;'Locale' <I>value type</I>:&nbsp;LocaleInformation
 * <DD><I>parameter name</I>:&nbsp;'SearchedKey' <I>value type</I>:&nbsp;String
 * <DD><I>parameter name</I>:&nbsp;'SearchedValue' <I>value type</I>:&nbsp;String
 * <DD><I>parameter name</I>:&nbsp;'SearchType' <I>value type</I>:&nbsp;String
 * <DD><I>parameter name</I>:&nbsp;'LocalizationContext' <I>value type</I>:&nbsp;LocalizationContext
 * </DL>
 *
 * <DL>
 * <DT><B>Pipeline Dictionary Output:</B>
 * <DD><I>parameter name</I>:&nbsp;'LocalizationTexts' <I>value type</I>:&nbsp;Iterator&lt;LocalizationSearchResult&gt;
 * </DL>
 */
public class GetLocalizedTextByLocalizationRepository extends Pipelet
{
    /** Name of the application type's named object holding the keys to ignore */
    public static final String MANAGEMENT_LOCALIZATION_KEY_FILTER = "ManagementLocalizationKeyFilter";

    // //////////////////////////////////////////////////////
    // Input parameter:

    /** <tt>LocaleInformation</tt> */
    public static final String DN_LOCALE = "Locale";
    /** <tt>String</tt> the key to search for. */
    public static final String DN_SEARCHED_KEY = "SearchedKey";
    /**
     * <tt>String</tt> the value to search for.
     */
    public static final String DN_SEARCHED_VALUE = "SearchedValue";
    /**
     * <tt>String</tt> the search type. The value "EMPTY" searches for
     * empty localizations.
     */
    public static final String DN_SEARCH_TYPE = "SearchType";
    /** <tt>Iterator&lt;LocalizationSearchResult&gt;</tt> */
    public static final String DN_LOCALIZATION_TEXTS = "LocalizationTexts";


    /**
     * Mandatory input; its application type supplies the key filter and execute throws when it is
     * absent.
     */
    public static final String DN_LOCALIZATION_CONTEXT = "LocalizationContext";

    @Inject
    private LocaleMgr localeMgr;

    @Inject
    private LocalizationQueryMgr localizationQueryMgr;


    public GetLocalizedTextByLocalizationRepository()
    {
    }

    // --------------------------------------------------------------------------------------------------
    // PIPELET IMPLEMENTATION
    // --------------------------------------------------------------------------------------------------

    /**
     * @param dict the PipelineDictionary
     * @throws PipeletExecutionException
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {

        LocalizationContext localizationContext =  (LocalizationContext)dict.get(DN_LOCALIZATION_CONTEXT);
        // check input
        if (null == localizationContext)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter '" + DN_LOCALIZATION_CONTEXT +
                "' not available in pipeline dictionary.");
        }

        // Locale must be present; the query itself receives the lead locale from LocaleMgr.
        LocaleInformation locale = (LocaleInformation) dict.get(DN_LOCALE);

        // check input
        if ( null == locale )
        {
            throw new PipeletExecutionException( "Mandatory input parameter '" +
                DN_LOCALE + "' not available in pipeline dictionary." );
        }

        // Search type, value and key are optional and passed on as read, including null.
        String searchType = (String) dict.get(DN_SEARCH_TYPE);
        String searchedValue = (String) dict.get(DN_SEARCHED_VALUE);
        String searchedKey = (String) dict.get(DN_SEARCHED_KEY);

        LocaleInformation leadLocale = this.localeMgr.getLeadLocale();
        // The named object must be a LocalizationKeyCondition, or the cast fails. If the
        // application type has none registered, null is passed to the search.
        LocalizationKeyCondition ignoreKeys = (LocalizationKeyCondition)localizationContext.getApplicationType().getNamedObject(MANAGEMENT_LOCALIZATION_KEY_FILTER);
        // Only a SearchType equal to "EMPTY", ignoring case, requests empty localizations. Null or
        // any other value gives a normal search.
        Collection<LocalizationSearchResult> localizationTexts =
            this.localizationQueryMgr.findLocalization(
                localizationContext, leadLocale, searchedKey, searchedValue,
                (searchType != null && searchType.equalsIgnoreCase ("EMPTY")), ignoreKeys);

        // Exposed as a single-pass iterator. Connector 1 is returned even when nothing matched.
        dict.put(DN_LOCALIZATION_TEXTS, localizationTexts.iterator());

        return 1;
    }
}
