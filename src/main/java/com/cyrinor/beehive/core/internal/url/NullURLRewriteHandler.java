package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandler;

/**
 * A NullObject implementation of the {@link URLRewriteHandler} which returns null
 * if compacting a URL. This is quite useful if you don't want to change the default
 * URL creation.
 */
public class NullURLRewriteHandler implements URLRewriteHandler
{
    /**
     * Only a single instance is needed.
     */
    private static URLRewriteHandler instance = new NullURLRewriteHandler();

    /**
     * Noop
     * 
     * @see com.cyrinor.beehive.core.capi.url.URLRewriteHandler#compact(java.lang.String, java.lang.String,
     *      java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.domain.Domain, java.lang.String,
     *      java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public StringBuffer compact(String aProtocol, String aHost, String aPort, String aServerGroup, Domain aDomain, String aLocale,
                    String anAppurlid, String aCurrency, String aPipeline, String aPGID, String query)
    {
        // Null means no rewriting applies, so the default URL is kept.
        return null;
    }

    /**
     * Noop
     * 
     * @see com.cyrinor.beehive.core.capi.url.URLRewriteHandler#compact(java.lang.String, java.lang.String,
     *      java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.domain.Domain, java.lang.String,
     *      java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public StringBuffer compact(String aProtocol, String aHost, String aPort, String aServerGroup, Domain aDomain, String aLocale,
                    String aCurrency, String aPipeline, String aPGID, String query)
    {
        // Delegates with a null app URL id, so both overloads return null.
        return compact(aProtocol, aHost, aPort, aServerGroup, aDomain, aLocale, null, aCurrency, aPipeline, aPGID, query);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.url.URLRewriteHandler#expand(java.lang.String, java.lang.String,
     *      java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public String expand(String aScheme, String aHost, String aPort, String aPath, String aQuery)
    {
        // Null means the URL is not expanded.
        return null;
    }

    /**
     * Returns the instance of this class.
     * 
     * @return the only instance of this class
     */
    public static URLRewriteHandler getInstance()
    {
        // The handler holds no state, so one eagerly created instance serves all callers.
        return instance;
    }
}
