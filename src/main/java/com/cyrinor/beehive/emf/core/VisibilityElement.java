package com.cyrinor.beehive.emf.core;

/**
 * A model element that has a visibility implements this model feature.
 * 
 */
public interface VisibilityElement extends ICoreElement {

    /**
     * Visibility of the element.
     * 
     * @return the visibility status of the underlying element
     */
    VisibilityKind getVisibility();
    
    
    /**
     * Description visibility of the element.
     * 
     * @param value
     *            the visibility status of the underlying element
     */
    void setVisibility(VisibilityKind value);
    
}
