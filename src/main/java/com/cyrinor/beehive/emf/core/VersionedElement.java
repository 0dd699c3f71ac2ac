package com.cyrinor.beehive.emf.core;

/**
 * this model feature interface provides a version for an element.
 * 
 */
public interface VersionedElement extends ICoreElement {

    /**
     * Version of the definition element.
     * 
     * @return the version of the implementing element
     * @generated
     */
    String getVersion();

    /**
     * Sets the version of the definition element.
     * 
     * @param value
     *            the version of the definition element.
     * @generated
     */
    void setVersion(String value);

}
