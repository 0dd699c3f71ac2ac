/*
 * Registers extension models for every cartridge the cartridge engine returns. Each cartridge
 * needs an existing artifact directory with an "extensions" subdirectory, which is handed to the
 * global EMF engine under the cartridge name. The engine gets a registration context from
 * ExtensionContextFactory. One exception ends the whole loop and is only logged, so later
 * cartridges are skipped.
 */
package com.cyrinor.beehive.core.internal.extension;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.File;

/**
 * A helper singleton instance for doing the initial registration of the extension models per cartridge.
 */
public enum ExtensionEMFRegistrationUtils {

    /**
     * singleton instance
     */
    INSTANCE;

    /**
     * This method registers the extension models from all cartridges, if existing.
     */
    public void registerModels()
    {
        // Both lookups sit outside the try, so a failure here reaches the caller instead of being
        // logged at 305.
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        CartridgeEngine cartridgeEngine = NamingMgr.getObjectGraph().getInstance(CartridgeEngine.class);

        try
        {
            // A missing component (null) or one of another type fails inside the try and ends up
            // in the catch.
            EMFEngine engine = (EMFEngine)componentMgr.getGlobalComponentInstance("EMFEngine");

            for(Cartridge cartridge : cartridgeEngine.getCartridgesWithDependencies())
            {
                File artifactDir = cartridge.getLayout().getArtifactDirectory().toFile();

                // Both checks are needed, because a plain file with that name must not be treated
                // as a directory.
                if(artifactDir.exists() && artifactDir.isDirectory())
                {
                    File epDir = new File(artifactDir, "extensions");
                    if(epDir.exists() && epDir.isDirectory())
                    {
                        Logger.debug(ExtensionEMFRegistrationUtils.class, "Registering extension models for cartridge '{}'.", cartridge.getName());
                        // A fresh registration context is requested for each cartridge.
                        engine.registerModels(cartridge.getName(), epDir, ExtensionContextFactory.INSTANCE.createRegistrationContext());
                    } else {
                        Logger.debug(ExtensionEMFRegistrationUtils.class, "No extension models were found into the cartridge '{}'", cartridge.getName());
                    }

                } else {
                    Logger.debug(ExtensionEMFRegistrationUtils.class, "Unable to find static artifact directory for cartridge '{}'", cartridge.getName());
                }
            }
        } catch (Exception ex)
        {
            // Logs and swallows the error; callers cannot tell that registration stopped partway.
            Logger.error(ExtensionEMFRegistrationUtils.class, "Error registering extension models:", ex);
        }
    }
}
