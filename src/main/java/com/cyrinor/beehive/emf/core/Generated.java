package com.cyrinor.beehive.emf.core;

/**
 * Model elements that are generated should be marked via this model feature
 * 
 */
public interface Generated extends ICoreElement {
    /**
     * Gets if the element is generated
     * 
     * @return if the element is generated 
     */
    boolean isGenerated();
    /**
     * Set if the element is generated
     * 
     * @param generated
     *            if the element is generated 
     */
    void setGenerated(boolean generated);
}
