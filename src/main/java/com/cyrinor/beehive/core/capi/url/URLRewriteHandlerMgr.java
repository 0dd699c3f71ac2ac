package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * This interface is used by the URLComposer to define url rewriting.
 * The actual implementation is bound into the context of the URLComposer
 * instance, ie. the application and the pvc context. This instance is
 * cached at the {@link com.cyrinor.beehive.core.capi.request.Request}
 * instance (currently inside of the session).
 * It may be reserved to later support the remote context, when the application
 * is accessible through a gateway and navigation to it should be prevented as it
 * is hidden by the gateway itself. Additionally same rewriting middle-end
 * machinery could be invented to avoid access to internal resources on an
 * application server directly, if the server is not accessible through a
 * web server.
 */
public interface URLRewriteHandlerMgr extends Manager {

    /**
     * The key under which this manager is looked up in the naming registry.
     */
    public static final String REGISTRY_NAME = "URLRewriteHandlerMgr";

    /**
     * Lookup the URL rewriting handler for a given application and shared
     * application context.
     *
     * @param application the application instance, not null
     *
     * @return the handler for that application or shared application,
     *         null if it does not exist or not initialized.
     */
    public abstract URLRewriteHandler getHandler(Application application);

    /**
     * Returns the mapping name of the rewrite handler from the domain. If
     * domain argument is null, the default handler will be returned.
     *
     * @param domain the domain to lookup handler for, not null
     *
     * @return the handler name, null if not available.
     */
    public abstract String getHandlerName(Domain domain);

    /**
     * Returns if the handler is enabled for the given application.
     *
     * @param application the application instance, not null
     *
     * @return true if this application is enabled for a certain handler.
     */
    public abstract boolean getEnabled(Application application);

    /**
     * Returns the short name for a rewrite handler, available through the
     * application.
     *
     * @param application the application
     */
    public abstract String getShortName(Domain application);

    /**
     * Returns the application for the short name.
     *
     * @return the application, null if this name is not known to the
     *         configuration which means bound to an application.
     */
    public abstract Domain getDomainByShortName(String shortName);

    /**
     * Overload that takes the request instead of a URL string.
     */
    public abstract String getExpandedURL(Request request);

    /**
     * Utility function to get an expanded URL, if self-rewriting
     * is applied. In other cases the URL will be returned without
     * changes. If an address is inconsistent it is also returned in
     * an unexpanded way. Any other error leads to an exception.
     *
     * @param urlToExpand any URL to be tested for expanding
     * @return expanded URL, or input URL
     */
    public abstract String getExpandedURL(String urlToExpand);

    /**
     * Lookup the URL rewriting handler for a given application and shared
     * application context.
     *
     * @param application the application instance, not null
     *
     * @return the handler for that application or shared application,
     *         null if it does not exist or not initialized.
     *
     * @deprecated use {@link #getHandler(Application)}
     */
    @Deprecated
    public abstract URLRewriteHandler getHandler(Domain application);

    /**
     * Returns if the handler is enabled for the given application.
     *
     * @param application the application instance, not null
     *
     * @return true if this application is enabled for a certain handler.
     *
     * @deprecated use {@link #getEnabled(Application)}
     */
    @Deprecated
    public abstract boolean getEnabled(Domain application);
}
