package com.cyrinor.beehive.core.capi.app;

import java.util.List;

/**
 * Provider for the cartridge names required for building the class loader
 * hierachies for the cartridge-based class loader registry containers.
 */
public interface CartridgeListProvider
{
    /**
     * Gets the list of cartridges to be included in the class loader.
     * 
     * @return The list of cartridges
     */
    List<String> getSelectedCartridges();
}
