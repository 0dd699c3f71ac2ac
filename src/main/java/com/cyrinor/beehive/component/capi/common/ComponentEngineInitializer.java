package com.cyrinor.beehive.component.capi.common;

import com.cyrinor.platform.cartridge.capi.Cartridge;

import java.nio.file.Path;

/**
 * Both getComponentDirectory overloads resolve the same component configuration directory, one
 * from a cartridge name and one from a Cartridge object.
 */
public interface ComponentEngineInitializer {

    /**
     * Wires the ComponentEngine member variables.
     * 
     * @param engine component engine.
     */
    void initialize(ComponentEngine engine);
    
    /**
     * Returns the parent component directory for the 
     * cartridge with the name cartridgeName.
     *  
     * @param cartridgeName name of the cartridge
     * 
     * @return path to the component configuration directory
     */
    Path getComponentDirectory(String cartridgeName);
    
    /**
     * Returns the parent component directory for the given
     * cartridge.
     *  
     * @param cartridge the cartridge
     * 
     * @return path to the component configuration directory
     */
    Path getComponentDirectory(Cartridge cartridge);
    
}
