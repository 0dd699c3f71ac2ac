package com.cyrinor.beehive.core.internal.extension;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;
import com.cyrinor.platform.extension.capi.ExtensionContext;

import java.util.Collections;
import java.util.List;

/**
 * Factory for extension engine contexts and extension engine registration contexts.
 */
public enum ExtensionContextFactory {
    /**
     * singleton instance
     */
    INSTANCE;

    /**
     * This method creates an extension engine context from the current application context.
     *
     * @return the extension engine context from the current application context.
     */
    public ExtensionContext createContext()
    {
        // Stays null only until one of the two branches below assigns it; the method never returns
        // null.
        ExtensionContext result = null;

        AppContext appContext = AppContextUtil.getCurrentAppContext();

        App app = appContext.getApp();
        
		// get ID from application type
        String appID = app != null && app.getID() != null ? app.getID() : "-";

        // Only this implementation exposes a cartridge list. Any other application, including
        // null, gets an empty list.
        if (app instanceof ApplicationTypeImpl)
        {
            Logger.debug(this, "Creating an extension engine context from the current application type.");
            // create extension point context from cartridge and application names
            result = new ExtensionContext(((ApplicationType)appContext.getApp()).getCartridgeNamesList(), appID);
        }
        else
        {
            // This branch still returns a usable context, just one without cartridges.
            Logger.warn(this, "Unable to create extension engine context. Application class is unknown: " + (app != null ? app.getClass().getName() : null));
            List<String> emptyList = Collections.emptyList();
            result = new ExtensionContext(emptyList, appID);
        }

        return result;
    }

    /**
     * This method returns the extension engine registration context for the EMFEngine from the object graph.
     *
     * @return the extension engine registration context.
     */
    public EMFEngineRegistrationContext createRegistrationContext()
    {
    	// The instance comes from the object graph so that its injected FileEngine is set.
    	// Creating it with new would leave the file engine null.
    	return (EMFEngineRegistrationContext) NamingMgr.getObjectGraph().getInstance(ExtensionEMFEngineRegistrationContext.class);
    }
}
