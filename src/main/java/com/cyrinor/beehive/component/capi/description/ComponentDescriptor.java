package com.cyrinor.beehive.component.capi.description;

/**
 * Common interface for descriptor handling classes.
 */
public interface ComponentDescriptor {
    
    /**
     * Reads the descriptor elements from fileName into the given container.
     */
    void loadElements(String fileName, ComponentDescriptionContainer container, String cartridgeId);

}
