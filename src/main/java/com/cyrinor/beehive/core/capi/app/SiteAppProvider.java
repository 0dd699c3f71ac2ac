package com.cyrinor.beehive.core.capi.app;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Collection;

/**
 * This interface provides methods for the registering an App on a target domain, so that it can be accessed via the
 * provided domain and URL identifier.
 * 
 */
public interface SiteAppProvider
{

    /**
     * Registers an App on a target domain, so that the App can be accessed via the provided urlIdentifier URL.
     * 
     * @param domain
     *            The domain for which the App will be registered.
     * @param app
     *            The App, that will be registered.
     * @param targetDomain
     *            The Domain object, which refers to the domain via the provided URL will be served. If the domain is not
     *            identical to the targetDomain a redirect to the targetDomain will be send.
     * @param urlIdentifier
     *            The String, which is used to identify the App into the URL.
     */
    public void registerApp(Domain domain, Domain targetDomain, App app, String urlIdentifier);

    /**
     * Unregisters the provided App for the provided domain.
     * 
     * @param domain
     *            The domain, for which the App should be unregistered.
     * @param app
     *            The App, that should be unregistered.
     */
    public void unregisterApp(Domain domain, App app);

    /**
     * Returns the Collection of Apps that are currently registered for a the provided domain.
     * 
     * @param domain
     *            The domain, for which the Apps are returned.
     */
    public Collection<App> getApps(Domain domain);

    /**
     * Returns the App that is currently registered for a the provided domain with the provided urlIdentifier.
     * 
     * @param domain
     *            The domain, for which the App is returned.
     * @param urlIdentifier
     *            the urlIdentifier.
     */
    public App getApp(Domain domain, String urlIdentifier);

    /**
     * Returns the urlIdentifier for the provided App domain combination.
     * 
     * @param domain
     *            The domain, that is used with the App.
     * @param app
     *            The App for which the urlIdentifier is returned.
     * 
     */
    public String getUrlIdentifier(Domain domain, App app);
}
