package com.cyrinor.beehive.core.capi.opexpression;

import java.util.function.Consumer;

/**
 * Interface definition of a {@code OPDictionaryProcessor}.
 */
public interface OPDictionaryProcessor {

    /**
     * compute the given context
     * @param result the dictionary value for the current object
     * @param context the context used for looking up e.g. other objects
     */
    void computeDictionaryValue(Consumer< Object > result, OPDictionaryLookupContext context);
}
