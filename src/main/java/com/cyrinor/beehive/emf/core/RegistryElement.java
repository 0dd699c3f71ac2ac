package com.cyrinor.beehive.emf.core;

/**
 * Elements that may be contained in an {@link ElementRegistry} implement this model feature. The feature provides the
 * reference to the owning element registry.
 * 
 */
public interface RegistryElement<R extends ElementRegistry<?>> extends NamedElement {

    /**
     * Return the owning registry of the element.
     * 
     * @return the owning registry of the element
     * @generated
     */
    R getRegistry();

    /**
     * Sets the owning registry of the element.
     * 
     * @param value
     *            the owning registry of the element
     */
    void setRegistry(R value);

}
