package com.cyrinor.platform.property.capi.fallback;

import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

/**
 * Gives the fallback strategy for a scope and a property group.
 */
public interface FallbackStrategyProvider
{
    /**
     * @return the strategy, or null if this provider has none for the scope and group
     */
    <O> FallbackStrategy<? super O> getFallbackStrategy(O currentScope, PropertyGroupDescriptor propertyGroup);
}
