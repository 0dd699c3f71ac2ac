/*
 * Registers the web form model directories of cartridges with the EMF engine. registerModels walks
 * every cartridge the cartridge engine reports with its dependencies. For each one it resolves the
 * "webforms" subdirectory of the cartridge's artifact directory and registers it under the
 * cartridge name. The String overload first looks the cartridge up by name, then applies the same
 * directory checks. Both overloads return null when no usable directory exists, and registration
 * errors are logged rather than thrown.
 */
package com.cyrinor.beehive.core.internal.webform.loader;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.File;

/**
 * Each webform artifact that is found in static artifact directories is registered in the
 * EMFEngine by this utility class.
 * 
 * 
 */
public enum WebformEMFRegistrationUtils
{
    INSTANCE;

    /**
     * Registers each web form definition file that can be found in the application
     * dependencies (cartridges) of the application that is currently assembled.
     */
    public void registerModels()
    {
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        CartridgeEngine cartridgeEngine = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);

        // The try block wraps the whole loop, so one exception stops registration of all later
        // cartridges; it is logged and not rethrown.
        try
        {
            EMFEngine engine = (EMFEngine) componentMgr.getComponent("EMFEngine");

            for (Cartridge cartridge : cartridgeEngine.getCartridgesWithDependencies())
            {
                File webformDir = getWebformDirectory(cartridge);
                if (webformDir != null)
                {
                    Logger.debug(WebformEMFRegistrationUtils.class,
                                    "Registering web form models for cartridge '{}'.", cartridge.getName());

                    // A fresh registration context is requested for each cartridge.
                    engine.registerModels(cartridge.getName(), webformDir, WebformEMFEngineContextFactory.INSTANCE.createRegistrationContext());
                }
            }
        }
        catch (Exception ex)
        {
            Logger.error(WebformEMFRegistrationUtils.class,
                            "Error registering web form models:", ex);
        }
    }

    private File getWebformDirectory(Cartridge cartridge)
    {
        File artifactDir = cartridge.getLayout().getArtifactDirectory().toFile();
        // Checking isDirectory as well as exists rejects a plain file at that path.
        if (artifactDir.exists() && artifactDir.isDirectory())
        {
            File webformDir = new File(artifactDir, "webforms");
            if (webformDir.exists() && webformDir.isDirectory())
            {
                // A non-null result is always an existing directory; callers treat null as "skip
                // this cartridge".
                return webformDir;
            }
            else
            {
                Logger.debug(WebformEMFRegistrationUtils.class,
                                "No web form models were found into the cartridge '{}'", cartridge.getName());
            }
        }
        else
        {
            Logger.debug(WebformEMFRegistrationUtils.class,
                            "Unable to find static artifact directory for cartridge '{}'", cartridge.getName());
        }

        return null;
    }
    
    /**
     * 
     * @param containerID - the IC-Cartridge name.
     * @return webformDir - a File object pointing to the webform directory of the cartridge.
     */
    public File getWebformDirectory(String containerID)
    {
    	CartridgeEngine cartridgeEngine = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);
    	// getCartridge is checked for null below because an unknown name yields no cartridge here.
    	final Cartridge cartridge = cartridgeEngine.getCartridge(containerID);
    
        if (cartridge != null) 
        {
        	return getWebformDirectory(cartridge);
        }
        else
        {
        	// An unknown cartridge is logged at warn level, while a missing directory is only
        	// logged at debug.
        	Logger.warn(WebformEMFRegistrationUtils.class, "Unable to find cartridge for {}", containerID);
        }
        return null;
    }
}
