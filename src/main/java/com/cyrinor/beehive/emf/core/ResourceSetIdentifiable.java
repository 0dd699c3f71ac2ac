package com.cyrinor.beehive.emf.core;

/**
 * Base interface for all elements identifiable in resource set.
 *  
 * 
 */
public interface ResourceSetIdentifiable {

    /**
     * Resource set id is identification of resources with equal qualified names in resource set.
     * 
     * @return the resource set id
     */
    public String getResourceSetId();
}
