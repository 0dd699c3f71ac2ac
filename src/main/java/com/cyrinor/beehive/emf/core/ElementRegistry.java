package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;

/**
 * Base interface for registries wrapped around a Beehive file resources.
 * 
 */
public interface ElementRegistry<E extends RegistryElement<?>> extends NamedElement, LocationElement, ModelElement,
        LoadableElement {

    /**
     * Gets the elements.
     * 
     * @return the elements of the registry
     * @generated
     */
    EList<E> getElements();

    /**
     * Gets the owned elements.
     * 
     * @return the elements owned by this registry
     * @generated
     */
    EList<E> getOwnedElements();

    /**
     * Returns the extension of the underlying beehive configuration file for the registry without dot.
     * 
     * @return the extension of the underlying beehive configuration file for the registry
     * @generated
     */
    String getFileExtension();

    /**
     * Sets the extension of the underlying beehive configuration file for the registry without dot.
     * 
     * @param value
     *            extension of the underlying beehive configuration file for the registry
     * @generated
     */
    void setFileExtension(String value);

    /**
     * Returns the cartridge the registry belongs to.
     * 
     * @return the cartridge container.
     * @generated
     */
    ElementRegistryContainer getCartridge();

    /**
     * Sets the cartridge the registry belongs to.
     * 
     * @param cartridge
     *            the cartridge container.
     */
    void setCartridge(ElementRegistryContainer cartridge);

}
