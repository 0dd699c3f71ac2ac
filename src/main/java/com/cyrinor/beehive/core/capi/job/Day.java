package com.cyrinor.beehive.core.capi.job;

import java.util.Collection;
import java.util.EnumSet;

/**
 * This enum describes the days of the week.
 * Each single day has a value which is some power of 2. This way, a group of <code>Day</code> objects can be
 * stored in a single integer. The value 0 is never used.
 * 
 * @see                 com.cyrinor.beehive.core.capi.job.JobMgr
 * @see                 com.cyrinor.beehive.core.capi.job.JobRelativeTimeCondition
 *
 */
public enum Day
{
    /**
     * Each day occupies its own bit, so a set of days is the bitwise OR of their values. Bit 0
     * (value 1) is never used.
     */
    Sunday(0x02),    // = 2^1  b0000000010
    Monday(0x04),    // = 2^2  b0000000100
    Tuesday(0x08),   // = 2^3  b0000001000
    Wednesday(0x10), // = 2^4  b0000010000
    Thursday(0x20),  // = 2^5  b0000100000
    Friday(0x40),    // = 2^6 b0001000000
    Saturday(0x80),  // = 2^7 b0010000000
    /**
     * Monday through Friday ORed together: 4+8+16+32+64 = 124 = 0x7C.
     */
    Weekday(0x7C),   // = 2^2 + 2^3 + 2^4 + 2^5 + 2^6 → b0001111100
    /**
     * All seven day bits: 2+4+...+128 = 254 = 0xFE.
     */
    Any(0xFE);       // All days together           → b0011111110

    /**
     * The value
     */
    private final int value;

    /**
     * Create a new instance of this enum.
     */
    Day(final int integerValue)
    {
        this.value = integerValue;
    }

    /**
     * Returns the value assigned to this enum cast to an int.
     */
    public int getIntegerValue()
    {
        return value;
    }


    /**
     * Creates an enum set containing the days named by the given labels.
     * 
     * @param labels days as strings, each one the name of a <code>Day</code> constant
     * @return an enumset of day enum instances, empty if <code>labels</code> is null
     */
    public static EnumSet<Day> createEnumSet(Collection<String> labels)
    {
        EnumSet<Day> days = EnumSet.noneOf(Day.class);
        if(labels == null)
        {
            return days;
        }

        for(String dp : labels)
        {
            // An unknown or null label makes Enum.valueOf throw. Duplicate labels collapse into
            // one set entry. "Weekday" and "Any" add those constants themselves, not the single
            // days.
            days.add(Day.valueOf(dp));
        }
        return days;
    }
}
