package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Updates the application, source is the pipeline dictionary.
 */
public class UpdateApplication extends Pipelet
{
    // Dictionary names - input
    /** dictionary name for required parameter */
    public static final String DN_APPLICATION = "Application";
    /** dictionary name for optional parameter */
    public static final String DN_URL_IDENTIFIER = "UrlIdentifier";
    /** dictionary name for optional parameter */
    public static final String DN_ENABLED = "Enabled";
    /** dictionary name for optional parameter */
    public static final String DN_DEFAULT = "Default";
    /** dictionary name for optional parameter */
    public static final String DN_DISPLAY_NAME = "DisplayName";
    /** dictionary name for optional parameter */
    public static final String DN_DESCRIPTION = "Description";
    /** dictionary name for optional parameter */
    public static final String DN_LOCALE = "Locale";
    /** dictionary name for optional parameter */
    public static final String DN_LEAD_LOCALE = "LeadLocale";
    /** dictionary name for optional parameter */
    public static final String DN_DEFAULT_CURRENCY_MNEMONIC = "DefaultCurrencyMnemonic";
    /** dictionary name for optional parameter */
    public static final String DN_CURRENCY_MNEMONICS = "CurrencyMnemonics";
    /** dictionary name for optional parameter */
    public static final String DN_DEFAULT_LOCALE_ID = "DefaultLocaleID";
    /** dictionary name for optional parameter */
    public static final String DN_LOCALE_IDS = "LocaleIDs";
    /** dictionary name for optional parameter */
    public static final String DN_TIME_ZONE_ID = "TimeZoneID";
    
    @Inject private LocaleMgr localeMgr;
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException 
    {
        // Read all parameters, first the required ones.
        Application application = dict.getRequired(DN_APPLICATION);
        // Get the application's default locale for the fallback locale
        String applicationDefaultLocale = StringUtils.trimToEmpty(application.getDefaultLocale());
        
        // The lead locale falls back to the locale named by the application's current default
        // locale. This is read before setDefaultLocale below replaces that default. A null default
        // is looked up as an empty ID instead of null.
        LocaleInformation leadLocale = dict.getOptional(DN_LEAD_LOCALE, localeMgr.getLocaleBy(applicationDefaultLocale));
        // Without an explicit Locale, the display name and description are written in the lead
        // locale.
        LocaleInformation locale = dict.getOptional(DN_LOCALE, leadLocale);

        if (locale != null)
        {
            String description = (String) dict.getOptional(DN_DESCRIPTION);
            if (description != null)
            {
                // The lead-locale copy below only fills a gap and never overwrites. When locale
                // equals leadLocale, the value was just set, so the check fails.
                application.setDescription(description, locale);
                // also set the description in lead locale, but only if there is no existing
                // description present in the lead locale
                if (leadLocale != null && application.getDescription(leadLocale) == null)
                {
                    application.setDescription(description, leadLocale);
                }
            }

            String displayName = (String) dict.getOptional(DN_DISPLAY_NAME);
            if (displayName != null)
            {
                application.setDisplayName(displayName, locale);
                // also set the display name in lead locale, but only if there is no existing
                // display name present in the lead locale
                if (leadLocale != null && application.getDisplayName(leadLocale) == null)
                {
                    application.setDisplayName(displayName, leadLocale);
                }
            }
        }

        // Enabled is written on every call. An absent Enabled disables the application.
        Boolean enabled = dict.getOptional(DN_ENABLED, Boolean.FALSE);
        application.setEnabled(enabled);
        
        Boolean isDefault = (Boolean)dict.getOptional(DN_DEFAULT);
        if (isDefault != null && isDefault.booleanValue())
        {
            application.getSite().setDefaultApplication(application);
            // This must follow setEnabled(enabled) above. Otherwise a missing Enabled flag would
            // leave the default application disabled.
            application.setEnabled(true); // default application must be enabled
        }
            
        String urlIdentifier = (String) dict.getOptional(DN_URL_IDENTIFIER);
        if (urlIdentifier != null)
        {
            application.setUrlIdentifier(urlIdentifier);    
        }
        
        String defaultCurrencyMnemonic = (String)dict.getOptional(DN_DEFAULT_CURRENCY_MNEMONIC);
        // The default currency is always overwritten, with null when the parameter is absent.
        application.setDefaultCurrency(defaultCurrencyMnemonic);
       
        Collection<String> currencyMnemonics = (Collection<String>)dict.getOptional(DN_CURRENCY_MNEMONICS);
        // The currency set replaces the existing currencies. It is always the given list plus the
        // default currency, with duplicates collapsed by the HashSet. If neither is given, the
        // application ends up with an empty set.
        Set<String> currencies = new HashSet<String>();
        if (currencyMnemonics != null)
        {
            currencies.addAll(currencyMnemonics);            
        }
        
        if (defaultCurrencyMnemonic != null)
        {
            currencies.add(defaultCurrencyMnemonic);
        }
        
        application.setCurrencies(currencies);        
        
        String defaultLocaleID = (String)dict.getOptional(DN_DEFAULT_LOCALE_ID);
        // The default locale is always overwritten, with null when the parameter is absent.
        application.setDefaultLocale(defaultLocaleID);
        
        Collection<String> localeIDs = (Collection<String>)dict.getOptional(DN_LOCALE_IDS);
        // The locale set replaces the existing locales. It is built like the currencies: given IDs
        // plus the default locale ID, without duplicates.
        Set<String> locales = new HashSet<String>();
        if (localeIDs != null)
        {
            locales.addAll(localeIDs);
        }
        
        if (defaultLocaleID != null)
        {
            locales.add(defaultLocaleID);
        }
        
        application.setLocales(locales);        

        String timeZoneID = (String)dict.getOptional(DN_TIME_ZONE_ID);
        if (timeZoneID != null)
        {
            // Unknown IDs are skipped because TimeZone.getTimeZone would silently return GMT for
            // them.
            if (Arrays.asList(TimeZone.getAvailableIDs()).contains(timeZoneID))
            {
                application.setDefaultTimeZone(TimeZone.getTimeZone(timeZoneID));
            }
        }
        
        // There is no error exit; every path returns 1.
        return 1;
    }
}
