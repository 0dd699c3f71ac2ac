package com.cyrinor.beehive.emf.core.resource;

import java.util.Map;

/**
 * This interface marks resources that can be reloaded.
 */
public interface IReloadableResource {
    /**
     * Called before the resource is reloaded
     * @param options the load options
     * @return true if the resource agrees to preserve the current model instance, false
     * if the reload operation is meant to reset the entire resource
     */
    public boolean aboutToReload(Map<?, ?> options);
}
