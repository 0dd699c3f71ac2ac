/*
 * Initializes the engine by running a DirectoryComponentLoader for each cartridge the cartridge
 * engine reports with its dependencies, using the cartridge name as the config set and the
 * cartridge's components directory as the path.
 */
package com.cyrinor.beehive.component.internal.common;

import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentEngineInitializer;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.nio.file.Path;

import javax.inject.Inject;

public class EnfinityComponentEngineInitializerImpl implements ComponentEngineInitializer
{

    @Inject
    private CartridgeEngine cartridgeEngine;

    @Override
    public void initialize(ComponentEngine engine)
    {
        // Cartridges are loaded one after another in the order returned; each loader catches its
        // own ComponentException, so that exception in one cartridge does not stop the others.
        for (Cartridge cartridge : cartridgeEngine.getCartridgesWithDependencies())
        {
            Path directory = getComponentDirectory(cartridge);
            new DirectoryComponentLoader(engine, cartridge.getName(), directory).run();
        }
    }

    @Override
    public Path getComponentDirectory(String cartridgeName)
    {
        Cartridge cartridge = cartridgeEngine.getCartridge(cartridgeName);
        if (cartridge != null)
        {
            return getComponentDirectory(cartridge);
        }
        // An unknown cartridge name gives null, not an exception.
        return null;
    }

    @Override
    public Path getComponentDirectory(Cartridge cartridge)
    {
        // A relative artifact directory such as lib/shop is first made absolute against the
        // working directory and then gets components appended, for example
        // /work/lib/shop/components.
        return cartridge.getLayout().getArtifactDirectory().toAbsolutePath().resolve("components");
    }
}
