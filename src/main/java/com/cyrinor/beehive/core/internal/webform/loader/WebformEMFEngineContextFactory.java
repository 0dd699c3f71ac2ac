package com.cyrinor.beehive.core.internal.webform.loader;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Creates web form related contexts to be used with the EMFEngine.
 * The factory creates an <tt>EMFEngineContext</tt> instance based on
 * the current application associated with the current thread. A
 * registration context can be obtained via the
 * {@link #createRegistrationContext()} method.
 * 
 * 
 */
public class WebformEMFEngineContextFactory
{
    /**
     * Singleton; the constructor is private.
     */
    public static final WebformEMFEngineContextFactory INSTANCE = new WebformEMFEngineContextFactory();
    
    private WebformEMFEngineContextFactory() { }

    /**
     * Creates an EMF engine context
     * 
     * @return an instance of <tt>EMFEngineContext</tt>
     */
    public EMFEngineContext createContext()
    {
        EMFEngineContext result = null;

        AppContext appContext = AppContextUtil.getCurrentAppContext();
        App app = appContext.getApp();

        // A null application ID is replaced by "-" so the context always carries an ID.
        String appID = app.getID() != null ? app.getID() : "-";

        // Only ApplicationTypeImpl supplies cartridge names. Any other application gets a context
        // with an empty cartridge list.
        if (app instanceof ApplicationTypeImpl)
        {
            Logger.debug(this, "Creating an EMF engine context from the current Enfinity app.");
            result = new WebformEMFEngineContext(((ApplicationType) appContext.getApp()).getCartridgeNamesList(), appID);
        }
        else
        {
            Logger.warn(this, "Unable to create EMF engine context. Application class is unknown: " + (app != null ? app.getClass().getName() : null));
            List<String> emptyList = Collections.emptyList();
            result = new WebformEMFEngineContext(emptyList, appID);
        }

        return result;
    }
    
    /**
     * Creates an EMF engine registration context
     * @return an instance of <tt>EMFEngineRegistrationContext</tt>
     */
    public EMFEngineRegistrationContext createRegistrationContext()
    {
        // Obtained from the object graph rather than via new, so the injected FileEngine field is
        // populated.
        return (EMFEngineRegistrationContext)NamingMgr.getObjectGraph().getInstance(WebformEMFEngineRegistrationContext.class);
    }

    /**
     * Context implementation for the web form loading mechanism.
     * 
     * 
     */
    private static class WebformEMFEngineContext implements EMFEngineContext
    {
        
        private final List<String> resourceIdentifiers;
        private final String ctxID;

        /**
         * Creates a context for the artifacts of the given containers.
         * @param resourceIdentifiers the artifact container IDs
         * @param ctxID the context ID
         */
        WebformEMFEngineContext(List<String> resourceIdentifiers, String ctxID)
        {
            super();
            // Copied and wrapped, so later changes to the caller's list do not reach the context
            // and callers cannot modify it.
            this.resourceIdentifiers = Collections.unmodifiableList(new LinkedList<String>(resourceIdentifiers));
            this.ctxID = ctxID;
        }

        public List<String> getCartridgeNames()
        {
            return this.resourceIdentifiers;
        }

        public String getContextId()
        {
            return this.ctxID;
        }
    }

}
