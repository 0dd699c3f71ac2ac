package com.cyrinor.beehive.core.capi.opexpression;

import java.util.function.Consumer;

/**
 * A dictionary computer for the objectpath that is able to return
 * values for dictionary objects in the objectpath expression.
 */
public interface OPDictionaryComputer {

    /**
     * Computes the value for the given dictionary in the context.
     * @param result the property value
     * @param context the lookup context
     */
    void apply(Consumer<Object> result, OPDictionaryLookupContext context);
    
}
