package com.cyrinor.beehive.core.capi.series;

import com.google.common.base.Function;

/**
 * Implementer should modify a sequence number like adding pre/suffix
 * <p>
 * The registration is done via a listener pattern.
 */
public interface NumberSequenceModifier extends Function<String, String>
{

    /**
     * @param value String
     * @return value String new value
     */
    @Override
    public String apply(String value);
}
