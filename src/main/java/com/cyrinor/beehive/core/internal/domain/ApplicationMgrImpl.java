package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppException;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.ApplicationContextFactory;
import com.cyrinor.beehive.core.capi.domain.ApplicationLifecycleListener;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * This class manages applications.
 */
public final class ApplicationMgrImpl implements ApplicationMgr
{
    @Inject
    private ApplicationPOFactory factory;
    
    @Inject
    private LocaleMgr localeMgr;
    
    @Inject
    private CurrencyMgr currencyMgr;
    
    @Inject
    private ApplicationContextFactory applicationContextFactory;
    
    /**
     * initialize the listener.
     */
    @PostConstruct
    public void init()
    {
        factory.addObjectListener(new ApplicationPOListener());
    }
    
    /**
     * Create an application in the given site for the given app. If the given
     * site doesnt't have a default application yet, the new application will
     * automatically be set as default for the site.
     * 
     * @deprecated Pass the URL identifier explicitly using the method with the
     *             urlIdentifier parameter.
     * @param owningDomain      current domain.
     * @param site              site, to which the application should belong.
     * @param app               application, for whom this application will be created.
     * @return the new application.
     */
    @Override
    @Deprecated
    public Application createApplication(final Domain owningDomain, final Domain site, final App app)
    {
        // The URL identifier is taken from the application type when the app is one, otherwise
        // from the app ID.
        String urlIdentifier = null;
        if(app instanceof ApplicationType)
        {
            urlIdentifier = ((ApplicationTypeImpl) app).getUrlIdentifier();
        }
        else
        {
            urlIdentifier = app.getID();
        }
        
        return this.createApplication(owningDomain, site, app, urlIdentifier);
    }
    
    /**
     * Create an application in the given site for the given app. If the given
     * site doesnt't have a default application yet, the new application will
     * automatically be set as default for the site. The difference to the deprecated
     * method's signature is that the string for a unique identifier of the application
     * is given.
     * 
     * @param owningDomain          current domain.
     * @param site                  site, to which the application should belong.
     * @param app                   application, for whom this application will be created.
     * @param urlIdentifier         unique identifier required for url identification.
     * @return the new application.
     */
    @Override
    public Application createApplication(final Domain owningDomain, final Domain site, final App app, String urlIdentifier)
    {
        // Passing null for locale and currency skips them, and the time zone is stored as null.
        return this.createApplication(owningDomain, site, app, urlIdentifier, null, null, null);
    }
    
    /**
     * Create an application in the given site for the given app. If the given
     * site doesnt't have a default application yet, the new application will
     * automatically be set as default for the site. If the default locale and currency
     * is set, also the set of locales and the set of currencies will contain exactly
     * this defaults.
     * 
     * @param owningDomain                  current domain.
     * @param site                          site, to which the application should belong.
     * @param app                           application, for whom this application will be created.
     * @param defaultLocaleID               ID of the default locale
     * @param defaultCurrencyMnemonic       mnemonic of the default currency
     * @return the new application.
     */
    @Override
    public Application createApplication(final Domain owningDomain, final Domain site, final App app, String urlIdentifier, String defaultLocaleID, String defaultCurrencyMnemonic)
    {
        // Only the time zone is left null here.
        return this.createApplication(owningDomain, site, app, urlIdentifier, defaultLocaleID, defaultCurrencyMnemonic, null);
    }
    
    @Override
    public Application createApplication(final Domain owningDomain, final Domain site, final App app, String urlIdentifier, String defaultLocaleID, String defaultCurrencyMnemonic, TimeZone timeZone)
    {
        // The site must be a DomainPO, because the factory takes the persistent type; the domain
        // and app ID come from the arguments, while the URL identifier is stored as given.
        Application application = (Application) factory.create( owningDomain, 
                                                                app.getID(), 
                                                                urlIdentifier, 
                                                                true, 
                                                                (DomainPO) site);
        
        // A null or empty locale ID leaves the locale fields as the factory created them.
        // Otherwise the permitted set is replaced by exactly the default, so "en_US" gives the
        // locales {"en_US"}.
        if(defaultLocaleID != null && !defaultLocaleID.isEmpty())
        {
            application.setDefaultLocale(defaultLocaleID);
            
            Set<String> localeIDs = new HashSet<String>();
            localeIDs.add(defaultLocaleID);
            
            application.setLocales(localeIDs);
        }
        
        // Same rule as for locales: a currency such as "USD" becomes both the default and the only
        // permitted currency, and null or empty skips both.
        if(defaultCurrencyMnemonic != null && !defaultCurrencyMnemonic.isEmpty())
        {
            application.setDefaultCurrency(defaultCurrencyMnemonic);
            
            Set<String> currencyMnemonics = new HashSet<String>();
            currencyMnemonics.add(defaultCurrencyMnemonic);
            
            application.setCurrencies(currencyMnemonics);
        }
        
        // Display name and description are taken from the app in the lead locale only and stored
        // under that locale.
        LocaleInformation locale = localeMgr.getLeadLocale();
        application.setDisplayName(app.getName(locale.getJavaLocale()), locale);
        application.setDescription(app.getDescription(locale.getJavaLocale()), locale);
        
        // The time zone is stored even when null, which is what both shorter overloads pass.
        application.setDefaultTimeZone(timeZone);
        
        // set app as default, if site hasn't one yet
        if(((DomainPO) site).getDefaultApplicationIDNull())
        {
            site.setDefaultApplication(application);
        }
        
        // Only apps that implement the listener are told about the new application. The call runs
        // inside the application's forced context, and try-with-resources closes that context even
        // if the listener throws.
        if(app instanceof ApplicationLifecycleListener) 
        {
            // initialize the user context for the application
            try (ApplicationContext ctx = application.forceApplicationContext())
            {
                // inform the application(app) about the creation of the application(new instance based on the app)
                ((ApplicationLifecycleListener) app).applicationCreated(application);
            }
        }
        
        return application;
    }

    /**
     * Remove the given application from the database
     * 
     * @param application    the application to remove
     */
    @Override
    public void removeApplication(final Application application)
    {
        // The removal hook runs only while the application's app is still registered. The
        // persistent record is removed in either case.
        if(AppContextUtil.getAppByID(((ApplicationPO) application).getAppID()) != null)
        {
            try (ApplicationContext context = application.forceApplicationContext()) 
            {
                ((ApplicationTypeImpl) application.getApplicationType()).applicationRemoving(application);
            }
        }
        
        ((ApplicationPO) application).remove();
    }
    
    /**
     * Get the application by the given UUID
     * 
     * @param uuid    UUID to search with
     */
    @Override
    public Application getApplicationByUUID(final String uuid)
    {
        // The UUID is looked up as the primary key; the factory's result is cast to Application.
        return (Application) factory.getObjectByPrimaryKey(new ApplicationPOKey(uuid));
    }
    
    /**
     * Get the application of the given site that matches the given url identifier.
     * 
     * @param site             the site to search in
     * @param urlIdentifier    the url identifier of the application
     * @return the matching application of the site
     * @throws AppException
     */
    @Override
    public Application getApplicationByUrlID(final Domain site, final String urlIdentifier) throws AppException
    {
        return site.getApplication(urlIdentifier);
    }

    /**
     * Get all applications that the given domain owns
     * 
     * @param domain         the domain
     * @return               the collection with the domains applications. 
     */
    @Override
    public Collection<Application> getApplications(final Domain domain)
    {
        // Applications are selected by the UUID of the owning domain, not the site they belong to.
        return factory.getObjectsByDomainID(domain.getUUID());
    }

    /**
     * Get all applications to the given app type.
     */
    @Override
    public Collection<Application> getApplicationsByType(ApplicationType applicationType)
    {
        // Applications are matched by the type's ID, which is the app ID stored when they were
        // created.
        return factory.getObjectsByAppID(applicationType.getID());
    }
    
    /**
     * Get all applications the manager can get.
     */
    @Override
    public Collection<Application> getAllApplications()
    {
        return factory.getAllObjects();
    }
    
	@Override
	public Collection<LocaleInformation> getLocales(Application application)
	{
		// A null application gives null rather than an empty collection, so callers must check for
		// both.
		if (application == null)
		{
			return null;
		}
		
        Set<LocaleInformation> locales = new HashSet<LocaleInformation>();
        
        // IDs the locale manager cannot resolve are skipped silently, so the result can be smaller
        // than the stored set. Being a HashSet, it has no order.
        for(String localeID : application.getLocales())
        {
            LocaleInformation locale = localeMgr.getLocaleBy(localeID);
            
            if(locale != null)
            {
                locales.add(locale);
            }
        }
        
		return locales;
	}

	@Override
	public Collection<Currency> getCurrencies(Application application)
	{
		if (application == null)
		{
			return null;
		}
		
        Set<Currency> currencies = new HashSet<Currency>();
        
        // Mnemonics the currency manager cannot resolve are dropped in the same way.
        for(String currencyMnemonic : application.getCurrencies())
        {
            Currency currency = currencyMgr.getCurrency(currencyMnemonic);
            
            if(currency != null)
            {
                currencies.add(currency);
            }
        }
        
		return currencies;
	}

	@Override
	public LocaleInformation getDefaultLocale(Application application)
	{
		if (application == null)
		{
			return null;
		}
		
        String defaultLocaleID = application.getDefaultLocale();
        
        // A missing default returns null without asking the locale manager. An empty string is
        // still looked up.
        if(defaultLocaleID == null)
        {
            return null;
        }
        
		return localeMgr.getLocaleBy(defaultLocaleID);
	}

	@Override
	public Currency getDefaultCurrency(Application application)
	{
		if (application == null)
		{
			return null;
		}
		
        String defaultCurrencyMnemonic = application.getDefaultCurrency();
        
        // A missing default currency returns null without a lookup.
        if(defaultCurrencyMnemonic == null)
        {
            return null;
        }
        
		return currencyMgr.getCurrency(defaultCurrencyMnemonic);
	}

	@Override
	public boolean isLocalePermitted(Application application, LocaleInformation locale)
	{
		// Null arguments mean "not permitted" instead of throwing. The check compares the locale
		// ID with the stored IDs exactly.
		if (application == null || locale == null)
		{
			return false;
		}
		
		return application.getLocales().contains(locale.getLocaleID());
	}

	@Override
	public boolean isLocalePermitted(Application application, String localeID)
	{
		// A null ID is never permitted; any other ID must match a stored locale ID exactly.
		if (application == null || localeID == null)
		{
			return false;
		}
		
		return application.getLocales().contains(localeID);
	}

	@Override
	public boolean isCurrencyPermitted(Application application, Currency currency)
	{
		// The currency is matched by its mnemonic against the stored mnemonics.
		if (application == null || currency == null)
		{
			return false;
		}
		
		return application.getCurrencies().contains(currency.getMnemonic());
	}

	@Override
	public boolean isCurrencyPermitted(Application application, String currencyMnemonic)
	{
		if (application == null || currencyMnemonic == null)
		{
			return false;
		}
		
		return application.getCurrencies().contains(currencyMnemonic);
	}

	/**
	 * @return the applicationContextFactory
	 */
	public ApplicationContextFactory getApplicationContextFactory()
	{
		return applicationContextFactory;
	}
}
