/*
 * Creates an application for a site under a URL identifier unless one already exists there. App,
 * Site, UrlIdentifier and OwningDomain must all be in the dictionary. They are checked in that
 * order, so the first missing one names the exception. The lookup for an existing application uses
 * only site and identifier. A hit logs the existing app ID and returns 2. A miss creates and
 * enables the application, stores it under Application and returns 1.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Creates an {@link Application} with the given parameters
 */
public class CreateApplication extends Pipelet {

    /**
     * Injected rather than looked up through the naming manager; execute assumes it is set before
     * it runs.
     */
    @Inject
    private ApplicationMgr mgr;

    /** Application */
    public static final String DN_APPLICATION = "Application";

    /** Owning domain no */
    public static final String DN_OWNING_DOMAIN = "OwningDomain";

    /** Site domain no */
    public static final String DN_SITE = "Site";

    /** Beeapp no */
    public static final String DN_APP = "App";

    /** app url identifier no */
    public static final String DN_URL_IDENTIFIER = "UrlIdentifier";

    /** 
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        App app = (App) dict.get(DN_APP);
        if(null == app) {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                DN_APP + "' not available in pipeline dictionary.");
        }

        Domain site = (Domain) dict.get(DN_SITE);
        if(null == site) {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                DN_SITE + "' not available in pipeline dictionary.");
        }

        // Only null is rejected; an empty identifier still goes on to the lookup.
        String urlIdentifier = (String) dict.get(DN_URL_IDENTIFIER);
        if(urlIdentifier == null) {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                DN_URL_IDENTIFIER + "' not available in pipeline dictionary.");
        }

        Domain owningDomain = (Domain) dict.get(DN_OWNING_DOMAIN);
        if(null == owningDomain) {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                DN_OWNING_DOMAIN + "' not available in pipeline dictionary.");
        }
        
        // lookup application that is already existing
        Application application = mgr.getApplicationByUrlID(site, urlIdentifier);
        
        // Owning domain and app play no part in finding an existing application, so a match bound
        // to a different app still takes exit 2.
        if(application == null)
        {
	        // create the application
	        application = mgr.createApplication(owningDomain, site, app, urlIdentifier);
	        application.setEnabled(true);
	        // Only this creation path writes Application, so after exit 2 that key keeps whatever
	        // value it held before.
	        dict.put(DN_APPLICATION, application);
	        return 1;
        }
        else
        {
            Logger.debug(this,"Application {}@{} already exists: {}",
                    new Object[] {urlIdentifier, site.getDomainName(), application.getApp().getID()});        	
            
            return 2;
        }
    }
}
