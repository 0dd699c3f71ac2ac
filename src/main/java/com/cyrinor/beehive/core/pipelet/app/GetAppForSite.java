package com.cyrinor.beehive.core.pipelet.app;

import com.cyrinor.beehive.core.capi.app.SiteAppProvider;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import javax.inject.Inject;

/**
 * Resolves the application for a given site and (optionally) an URL identifier.
 * <dl>
 * <dt>Input</dt>
 * <dd>UrlIdentifier (Optional): The URL identifier of the App to
 * return.</dd>
 * <dd>{@value GetAppForSite#DN_SITE_DOMAIN} (Required):
 * The site domain belonging to the application to process.
 * </dd>
 * </dl>
 * <dl>
 * <dt>Output</dt>
 * <dd>{@linkplain GetAppForSite#DN_APP} App: The <i>App</i>
 * going to be resolved.
 * </dd>
 * </dl>
 */
@Deprecated
public class GetAppForSite extends Pipelet
{
    @Inject
    private ComponentMgr componentMgr;

    private SiteAppProvider siteAppProvider = null;
    
    /**
     * Input key, the (current) domain of type 'Site Domain' of that App to be
     * checked.
     */
    public static final String DN_SITE_DOMAIN = "SiteDomain";

    /**
     * Input key, the URL identifier of the App to return.
     */
    public static final String DN_URL_IDENTIFIER = "UrlIdentifier";

    /**
     * Output key, the <i>App</i> resolved by the site app provider for the
     * given <i>SiteDomain</i>.
     */
    public static final String DN_APP = "App";


    /**
     * The provider is looked up once here and reused by every execute call. A missing provider
     * fails pipeline initialization instead of each run.
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        super.init();
        siteAppProvider = (SiteAppProvider)componentMgr.getComponent("SiteAppProvider");
        if (siteAppProvider == null)
        {
            throw new PipelineInitializationException("SiteAppProvider not found.");
        }
    }
    
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // UrlIdentifier is optional and is passed to the provider as null when absent.
        String urlIdentifier = (String)dict.get(DN_URL_IDENTIFIER);
        Domain siteDomain = (Domain)dict.get(DN_SITE_DOMAIN);

        if (null == siteDomain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_SITE_DOMAIN
                                                +
                                                "' not available in pipeline dictionary.");
        }

        
        // The provider's result is stored as it is, so App may be set to null. Unlike GetApp, this
        // pipelet always takes the next exit.
        dict.put(DN_APP, siteAppProvider.getApp(siteDomain, urlIdentifier));
        return PIPELET_NEXT;
    }

}
