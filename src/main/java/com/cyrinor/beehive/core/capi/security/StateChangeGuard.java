package com.cyrinor.beehive.core.capi.security;

/**
 * <p>
 * Defines a guard that is queried prior to state-changing operations to
 * avoid their unconditional execution.
 * <p>
 * Implementations must not throw NullPointerExceptions when methods are called 
 * on their non-active state. 
 * 
 */
public interface StateChangeGuard
{
    
    /**
     * Verifies that state change is allowed.
     * A {@link SecurityException} is thrown if state change is not allowed.
     * 
     * @exception SecurityException if state change is not allowed.
     */
    void checkStateChangeAllowed() throws SecurityException;
}
