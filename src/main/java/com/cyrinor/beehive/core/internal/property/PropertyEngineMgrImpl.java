/*
 * Holds a single property engine, created with the manager, and returns that same instance on
 * every call.
 */
package com.cyrinor.beehive.core.internal.property;

import com.cyrinor.beehive.core.capi.property.PropertyEngineMgr;
import com.cyrinor.platform.property.capi.PropertyEngine;

/**
 * Manager of the property engine 
 * 
 */
public class PropertyEngineMgrImpl implements PropertyEngineMgr {
    
    private PropertyEngine engine;
    
    public PropertyEngineMgrImpl() {
        // The engine resolves its configuration from the current application context on each use,
        // not here.
        engine = new PropertyEngineImpl();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.property.PropertyEngineMgr#getPropertyEngine()
     */
    @Override
    public PropertyEngine getPropertyEngine() {
        return engine;
    }

}
