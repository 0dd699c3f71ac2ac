package com.cyrinor.beehive.core.dbinit.preparer.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.inject.Inject;

/**
 * Sets the default locale, locales, default currency and currencies of applications.
 * The values are read from a .properties file.
 *
 */
public class UpdateApplicationLocaleAndCurrencyPreparer extends Preparer
{

    /** specification of the application properties */
    private String applicationPropertySpec;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private ApplicationMgr applicationMgr;
    
    @Inject
    private LocaleMgr localeMgr;

    /**
     * Reads the application property file specification from the first parameter.
     *
     * @return boolean indicating the result of the parameter validation test.
     */
    @Override
    public boolean checkParameters()
    {
        // application property file is defined as the first argument. Thus, we have to check, if that argument exists.
        if (getNumberOfParameters() < 1)
        {
            // Extra parameters are accepted and ignored; only the first is read.
            Logger.error(this,"Invalid amount of parameters. Expect 1, got {}", getNumberOfParameters());
            return false;
        }
        this.applicationPropertySpec = getParameter(0);
        Logger.debug(this,"Parameter for UpdateApplicationPreparer found.");
        return true;
    }

    @Override
    public boolean prepare()
    {
        // load the application property file
        ResourceBundle applicationSpec = null;

        // A null bundle makes the step fail before any application is touched.
        if ((applicationSpec = this.getResourceBundle(this.applicationPropertySpec)) == null)
        {
            // after an error the prepare step returns without success
            return false;
        }

        // update application properties
        updateApplication(applicationSpec);

        return true;
    }

    /**
     * Update Application properties
     *
     * @param applicationSpec the application property file
     * @throws SystemException
     */
    private void updateApplication(ResourceBundle applicationSpec) throws SystemException
    {
        // Keys have the form Application.<i><suffix>, e.g. Application.1.Site,
        // Application.1.UrlIdentifier, Application.2.Locales.
        String kApplication = "Application.";
        String kSite = ".Site";
        String kUrlIdentifier = ".UrlIdentifier";
        String kDefaultLocale = ".DefaultLocale";
        String kLocales = ".Locales";
        String kDefaultCurrency = ".DefaultCurrency";
        String kCurrencies = ".Currencies";

        // No upper bound. The loop ends at the first i lacking Site or UrlIdentifier, so numbering
        // must start at 1 with no gaps. With only Application.1 and Application.3, just entry 1 is
        // processed.
        initLoop: for (int i = 1; ; i++)
        {
            // initialize identifying variables
            String siteName = null;
            String urlIdentifier = null;
            String defaultLocale = null;
            String locales = null;
            String defaultCurrency = null;
            String currencies = null;

            // loop through all numbered application entries in the property file
            try
            {
                // A missing Site or UrlIdentifier ends the whole loop rather than skipping this
                // entry. Both values are trimmed.
                siteName = applicationSpec.getString(kApplication + i + kSite).trim();
                urlIdentifier = applicationSpec.getString(kApplication + i + kUrlIdentifier).trim();
            }
            catch (MissingResourceException mre)
            {
                // there is no entry to handle (any further)
                break initLoop; // exit loop
            }

            try
            {
                // get required application data
                urlIdentifier = applicationSpec.getString(kApplication + i + kUrlIdentifier).trim();
            }
            catch (MissingResourceException mre)
            {
                // there is no entry with such an ID. So we skip this entry and signal a configuration error.
                Logger.error(this,"Missing property '{}' for application '{}'. Skip it.", mre.getKey(), siteName);
                continue initLoop; // go to the next i
            }

            // get optional data with default value null
            try
            {
                // Optional values stay null when absent, and a null value leaves that application
                // property unchanged.
                defaultLocale = applicationSpec.getString(kApplication + i + kDefaultLocale).trim();
            }
            catch (MissingResourceException mre)
            {
                Logger.debug(this,"Property '{}' for channel '{}' not defined. Continue...", mre.getKey(), siteName);
            }

            try
            {
                locales = applicationSpec.getString(kApplication + i + kLocales).trim();
            }
            catch (MissingResourceException mre)
            {
                Logger.debug(this,"Property '{}' for channel '{}' not defined. Continue...", mre.getKey(), siteName);
            }

            // get optional data with default value null
            try
            {
                defaultCurrency = applicationSpec.getString(kApplication + i + kDefaultCurrency).trim();
            }
            catch (MissingResourceException mre)
            {
                Logger.debug(this,"Property '{}' for channel '{}' not defined. Continue...", mre.getKey(), siteName);
            }

            try
            {
                currencies = applicationSpec.getString(kApplication + i + kCurrencies).trim();
            }
            catch (MissingResourceException mre)
            {
                Logger.debug(this,"Property '{}' for channel '{}' not defined. Continue...", mre.getKey(), siteName);
            }

            // check if such a site domain exists
            Domain site = domainMgr.getDomainByName(siteName);
            // An unknown site or application is only logged, and processing moves on to the next
            // i.
            if (site == null)
            {
                // there is no site to update the application of
                Logger.error(this,"Site '{}' not found. Ignore...", siteName);
                continue;
            }
            
            Application application = applicationMgr.getApplicationByUrlID(site, urlIdentifier);
            
            if(application != null)
            {
                if(defaultLocale != null)
                {
                    // An unknown default locale is not set, so the application keeps its previous
                    // default.
                    if(validateLocale(defaultLocale))
                    {
                        application.setDefaultLocale(defaultLocale);
                    }
                    else 
                    {
                        Logger.warn(this,"Specified default locale '{}' not exists for application with UrlIdentifier '{}' of channel '{}'.",
                                         defaultLocale, urlIdentifier, siteName);
                    }
                }
                
                if(defaultCurrency != null)
                {
                    // The currency is stored as given after trimming, without checking it against
                    // any known list.
                    application.setDefaultCurrency(defaultCurrency);
                }
                
                // Example: " en_US, de_DE ,xx" gives {"en_US","de_DE"} if only those two are known
                // to the locale manager. The set replaces the current locales; if no element is
                // valid, an empty set is stored.
                if(locales != null)
                {
                    // The HashSet drops duplicate IDs and keeps no order.
                    Set<String> sLocales = new HashSet<String>();
                    String[] aLocales = locales.split(",");
                    for(int j=0; j<aLocales.length; j++)
                    {
                        String localeElement = aLocales[j];
                        localeElement = localeElement.trim();
                        if(validateLocale(localeElement))
                            sLocales.add(localeElement);
                        else
                        {
                            Logger.warn(this,"Specified locale '{}' not exists for application with UrlIdentifier '{}' of channel '{}'.",
                                             localeElement, urlIdentifier, siteName);
                        }
                    }
                    application.setLocales(sLocales);
                }
                
                if(currencies != null)
                {
                    // Elements are only trimmed, not validated, and the resulting set replaces the
                    // current currencies.
                    Set<String> sCurrencies = new HashSet<String>();
                    String[] aLocales = currencies.split(",");
                    for(int j=0; j<aLocales.length; j++)
                    {
                        String element = aLocales[j];
                        element = element.trim();
                        sCurrencies.add(element);
                    }
                    application.setCurrencies(sCurrencies);
                }
            }
            else
                Logger.error(this,"Application with UrlIdentifier '{}' for channel '{}' not found.", urlIdentifier, siteName);

        } // initLoop
    }

    /**
     * @param defaultLocale the locale ID to check
     * @return true if the locale is known to the locale manager
     */
    private boolean validateLocale(String defaultLocale)
    {
        // A locale counts as valid when the locale manager returns information for the ID exactly
        // as passed.
        LocaleInformation locale = localeMgr.getLocaleBy(defaultLocale);
        if(locale == null)
            return false;
        return true;
    }
}
