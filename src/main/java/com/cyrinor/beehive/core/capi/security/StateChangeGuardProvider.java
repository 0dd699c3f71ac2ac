package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.common.Provider;

/**
 * Singleton Provider for StateChangeGuards.
 * <p>
 * Provides an indirection to access the current {@link StateChangeGuard} for a request. This enables
 * scope /lifetime dependent {@link StateChangeGuard}s.
 * 
 */
public interface StateChangeGuardProvider extends Provider
{
    /**
     * Name for naming manager registration.
     */
    public static final String REGISTRY_NAME = "StateChangeGuardProvider";

    /**
     * Gets the current state change guard.
     * 
     * @return The current state change guard.
     */
    public StateChangeGuard getCurrentStateChangeGuard();
    
    /** 
     * This method will be called be the container (beehive). The implementation of this 
     * interface can do some init stuff. This will be called before requesting the first 
     * instances of this provider.
     */
    void init();
}
