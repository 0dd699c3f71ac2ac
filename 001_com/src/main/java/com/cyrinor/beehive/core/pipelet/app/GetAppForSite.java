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
 * This pipelet returns an App for a GIVEN Site domain and URL identifier.
 * 
 */
@Deprecated
public class GetAppForSite extends Pipelet {

    @Inject
    private ComponentMgr componentMgr;
    
    /**
     * Resolved once in init; execute relies on it being non-null.
     */
    private SiteAppProvider siteAppProvider = null;
    
    /**
     * {@value}
     * Site domain the 'App' is required for.
     */
    public static final String DN_SITE_DOMAIN = "SiteDomain";
    
    /**
     * {@value}
     * Identifier for given url (possibly null)
     */
    public static final String DN_URL_IDENTIFIER = "UrlIdentifier";
    
    /**
     * {@value}
     * App object for the given Site domain
     */
    public static final String DN_APP = "App";

    /**
     * This method is invoked only once when the pipelet is
     *               loaded for the first time by the pipeline processor.
     */
    @Override
    public void init() throws PipelineInitializationException {
        super.init();
        // If the provider is missing, loading fails at once instead of failing on every request.
        this.siteAppProvider = (SiteAppProvider) componentMgr.getComponent("SiteAppProvider");
        if (siteAppProvider == null) {
            throw new PipelineInitializationException("SiteAppProvider not found.");
        }
    }

    /**
     * Main entry point of the pipelet.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
    	
    	// A null identifier is allowed and passed straight to the provider.
    	String urlIdentifier = (String) dict.get(DN_URL_IDENTIFIER);
    	Domain siteDomain = (Domain) dict.get(DN_SITE_DOMAIN);
    	
    	if (null == siteDomain) {
            throw new PipeletExecutionException("Mandatory input parameter '" 
                        + DN_SITE_DOMAIN + "' not available in pipeline dictionary.");
        }

    	// Whatever the provider returns is stored, including null, and the exit is always 1.
    	dict.put(DN_APP, siteAppProvider.getApp(siteDomain, urlIdentifier));
    	return 1;
    }
}
