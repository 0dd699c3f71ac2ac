package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;

/**
 * Container interface for registries
 * 
 */
public interface ElementRegistryContainer extends ICoreElement {

    /**
     * Gets the registries in the cartridge
     * 
     * @return the registries in the cartridge
     * @generated
     */
    EList<ElementRegistry<?>> getElementRegistries();
}
