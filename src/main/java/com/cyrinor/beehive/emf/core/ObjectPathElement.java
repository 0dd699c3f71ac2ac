package com.cyrinor.beehive.emf.core;

/**
 * Model elements that might have object path expressions should be marked via this model feature
 * 
 */
public interface ObjectPathElement extends ICoreElement {
    /**
     * Object path expression of the element
     * 
     * @return the object path expression
     */
    String getObjectPath();

    /**
     * Object path expression of the element.
     * 
     * @param objectPath
     *            the object path expression
     */
    void setObjectPath(String objectPath);
}
