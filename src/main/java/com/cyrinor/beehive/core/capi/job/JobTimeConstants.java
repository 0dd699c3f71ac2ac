package com.cyrinor.beehive.core.capi.job;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The day names that job configurations may use, upper case, e.g. "MONDAY" or "WEEKDAY", and
 * the day bits of {@link Day} at the same positions.
 */
public final class JobTimeConstants
{
    /**
     * The upper case names of the {@link Day} constants, in their order.
     */
    public static final List<String> DAY_NAME_CONSTANTS;

    /**
     * The day bits; DAY_CONSTANTS[i] belongs to DAY_NAME_CONSTANTS.get(i).
     */
    public static final int[] DAY_CONSTANTS;

    static
    {
        Day[] days = Day.values();
        List<String> names = new ArrayList<String>(days.length);
        DAY_CONSTANTS = new int[days.length];
        for (int i = 0; i < days.length; i++)
        {
            names.add(days[i].name().toUpperCase());
            DAY_CONSTANTS[i] = days[i].getIntegerValue();
        }
        DAY_NAME_CONSTANTS = Collections.unmodifiableList(names);
    }

    private JobTimeConstants()
    {
    }
}
