package com.cyrinor.beehive.core.capi.series;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * Implementer should modify a sequence number by a defined pattern arises
 * from configuration.
 * <p>
 * The modification pattern is done via configuration. The mode may be filtered
 * by <code>NumberSequenceConstants.SEQUENCE_MODIFYMODE</code> Java properties and the
 * modification which will be applied are defined within the following properties:
 * <p>
 * prefix cyrinor.sequence.prefix
 * <p>
 * suffix cyrinor.sequence.suffix
 */
public class NumberSequenceConfiguredModifier implements NumberSequenceModifier
{
    private SeriesConfiguration config;

    @SuppressWarnings("javadoc")
    public static final String SEQUENCE_MODIFYMODE_FIX = "*fix";
    
    @SuppressWarnings("javadoc")
    public static final String SEQUENCE_SUFFIX = "cyrinor.sequence.suffix";

    @SuppressWarnings("javadoc")
    public static final String SEQUENCE_PREFIX = "cyrinor.sequence.prefix";

    @SuppressWarnings("javadoc")
    @Inject
    public NumberSequenceConfiguredModifier(SeriesConfiguration config)
    {
        this.config = config;
    }

    /**
     * @param value String
     * @return value String new value
     */
    @Override
    public String apply(String value)
    {
        String modifiedValue = value;
        String modifyMode = config.getModifyMode();
        // Matching ignores case, and only "*fix" or "all" apply the affixes. A null mode throws
        // NullPointerException.
        if(modifyMode.equalsIgnoreCase(SEQUENCE_MODIFYMODE_FIX) || modifyMode.equalsIgnoreCase(NumberSequenceConstants.SEQUENCE_MODIFYMODE_ALL))
        {
            String prefix = config.getPrefix();
            String suffix = config.getSuffix();
            // A null prefix or suffix is inserted as the text "null". Example: prefix "ORD-",
            // value "0000042" and an empty suffix give "ORD-0000042".
            modifiedValue = prefix + value + suffix;
            Logger.debug(this, "Series identifier pre/suffixing identifier: {} ", modifiedValue);
        }
        // In any other mode the input is returned untouched.
        return modifiedValue;
    }
}
