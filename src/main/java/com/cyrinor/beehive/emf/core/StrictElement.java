package com.cyrinor.beehive.emf.core;

/**
 * A model element that may be executed strict implements this model feature.
 * 
 */
public interface StrictElement extends ICoreElement {

    /**
     * Gets if the element is strict
     * 
     * @return if the element is strict 
     */
    boolean isStrict();
    
    /**
     * Sets if the element is strict
     * 
     * @param value
     *            if the element is strict
     */
    void setStrict(boolean value);

}
