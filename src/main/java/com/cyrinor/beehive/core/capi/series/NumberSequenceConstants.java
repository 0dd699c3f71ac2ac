package com.cyrinor.beehive.core.capi.series;

/**
 * Constants which are used in context with sequence generator implementations.
 */
public final class NumberSequenceConstants
{

    /**
     * Use <code>NumberSequenceConstants</code> so do not instantiate.
     */
    private NumberSequenceConstants()
    {
    }

    /**
     * Mode definition which may be used alone or in combination defined by <code>NumberSequenceModifier</code>
     * or <code>NumberSequenceCalculator</code>. This constant defines that all modifiers and calculators are
     * called.
     */
    public static final String SEQUENCE_MODIFYMODE_ALL = "all";

    /**
     * Mode definition which filters the modifier or calculator by configuration.
     */
    public static final String SEQUENCE_MODIFYMODE = "cyrinor.sequence.modifyMode";
}
