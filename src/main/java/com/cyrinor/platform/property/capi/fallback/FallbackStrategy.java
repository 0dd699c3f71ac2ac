package com.cyrinor.platform.property.capi.fallback;

/**
 * Names the scope whose property values apply where a scope has none, e.g. the parent of a domain.
 *
 * @param <O> the type of the scopes
 */
public interface FallbackStrategy<O>
{
    /**
     * @param currentScope a scope
     * @return the scope to look values up in next, or null if there is none
     */
    Object getFallbackScope(O currentScope);
}
