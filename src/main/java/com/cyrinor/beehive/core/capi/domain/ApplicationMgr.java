package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.util.Collection;
import java.util.TimeZone;

/**
 * The {@link ApplicationMgr} handles applications.
 */
public interface ApplicationMgr extends Manager
{
    /**
     * Name under which this manager is looked up in the registry.
     */
    public static final String REGISTRY_NAME = "ApplicationMgr";

    /**
     * Creates an Application with the given Parameters.
     * 
     * @param site
     * @param cmDomain
     * @param app
     * @deprecated Use createApplication with uuid instead.
     */
    @Deprecated
    public Application createApplication(Domain site, Domain cmDomain, App app);
    
    /**
     * Overload named by the deprecated three-argument form as its replacement. The caller supplies
     * the UUID of the new application.
     */
    public Application createApplication(Domain site, Domain cmDomain, App app, String uuid);
    
    /**
     * Also sets the display name and description when the application is created.
     */
    public Application createApplication(Domain site, Domain cmDomain, App app, 
                    String displayName, String description, String uuid);
    
    /**
     * Adds the default time zone to the arguments of the previous overload.
     */
    public Application createApplication(Domain site, Domain cmDomain, App app, 
                    String displayName, String description, String uuid, TimeZone defaultTimeZone);
    
    /**
     * removeApplication
     * removes the given application from runtime
     */
    public void removeApplication(Application application);

    /**
     * @param guid
     * @return retrieves the application by its GUID
     */
    public Application getApplicationByUUID(String guid);
    
    /**
     * @param site the application site
     * @param urlIdentifier
     * @return the application for specified site and url identifier
     */
    public Application getApplicationByUrlID(Domain site, String urlIdentifier);
    
    /**
     * @param site
     * @return retrieves all applications of the given site
     */
    public Collection<Application> getApplications(Domain site);

    /**
     * returns all applications
     * @return a collection of all applications
     */
    public Collection<Application> getAllApplications();
    
    /**
     * @param application
     * @return retrieves all supported languages for an application
     */
    public Collection<LocaleInformation> getLocales(Application application);
    
    /**
     * @param application
     * @return retrieves all supported currencies for an application
     */
    public Collection<Currency> getCurrencies(Application application);
    
    /**
     * @param application
     * @return the default language of the given application
     */
    public LocaleInformation getDefaultLocale(Application application);
    
    /**
     * @param application
     * @return the default currency of the given application
     */
    public Currency getDefaultCurrency(Application application);

    /**
     * Return <code>true</code>, if the locale is in the locale-list of the given application.
     *
     * @param application  the application to check
     * @param locale       the locale to check
     * @return <code>true</code>, if the locale is in the locale-list of the given application.
     */
    public boolean isLocalePermitted(Application application, LocaleInformation locale);

    /**
     * Return <code>true</code>, if the locale is in the locale-list of the given application.
     *
     * @param application  the application to check
     * @param localeID     the ID of the locale to check
     * @return <code>true</code>, if the locale is in the locale-list of the given application.
     */
    public boolean isLocalePermitted(Application application, String localeID);

    /**
     * Return <code>true</code>, if the currency is in the applications currency-list.
     *
     * @param application   the application to check
     * @param currency      the currency to check
     * @return <code>true</code>, if the currency is in the applications currency-list
     */
    public boolean isCurrencyPermitted(Application application, Currency currency);

    /**
     * Return <code>true</code>, if the currency is in the applications currency-list.
     *
     * @param application   the application to check
     * @param currencyID    the ID of the currency to check
     * @return <code>true</code>, if the currency is in the applications currency-list
     */
    public boolean isCurrencyPermitted(Application application, String currencyID);
    
    /**
     * Selects applications by their application type instead of by site as getApplications(Domain)
     * does.
     */
    public Collection<Application> getApplicationsByType(ApplicationType type);
}
