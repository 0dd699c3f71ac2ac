package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * An application is a runtime-environment for {@link App}s. It is restricted by its data-context and linked to a specific
 * {@link ApplicationType} that defines its runtime behaviour.
 */
public interface Application extends ExtensibleObject
{
    /**
     * Name of the pipelinedictionaryvariable that contains the current application object.
     */
    public static final String CURRENT = "Application";

    /**
     * Returns the technical UUID of the application.
     */
    public String getId();

    /**
     * Returns the application's url identifier that is unique for a given site.
     * 
     * @return the application url id.
     */
    public String getUrlIdentifier();

    /**
     * Sets the application url identifier that is unique for a given site.
     * 
     * @param newUrlIdentifier the new url id.
     */
    public void setUrlIdentifier(String newUrlIdentifier);

    /**
     * Returns whether this application is enabled (e.g. can be used to log in on a site) or disabled.
     * 
     * @return <b>enabled</b> <code>true</code> if this objects <code>Application</code> is enabled,
     *         <code>false</code> otherwise.
     */
    public boolean isEnabled();

    /**
     * Enables or disables this application (e.g. switches its ability to log in on a site).
     * 
     * @param enabled whether the application should be enabled or not.
     */
    public void setEnabled(boolean enabled);

    /**
     * Returns the display name of this application.
     * 
     * @return the display name of this application.
     */
    public String getDisplayName();

    /**
     * Returns the display name of this application in the given locale.
     * 
     * @param locale the locale.
     * @return the display name of this application in the given locale.
     */
    public String getDisplayName(LocaleInformation locale);

    /**
     * Sets the display name of this application in the given locale.
     * 
     * @param locale the locale.
     * @param displayName the display name of this application in the given locale.
     */
    public void setDisplayName(String displayName, LocaleInformation locale);

    /**
     * Returns the description of this application.
     * 
     * @return the description of this application.
     */
    public String getDescription();

    /**
     * Returns the description of this application in the given locale.
     * 
     * @param locale the locale.
     * @return the description of this application in the given locale.
     */
    public String getDescription(LocaleInformation locale);

    /**
     * Sets the description of this application in the given locale.
     * 
     * @param locale the locale.
     * @param description the description of this application in the given locale.
     */
    public void setDescription(String description, LocaleInformation locale);

    /**
     * Returns the default timeZone
     * 
     * @return the default timeZone
     */
    public TimeZone getDefaultTimeZone();

    /**
     * Sets the default timeZone
     * 
     * @param defaultTimeZone the default timeZone
     */
    public void setDefaultTimeZone(TimeZone defaultTimeZone);

    /**
     * Returns the attribute value 'DefaultTimeZoneNull' of this application.
     * 
     * @return the attribute value 'DefaultTimeZoneNull' of this application.
     */
    public boolean getDefaultTimeZoneNull();

    /**
     * Sets the attribute value 'DefaultTimeZoneNull' of this application.
     * 
     * @param defaultTimeZoneNull attribute value of this application.
     */
    public void setDefaultTimeZoneNull(boolean defaultTimeZoneNull);

    /**
     * Returns true if this application was marked to be the default application of the site.
     * 
     * @return true if this application was marked to be the default application of the site.
     */
    public boolean isDefault();

    /**
     * Returns the {@link ApplicationType} of this application.
     */
    public ApplicationType getApplicationType();

    /**
     * Sets the application type
     */
    public void setApplicationType(ApplicationType type);

    /**
     * Returns the app of the application type.
     */
    @Deprecated
    public <T extends App> T getApp();

    /**
     * Sets the app of the application type.
     */
    @Deprecated
    public <T extends App> void setApp(T app);

    /**
     * Returns the site this application is about. A site domain is a particular kind of domain, tailored to provide sites.
     */
    public Domain getSite();

    /**
     * Creates and returns an application context with a generated context name based on application name. If an application context for a
     * given context name was created already, the context is returned. In case of an invalid application context, a new context is created and
     * returned.
     */
    public ApplicationContext forceApplicationContext();

    /**
     * If an application context for a given context name was created already, the context is returned. In case of an invalid application context, a
     * new context is created and returned.
     * 
     * @param contextName context name that is used as a registry.
     */
    public ApplicationContext forceApplicationContext(String contextName);

    /**
     * Deprecated. Returns the older AppContext type, whereas forceApplicationContext() returns an
     * ApplicationContext.
     */
    @Deprecated
    public AppContext createAppContext();

    /**
     * Named variant of createAppContext(), also deprecated. forceApplicationContext(String) is the
     * form that returns an existing context for a name.
     */
    @Deprecated
    public AppContext createAppContext(String name);

    /**
     * Returns the active configuration valid for this application in the current context.
     */
    public Configuration getConfiguration();

    /**
     * Applications can be the source or the target of a relation between applications and domains. This method establishes a relation between
     * this application and the given domain with the given relation name. The relation must already be defined in the application's app type.
     * 
     * @param relationName the name of the relation, must be unique per application
     * @param domain the target domain of the relation, if there is the potentially danger that a relation already exists between this
     *            application and the domain with the given relation name you can use
     *            {@link #getRelatedDomains(String)}, {@link #removeDomainRelation(String)} to clean up first before using this
     *            method.
     * @see #getRelatedDomains(String)
     */
    public void addDomainRelation(String relationName, Domain domain);

    /**
     * Applications can be the source or the target of a relation between applications and domains. This method establishes a relation between
     * this application and the given domains with the given relation name This method is comparable to
     * {@link #addDomainRelation(String, Domain)} but additionally handles many-to-many relations.
     * 
     * @param relationName the name of the relation, must be unique per application
     * @param domains the target domains of the relation, if there is the potentially danger that a relation already exists between this
     *            application and the domain with the given relation name you can use
     *            {@link #getRelatedDomains(String)}, {@link #removeDomainRelation(String)} to clean up first before using this
     *            method.
     * @see #getRelatedDomains(String)
     */
    public void addDomainsRelation(String relationName, List<Domain> domains);

    /**
     * Applications can be the source or the target of a relation between applications and domains. This method removes a relation between
     * this application and the domain that the relation was pointing to. The method can also be used to remove a relation between
     * applications.
     * 
     * @param relationName the name of the relation, must be unique per application
     * @see #getRelatedDomains(String)
     */
    public void removeDomainRelation(String relationName);

    /**
     * Applications can be the source or the target of a relation between applications and domains. This method returns the domains related to
     * this application with the given relationName.
     * 
     * @param relationName the name of the relation, must be unique per application
     * @see #getRelatedDomain(String)
     */
    public List<Domain> getRelatedDomains(String relationName);

    /**
     * Applications can be the source or the target of a relation between applications and domains. This method returns the domains related to
     * this application with the given relationName. If multiple domains exist related to this application the behavior is undefined.
     * 
     * @param relationName the name of the relation, must be unique per application
     * @see #getRelatedDomains(String)
     */
    public Domain getRelatedDomain(String relationName);

    /**
     * Defines the given string representation of the currency code as default currency.
     * @param currencyCode three letters code, e.g. "EUR", "USD".
     */
    public void setDefaultCurrency(String currencyCode);

    /**
     * Returns the string representation of the default currency.
     * @return currencyCode three letters code, e.g. "EUR", "USD".
     */
    public String getDefaultCurrency();

    /**
     * Add a new currency to the currency list.
     * @param currencyCode three letters code, e.g. "EUR", "USD".
     */
    public void addCurrency(String currencyCode);

    /**
     * Set a list of currencies.
     * @param currencyCodes the currency codes
     * @throws IllegalArgumentException
     */
    public void setCurrencies(Set<String> currencyCodes) throws IllegalArgumentException;

    /**
     * Get the currency list.
     * @return a collection of currencyCodes, e.g. "EUR", "USD".
     */
    public Collection<String> getCurrencies();

    /**
     * Remove the given currency from the currency list of this application.
     * @param currencyCode three letters code, e.g. "EUR", "USD".
     * @throws IllegalArgumentException
     */
    public void removeCurrency(String currencyCode) throws IllegalArgumentException;

    /**
     * Defines the given string representation of the locale code as default locale.
     * @param localeCode ISO code, e.g. "de_DE", "en", see {@link LocaleInformation}.
     */
    public void setDefaultLocale(String localeCode);

    /**
     * Returns the string representation of the default locale.
     * @return localeCode ISO code, e.g. "de_DE", "en", see {@link LocaleInformation}.
     */
    public String getDefaultLocale();

    /**
     * Add a new locale to the locale list.
     * @param localeCode ISO code, e.g. "de_DE", "en", see {@link LocaleInformation}.
     */
    public void addLocale(String localeCode);

    /**
     * Set a list of locales.
     * @param localesCodes the locale codes
     * @throws IllegalArgumentException
     */
    public void setLocales(Set<String> localesCodes) throws IllegalArgumentException;

    /**
     * Get the locale list.
     * @return a collection of localeCodes, e.g. "de_DE", "en", see {@link LocaleInformation}.
     */
    public Collection<String> getLocales();

    /**
     * Remove the given locale from the locale list of this application.
     * @param localeCode the locale code
     * @throws IllegalArgumentException
     */
    public void removeLocale(String localeCode) throws IllegalArgumentException;

    /**
     * Returns the query executor for this application.
     * @return the query executor for this application.
     */
    public QueryExecutor getQueryExecutor();

    /**
     * Returns the pipeline executor for this application.
     * @return the pipeline executor for this application.
     */
    public PipelineExecutor getPipelineExecutor();

}
