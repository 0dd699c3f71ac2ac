package com.cyrinor.beehive.core.capi.series;

import com.google.common.base.Function;

/**
 * Implementer should transform a next value from a sequence.
 * <p>
 * The registration is done via a listener pattern.
 * 
 */
public interface NumberSequenceCalculator extends Function<Long, Long>
{
    /**
     * @param value long
     * @return value long new value
     */
    @Override
    public Long apply(Long value);
}
