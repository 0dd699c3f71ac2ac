package com.cyrinor.beehive.core.internal.app;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.app.capi.AppException;
import com.cyrinor.beehive.core.capi.app.SiteAppProvider;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Implementation of the {@linkplain SiteAppProvider} interface.
 * <p>
 * Apps are bound to a site through its Applications, which are looked up by their URL identifier. If no URL identifier
 * is given when registering an App, it is taken from the application type or, failing that, from the App ID.
 * 
 */
public class SiteAppProviderImpl implements SiteAppProvider
{

    /**
     * App engine; can only be set once.
     */
    private AppEngine appEngine = null;

    /**
     * Only the first non-null engine is kept. Any later call throws, even with the same engine.
     */
    public void setAppEngine(AppEngine engine)
    {
        if (this.appEngine != null)
        {
            throw new UnsupportedOperationException("Illegal try to change the app engine");
        }
        this.appEngine = engine;
    }

    @Override
    public App getApp(Domain site, String urlIdentifier)
    {
        // A missing site is reported as an AppException rather than failing later on a null
        // reference.
        if (site == null)
        {
            throw new AppException("Need a site to get an App!");
        }

        Application application = site.getApplication(urlIdentifier);
        if (application == null)
        {
            throw new AppException("Error finding an application with URL identifier '" + urlIdentifier
                            + "' for site '" + site.getDomainName() + "'!");
        }
        return application.getApp();
    }

    @Override
    public Collection<App> getApps(Domain site)
    {
        Collection<App> apps = new ArrayList<App>();

        // get all applications
        Iterator<Application> applications = NamingMgr.getManager(DomainMgr.class)
                        .getApplications(site).iterator();

        // get the app from all applications
        while (applications.hasNext())
        {
            // Applications that hold no App are skipped.
            App app = applications.next().getApp();

            // add app if not null
            if (app != null)
            {
                apps.add(app);
            }
        }

        return apps;
    }

    @Override
    public void registerApp(Domain owningDomain, Domain site, App app, String urlIdentifier)
    {
        // derive urlIdentifier from the application type if it is null
        if ((urlIdentifier == null) && (app instanceof ApplicationTypeImpl))
        {
            urlIdentifier = ((ApplicationTypeImpl) app).getUrlIdentifier();
        }
        if (urlIdentifier == null)
        {
            urlIdentifier = app.getID();
        }

        // get application (with urlIdentifier)
        Application application = site.getApplication(urlIdentifier);

        // if it doesn't exist create one
        if (application == null)
        {
            // A new application is created only when none exists under this identifier. An
            // existing one is reused, re-enabled and given the new App.
            application = NamingMgr.getManager(ApplicationMgr.class).createApplication(
                            owningDomain, site, app, urlIdentifier);
        }

        // set enabled anyway
        application.setEnabled(true);

        // set app in (new or existing) application
        application.setApp(app);
    }

    /**
     * Unregistering only disables the application. It keeps its App and identifier, so registerApp
     * can enable it again.
     */
    @Override
    public void unregisterApp(Domain site, App app)
    {
        Application application = getApplication(site, app);

        // if found set enabled to false
        if (application != null)
        {
            application.setEnabled(false);
        }
    }

    @Override
    public String getUrlIdentifier(Domain site, App app)
    {
        Application application = getApplication(site, app);

        // The match is by App ID, so a different App instance with the same ID still yields the
        // identifier.
        if ((application != null) && (application.getApp().getID().equals(app.getID())))
        {
            // found this app
            return application.getUrlIdentifier();
        }
        return null;
    }

    // find the application of the site that holds the given app
    private Application getApplication(Domain site, App app)
    {
        // get all applications
        Iterator<Application> applications = NamingMgr.getManager(DomainMgr.class)
                        .getApplications(site).iterator();

        // search for application with this app
        while (applications.hasNext())
        {
            Application application = applications.next();

            // Applications without an App are skipped; the first application whose App ID matches
            // is returned.
            if (application.getApp() != null)
            {
                if (application.getApp().getID().equals(app.getID()))
                {
                    return application;
                }
            }
        }
        return null;
    }
}
