/*
 * Wires the core HTTP layer for Guice servlet: it binds the redirect handler, filters and
 * servlets, then maps URL patterns to them. Filters are registered before servlets and run in the
 * order they are declared, so the cleanup filters wrap every request. Some SOAP, WebService and
 * Dist URLs are added for each server group named in a property that is read once, when the module
 * is configured.
 */
package com.cyrinor.beehive.core.internal.modules;

import com.google.inject.servlet.ServletModule;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.internal.app.AppContextCleanupFilter;
import com.cyrinor.beehive.core.internal.locking.ProcessContextCleanupFilter;
import com.cyrinor.beehive.core.internal.pagecache.PageCacheServlet;
import com.cyrinor.beehive.core.internal.request.ConfigurationServlet;
import com.cyrinor.beehive.core.internal.request.DistServlet;
import com.cyrinor.beehive.core.internal.request.MDCClearingFilter;
import com.cyrinor.beehive.core.internal.request.ORMCleanupFilter;
import com.cyrinor.beehive.core.internal.request.RequestHandlerServlet;
import com.cyrinor.beehive.core.internal.request.RequestInformationFilter;
import com.cyrinor.beehive.core.internal.request.ResourceServlet;
import com.cyrinor.beehive.core.internal.request.SecureRedirectHandler;
import com.cyrinor.beehive.core.internal.request.SecureRedirectHandlerImpl;
import com.cyrinor.beehive.core.internal.request.ServletBrokerServlet;
import com.cyrinor.beehive.core.internal.security.CSRFServlet;
import com.cyrinor.beehive.core.internal.soap.SOAPServlet;
import com.cyrinor.beehive.core.internal.webservice.WebServiceServlet;

import javax.inject.Singleton;

/**
 * Module definition for servlet etc configuration.
 */
public class CoreServletModule extends ServletModule 
{
    /**
     * @see com.google.inject.servlet.ServletModule#configureServlets()
     */
    @Override
    protected void configureServlets() 
    {
        // Eager, so the redirect handler exists as soon as the injector is built.
        bind(SecureRedirectHandler.class).to(SecureRedirectHandlerImpl.class).asEagerSingleton();
        // Guice servlet requires every filter and servlet it manages to be a singleton; each is
        // bound that way here.
        bind(RequestInformationFilter.class).in(Singleton.class);
        bind(MDCClearingFilter.class).in(Singleton.class);
        bind(ORMCleanupFilter.class).in(Singleton.class);
        bind(AppContextCleanupFilter.class).in(Singleton.class);
        bind(ProcessContextCleanupFilter.class).in(Singleton.class);
        bind(ConfigurationServlet.class).in(Singleton.class);
        bind(RequestHandlerServlet.class).in(Singleton.class);
        bind(WebServiceServlet.class).in(Singleton.class);
        bind(SOAPServlet.class).in(Singleton.class);
        bind(ResourceServlet.class).in(Singleton.class);
        bind(DistServlet.class).in(Singleton.class);
        bind(PageCacheServlet.class).in(Singleton.class);
        bind(ServletBrokerServlet.class).in(Singleton.class);
        bind(CSRFServlet.class).in(Singleton.class);
        
        // Only Beehive request URLs get request information; the filters below apply to every
        // path.
        filter("/servlet/Beehive/*").through(RequestInformationFilter.class);        
        // Filters on the same path run in the order they are registered here.
        filter("/*").through(MDCClearingFilter.class);
        filter("/*").through(ORMCleanupFilter.class);
        filter("/*").through(AppContextCleanupFilter.class);
        filter("/*").through(ProcessContextCleanupFilter.class);
        
        // Each of these fixed mappings is registered whatever server groups are configured.
        serve("/servlet/ConfigurationServlet").with(ConfigurationServlet.class);
        serve("/servlet/Beehive/*").with(RequestHandlerServlet.class);
        serve("/servlet/WebService/*").with(WebServiceServlet.class);
        serve("/servlet/SOAP/*").with(SOAPServlet.class);
        // and under each server group of this server, as the SOAP URLs of the target systems name it
        // (<servlet path>/<server group>/SOAP/<site>/<service>, ConnectionProperties), and the web
        // services too (<servlet path>/<server group>/WebService/<site>/<service>, ORM object replication)
        for (String group : PropertyMgr.getInstance().getProperty("cyrinor.server.assignedToServerGroup", "").split("\\s*,\\s*"))
        {
            if (!group.trim().isEmpty())
            {
                // Reuses the same singleton servlets as the fixed paths, so a group URL is served
                // the same way.
                serve("/servlet/" + group.trim() + "/SOAP/*").with(SOAPServlet.class);
                serve("/servlet/" + group.trim() + "/WebService/*").with(WebServiceServlet.class);
                // and the files that the live systems fetch in a staging process (<dist path>/<server group>/idx/<index>
                // and <dist path>/<server group>/<site>/<path>, StagingMgr.getDistServletURL)
                serve("/servlet/Dist/" + group.trim() + "/*").with(DistServlet.class);
            }
        }
        serve("/servlet/Resource/*").with(ResourceServlet.class);
        serve("/servlet/Dist/*").with(DistServlet.class);
        serve("/servlet/Pagecache").with(PageCacheServlet.class);
        serve("/servlet/broker/*").with(ServletBrokerServlet.class);
        serve("/servlet/CSRF").with(CSRFServlet.class);
    }
}
