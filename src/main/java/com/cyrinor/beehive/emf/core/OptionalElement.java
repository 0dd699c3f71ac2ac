package com.cyrinor.beehive.emf.core;

/**
 * A model element that may be marked as optional implements this model feature.
 * 
 */
public interface OptionalElement extends ICoreElement {

    /**
     * Gets whether the model element is optional.
     * 
     * @return Returns if the model element is optional.
     */
    boolean isOptional();
    
    /**
     * Sets whether the model element is optional.
     * 
     * @param value
     *            Flag if the model element is optional.
     */
    void setOptional(boolean value);

}
