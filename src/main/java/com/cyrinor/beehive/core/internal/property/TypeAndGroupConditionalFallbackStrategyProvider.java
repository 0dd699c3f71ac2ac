package com.cyrinor.beehive.core.internal.property;

import com.cyrinor.platform.property.capi.fallback.FallbackStrategy;
import com.cyrinor.platform.property.capi.fallback.FallbackStrategyProvider;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;

/**
 * Implements the Fallback Strategy provider
 * 
 */
public class TypeAndGroupConditionalFallbackStrategyProvider extends TypeAndGroupConditionalHandler<FallbackStrategy<?>> 
                    implements FallbackStrategyProvider
{
    /**
     * @see com.cyrinor.platform.property.capi.fallback.FallbackStrategyProvider#getFallbackStrategy(java.lang.Object,
     *      com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor)
     */
    public <O> FallbackStrategy<? super O> getFallbackStrategy(O currentScope, PropertyGroupDescriptor propertyGroup) {
        // This returns null when the scope's class or the group does not match the configured
        // conditions. A null scope throws NullPointerException. The cast is unchecked against the
        // scope type.
        return (FallbackStrategy<? super O>) getHandler(currentScope, propertyGroup);
    }


    /**
     * Set the fallback strategy.
     * 
     * @param strategy the new fallback strategy to be applied.
     */
    public void setStrategy(FallbackStrategy<?> strategy) {
        // One strategy is stored per provider, and a later call replaces the earlier one.
        setHandler(strategy);
    }

}
