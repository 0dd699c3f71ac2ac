package com.cyrinor.beehive.emf.core;

import org.eclipse.core.runtime.IPath;

/**
 * A location element provides access to the location of the element in the cartridge structure.
 * 
 */
public interface LocationElement extends ICoreElement {
    /**
     * Retrieves the declaring location of the element in cartridges.
     * 
     * @return the location of the element
     * @generated
     */
    IPath getLocation();
    
    /**
     * Sets the declaring location of the element.
     *
     * @param location the location
     */
    void setLocation(IPath location);
}
