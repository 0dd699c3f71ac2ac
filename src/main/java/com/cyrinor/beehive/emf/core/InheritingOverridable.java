package com.cyrinor.beehive.emf.core;

/**
 * An InheritingOverridable element is an {@link Overridable} element that carries an override mode.
 * 
 */
public interface InheritingOverridable extends Overridable {
    
    /**
     * Gets the override mode of the element.
     * 
     * @return the override mode of the element
     * @generated
     */
    OverridableMode getOverrideMode();
    
    /**
     * Sets the override mode of the element.
     * 
     * @param overrideMode
     *            the overridemode of the element
     * @generated
     */
    void setOverrideMode(OverridableMode overrideMode);
    
}
