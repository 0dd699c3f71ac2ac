/*
 * Collects every application whose application type lists the configured cartridge, then publishes
 * them as a flat list and also grouped by site. init resolves the cartridge once from the pipelet
 * configuration and aborts initialization if the cartridge is unknown. execute reads only that
 * cached cartridge, so init must run first. execute walks the apps of the global AppEngine
 * component, keeps the application types that name the cartridge, asks the application manager for
 * their applications and drops those whose domain is marked to be deleted.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.google.common.collect.ImmutableList;
import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * This pipelet returns all applications whose application type includes the configured cartridge.
 * Applications whose domain has status 4 are skipped.
 */
public class GetApplicationsByCartridge extends Pipelet
{
    @Inject
    private ComponentMgr componentMgr;
    
    @Inject
    private ApplicationMgr applicationMgr;
    
    @Inject
    private CartridgeMgr cartridgeMgr;
    
    /**
     * Resolved in init and read by every execute call; it is package-private and not injected.
     */
    Cartridge cartridge;

    /**
     * Configuration key whose value names the cartridge to look up.
     */
    public static final String CN_CARTRIDGE = "Cartridge";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        String cartridgeName = (String) getConfiguration().get(CN_CARTRIDGE);
        cartridge = cartridgeMgr.getCartridge(cartridgeName);
        // An unknown cartridge stops initialization, so execute can use this field without a null
        // check.
        if (cartridge == null)
        {
            throw new PipelineInitializationException("Cannot find cartridge '" + cartridgeName + "'.");
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // Matching is an exact string comparison against each type's cartridge name list.
        String cartridgeName = cartridge.getName();

        // The engine is looked up by component name on each run rather than injected.
        AppEngine appEngine = (AppEngine) componentMgr.getGlobalComponentInstance("AppEngine");
        ImmutableList.Builder<Application> builder = new ImmutableList.Builder<Application>();

        for (App app : appEngine.getApps())
        {
            // Apps that are not application types have no cartridge list and are ignored.
            if (app instanceof ApplicationType)
            {
                ApplicationType at = (ApplicationType) app;
                if (at.getCartridgeNamesList().contains(cartridgeName))
                {
                    for (Application application : applicationMgr.getApplicationsByType(at))
                    {
                        // Applications of domains marked to be deleted are left out of both
                        // outputs.
                        if (application.getDomain().getStatus() != DomainConstants.STATUS_TOBEDELETED)
                        {
                            builder.add(application);
                        }
                    }
                }
            }
        }

        // The list keeps insertion order, which is AppEngine app order and then the manager's
        // order within each type, and it is empty when nothing matched.
        List<Application> applications = builder.build();
        dict.put("Applications", applications);
        
        // The map is presized to the number of applications, which is the most buckets it can
        // need.
        Map<Domain, Collection<Application>> siteApplicationMap = new HashMap<Domain, Collection<Application>>(
            applications.size());
        
        for (Application application : applications)
        {
            // Grouping uses the application's site, whereas the deletion filter above checked its
            // domain.
            Collection<Application> applicationsPerSite = siteApplicationMap.get(application.getSite());
            // The first application of a site creates that site's list, and later ones append to
            // it, so each list keeps the order of the flat list.
            if (applicationsPerSite == null)
            {
                applicationsPerSite = new ArrayList<Application>();
                siteApplicationMap.put(application.getSite(), applicationsPerSite);
            }
            applicationsPerSite.add(application);
        }
        
        dict.put("SiteApplicationMap", siteApplicationMap);
        
        // Always exit code 1, even when no application matched.
        return 1;
    }
}
