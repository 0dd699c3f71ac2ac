package com.cyrinor.beehive.core.internal.localization;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The class <code>LocalizationEvent</code> represents an event that makes localization changes
 * known to the event listeners.<br>
 * The event listeners process the given data (including the type) and decides, if the data
 * is relevant or not. 
 */
public class LocalizationEvent implements Serializable
{
    /**
     * Explicit version ID for serializable entity
     */
    private static final long serialVersionUID = 7332174586929462245L;
    
    /** The type of the localization event */
    public static final String RELOAD_ALL = "ReloadAllLocalizations";
    
    /** The type of the localization event */
    public static final String RELOAD_SITES = "ReloadSiteLocalization";
    
    /**
     * Never null once construction succeeds; the one-argument constructor rejects null.
     */
    private String type;
    
    private Vector<String> siteNames = null;

    /**
     * Main ctor. Site names may only be missing for the reload-all type.
     * 
     * @param aType
     * @param aSiteNames
     */
    public LocalizationEvent(String aType, Vector<String> aSiteNames)
    {
    	// Delegating first rejects a null type before line 232 calls aType.equals, which would
    	// otherwise throw a NullPointerException.
    	this(aType);
        
        // Only RELOAD_ALL may have null or empty site names. Every other type, including unknown
        // strings, needs at least one site.
        if (((aSiteNames == null) || (aSiteNames.size() == 0)) && !aType.equals(RELOAD_ALL))
        {
            throw new IllegalArgumentException("Input parameter 'aType' contains an invalid value.");
        }
        else
        {
        	// The vector is stored by reference, so later changes by the caller are visible to
        	// handleEvent.
        	siteNames = aSiteNames;
        }
    }
    
    /**
     * Helper ctor. Builds a LocalizationEvent with the given type.
     * 
     * @param aType
     */
    public LocalizationEvent(String aType)
    {
        // This constructor leaves siteNames null. handleEvent iterates siteNames for RELOAD_SITES,
        // so build that type with the two-argument constructor.
        if (aType != null)
        {
            type = aType;
        }
        else
        {
        	throw new IllegalArgumentException("Invalid type '" + aType + "' for localization event!");
        } 
    }

    /**
     * @return The type of this event. 
     */
    public String getType()
    {
        return type;
    }
    
    /**
     * @return The site names of this event. 
     */
    public Vector<String> getSiteNames()
    {
        return siteNames;
    }
    
    /**
     * Handle this localization event and let the localization provider know what to do.
     */
    public void handleEvent()
    {
        LocalizationProvider locProvider = NamingMgr.getProvider(LocalizationProvider.class);
        
        // Types other than the two constants are accepted at construction but cause no action
        // here.
        if (RELOAD_ALL.equals(this.getType()))
        {
        	Logger.debug(this, "Reload all localizations...");

        	locProvider.reloadText();
        }
        else if (RELOAD_SITES.equals(this.getType()))
        {
            DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);
            Vector<String> SiteNames = this.getSiteNames();

            for (int i = 0; i < SiteNames.size(); i++)
            {
                String siteName = SiteNames.elementAt(i);
        	    Logger.debug(this, "Reload localizations for all applications of site " + siteName);
        	    // Site names that resolve to no domain are skipped silently.
        	    Domain site = domainMgr.getDomainByName(siteName);
        	    
        	    if (site != null)
        	    {
        	    	Collection<Application> apps = domainMgr.getApplications(site);
        	    	Iterator<Application> appsIter = apps.iterator();
        	    	Application app = null;
        	    	
        	    	while (appsIter.hasNext())
        	    	{
        	    	    app = appsIter.next();
        	    	    
        	    	    // The true flag reloads each application's sheets for every supported
        	    	    // locale, not just the context's locale.
        	    	    locProvider.reloadText(LocalizationContext.create(app), true);
        	    	}
        	    }
            }
        }
    }
}
