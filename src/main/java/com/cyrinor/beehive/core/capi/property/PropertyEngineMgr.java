package com.cyrinor.beehive.core.capi.property;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.platform.property.capi.PropertyEngine;

/**
 * Interface for the manager providing access to the property engine.
 */
public interface PropertyEngineMgr extends Manager {
    
    /**
     * The name this manager should be registered with within the system registry.
     */
    public final static String REGISTRY_NAME = "com.cyrinor.beehive.core.capi.property.PropertyEngineMgr";
    
    /**
     * Returns the property engine instance.
     * 
     * @return the property engine instance 
     */
    public PropertyEngine getPropertyEngine();
    
}
