package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * An Application represents a specific configuration of
 * cartridges and resources.
 * 
 */
public interface Application extends ExtensibleObject
{
    /**
     * App context property name
     */
    public static final String CURRENT = "Application";
    
    /**
     * Returns the ID that uniquely identifies the context.
     * 
     * @return The ID of the context.
     */
    public String getId();

    /**
     * Returns the site wide unique identifier used to identify the App in the URL.
     * 
     * @return The URL identifier.
     */
    public String getUrlIdentifier();

    /**
     * Sets the site wide unique identifier used to identify the App in the URL.
     * 
     * @param urlIdentifier
     *            The URL identifier.
     */
    public void setUrlIdentifier(String urlIdentifier);

    /**
     * Returns true if the application is enabled.
     * 
     * @return True if the application is enabled.
     */
    public boolean isEnabled();

    /**
     * Enables or disables the application.
     * 
     * @param value
     *            Flag if application is enabled.
     */
    public void setEnabled(boolean value);

    /**
     * Returns the display name of the application.
     * 
     * @return The display name.
     */
    public String getDisplayName();

    /**
     * Returns the display name of the application for a specified
     * locale.
     * 
     * @param locale
     *            The locale to receive the display name for.
     * @return The display name.
     */
    public String getDisplayName(LocaleInformation locale);

    /**
     * Sets the display name for the application and locale information.
     * 
     * @param displayName
     *            The display name.
     * @param locale
     *            The locale information the name belongs to.
     */
    public void setDisplayName(String displayName, LocaleInformation locale);

    /**
     * Returns the description of the application.
     * 
     * @return The description.
     */
    public String getDescription();

    /**
     * Returns the description of the application for a specified locale.
     * 
     * @param locale
     *            The locale information for which a description is requested.
     * @return The description.
     */
    public String getDescription(LocaleInformation locale);

    /**
     * Sets the description for the application for a specified locale.
     * 
     * @param description
     *            The description.
     * @param locale
     *            The locale information for which the description is provided.
     */
    public void setDescription(String description, LocaleInformation locale);

    /**
     * Returns the default time zone of the application.
     * 
     * @return The default time zone of the application.
     */
    public TimeZone getDefaultTimeZone();

    /**
     * Sets the time zone of the Application.
     * 
     * @param defaultTimeZone
     *            A time zone.
     */
    public void setDefaultTimeZone(TimeZone defaultTimeZone);
    
    /**
     * Sets the non leading faceted logic attribute for the default time zone null.
     *
     * @param defaultTimeZoneNull
     *            The flag value.
     */
    public void setDefaultTimeZoneNull(boolean defaultTimeZoneNull);
    
    /**
     * Gets the non leading faceted logic attribute for the default time zone null.
     *
     * @return The flag value.
     */
    public boolean getDefaultTimeZoneNull();
    
    /**
     * Returns true if the application is the default application.
     * 
     * @return True if the application is the default application.
     */
    public boolean isDefault();

    /**
     * Returns the ApplicationType used for this Application.
     * 
     * @return The type.
     */
    public ApplicationType getApplicationType();

    /**
     * Sets the ApplicationType for the Application.
     * 
     * @param applicationType
     *            The application type.
     */
    public void setApplicationType(ApplicationType applicationType);

    /**
     * Returns an implementation of the application logic for a specific application type.
     * 
     * @return The App for the ApplicationType.
     * @deprecated Use the platform extension mechanism.
     */
    @Deprecated
    <T extends App> T getApp();

    /**
     * Sets an implementation of the application logic for a specific application type.
     * 
     * @param app
     *            The App of the ApplicationType.
     * @deprecated Use the platform extension mechanism.
     */
    @Deprecated
    <T extends App> void setApp(T app);

    /**
     * Returns the site this application belongs to.
     * 
     * @return The site this application belongs to.
     */
    public Domain getSite();

    /**
     * Returns an application context object for this application.
     * 
     * @return The application context.
     */
    public ApplicationContext forceApplicationContext();

    /**
     * Returns an application context object a specific application context.
     * 
     * @param appContextName
     *            The specific name for the application context
     * @return The application context.
     */
    public ApplicationContext forceApplicationContext(String appContextName);

    /**
     * Creates a new App context for the application.
     * 
     * @return The app context.
     * @deprecated Use {@link #forceApplicationContext()}.
     */
    @Deprecated
    public AppContext createAppContext();

    /**
     * Creates a new App context for the application.
     * 
     * @param appContextName
     *            The name of the app context.
     * @return The app context.
     * @deprecated Use {@link #forceApplicationContext(String)}.
     */
    @Deprecated
    public AppContext createAppContext(String appContextName);

    /**
     * Returns the configuration of the Applications.
     * 
     * @return The configuration.
     */
    public Configuration getConfiguration();

    /**
     * Adds a domain relation to the application with the current as source.
     * 
     * @param relationAttributeName
     *            The logical name of the relation identifying the target domain in
     *            the application.
     * @param targetDomain
     *            The target domain to be added to the relation.
     */
    public void addDomainRelation(String relationAttributeName, Domain targetDomain);

    /**
     * Adds domain relations to the application with the current as source.
     * 
     * @param relationAttributeName
     *            The logical name of the relation identifying the target domains in
     *            the application.
     * @param targetDomains
     *            The sorted list of relations.
     */
    public void addDomainsRelation(String relationAttributeName, List<Domain> targetDomains);

    /**
     * Removes a domain relation from the application with the current as source.
     * 
     * @param relationAttributeName
     *            The logical name of the relation identifying the target domain in
     *            the application.
     */
    public void removeDomainRelation(String relationAttributeName);

    /**
     * Returns a sorted list of related domains.
     * 
     * @param relationAttributeName
     *            The logical name of the relation identifying the target domain in
     *            the application.
     * @return A sorted list of related domains.
     */
    public List<Domain> getRelatedDomains(String relationAttributeName);

    /**
     * Finds a domain by a relation name.
     * 
     * @param relationAttributeName
     *            The logical name of the relation identifying the target domain in
     *            the application.
     * @return The domain found.
     */
    public Domain getRelatedDomain(String relationAttributeName);
    
    /**
     * Sets the default currency for this application.
     * 
     * @param currency
     *            The default currency.
     */
    public void setDefaultCurrency(String currency);

    /**
     * Returns the default currency for this application.
     * 
     * @return The default currency.
     */
    public String getDefaultCurrency();

    /**
     * Adds a currency to the list of supported application currencies.
     * 
     * @param currency
     *            ISO code of the currency to add.
     */
    public void addCurrency(String currency);

    /**
     * Sets the list of currencies for use in this application.
     * 
     * @param currencies
     *            Set of ISO codes for the currencies to set.
     * @throws IllegalArgumentException
     *             if the given currencies are not valid for the application.
     */
    public void setCurrencies(Set<String> currencies)
                    throws IllegalArgumentException;

    /**
     * Returns the list of ISO codes for currencies that are supported in this application.
     * 
     * @return List of ISO codes of supported currencies.
     */
    public Collection<String> getCurrencies();

    /**
     * Removes a currency from the list of available currencies of the application.
     * 
     * @param currency
     *            The currency that should be removed.
     * @throws IllegalArgumentException
     *             if the currency cannot be removed.
     */
    public void removeCurrency(String currency)
                    throws IllegalArgumentException;

    /**
     * Sets the default locale of the application.
     * 
     * @param locale
     *            Default locale of the application.
     */
    public void setDefaultLocale(String locale);

    /**
     * Returns the default locale of the application.
     * 
     * @return Default locale of the application.
     */
    public String getDefaultLocale();

    /**
     * Adds a locale to the application specific list of supported
     * locales of the application.
     * 
     * @param locale
     *            Added locale.
     */
    public void addLocale(String locale);

    /**
     * Sets the locales that are supported by the application.
     * 
     * @param locales
     *            The set of locales that should be supported by the application.
     * @throws IllegalArgumentException
     *             if the given locales are not valid for the application.
     */
    public void setLocales(Set<String> locales)
                    throws IllegalArgumentException;

    /**
     * Returns the list of locales supported by the application.
     * 
     * @return The list of locales supported by the application.
     */
    public Collection<String> getLocales();

    /**
     * Removes a specific locale from the locales of the application.
     * 
     * @param locale
     *            The locale to remove.
     * @throws IllegalArgumentException
     *             if the locale cannot be removed.
     */
    public void removeLocale(String locale)
                    throws IllegalArgumentException;

    /**
     * Returns the associated query executor to this application.
     * 
     * @return query executor
     *         query executor for extensible objects of this application
     */
    public QueryExecutor getQueryExecutor();

    /**
     * Returns the associated pipeline executor to this application.
     * 
     * @return pipeline executor for extensible objects of this application
     */
    public PipelineExecutor getPipelineExecutor();

    /**
     * Returns the application of the current app context.
     * If no context is available, null is returned.
     * 
     * @return The current application or null.
     */
    public static Application getCurrent()
    {
        // With no current app context this returns null and never throws.
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        if(null != appContext)
        {
            // The application is stored in the app context under the CURRENT key. A context
            // without that variable also yields null here.
            return (Application)appContext.getVariable(CURRENT);
        }
        return null;
    }
    
    
    /**
     * Returns the application of the root app context. If none could be found, null is returned.
     * 
     * @return the root application or null
     */
    public static Application getRoot()
    {
        // Same lookup as getCurrent(), but on the root app context, so the result can differ from
        // the current application when contexts are nested.
        AppContext appContext = AppContextUtil.getRootAppContext();
        if(null != appContext)
        {
            return (Application)appContext.getVariable(CURRENT);
        }
        return null;
    }
}
