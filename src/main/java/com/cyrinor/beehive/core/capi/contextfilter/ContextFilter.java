package com.cyrinor.beehive.core.capi.contextfilter;

/**
 * The ContextFilter checks whether the current system has a certain function defined
 * or not.
 */
public interface ContextFilter
{
    /**
     * Returns if this system has this function defined.
     * @return boolean truth value of whether we have this function defined.
     */
    boolean isValidContext();
}
