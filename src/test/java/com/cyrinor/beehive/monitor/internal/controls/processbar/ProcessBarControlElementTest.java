/*
 * Tests how ProcessBarControlElement lays out a locking process in a row 100 units wide for a
 * period of 1000 ms: a left gap, the bar and a right gap, plus a colour name taken from the
 * process. The Process is a dynamic proxy whose start and end dates are given as millisecond
 * offsets from the period start. Every check goes through layout, which also asserts that the
 * three parts fill the whole width.
 */
package com.cyrinor.beehive.monitor.internal.controls.processbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.locking.Process;

/**
 * The bar of a locking process in the monitor's process view: its place and width within the shown
 * period, and its colour.
 */
class ProcessBarControlElementTest
{
    /**
     * The period spans 1000 ms and the row is 100 units wide, so one unit stands for 10 ms.
     */
    private static final Date PERIOD_START = new Date(100_000);
    private static final Date PERIOD_END = new Date(101_000);

    /**
     * A null offset makes the proxy report no date; every Process method other than the dates and
     * the state returns null.
     */
    private static ProcessBarControlElement bar(Long start, Long end, String state)
    {
        Process process = (Process)Proxy.newProxyInstance(Process.class.getClassLoader(), new Class<?>[] { Process.class },
            (p, m, a) -> {
                switch (m.getName())
                {
                    case "getStartDate": return start == null ? null : new Date(PERIOD_START.getTime() + start);
                    case "getEndDate": return end == null ? null : new Date(PERIOD_START.getTime() + end);
                    case "getState": return state;
                    default: return null;
                }
            });
        return new ProcessBarControlElement(process, PERIOD_START, PERIOD_END, 100);
    }

    private static String layout(ProcessBarControlElement e)
    {
        assertEquals(100, e.getLeftSpaceSize() + e.getProcessBarSize() + e.getRightSpaceSize());
        return e.getLeftSpaceSize() + "/" + e.getProcessBarSize() + "/" + e.getRightSpaceSize() + " " + e.getColorName();
    }

    @Test
    void barsArePlacedWithinThePeriod()
    {
        // Offsets 100 to 600 ms give 10 units of gap, a 50-unit bar and 40 units to the right;
        // "Completed" is grey.
        assertEquals("10/50/40 grey", layout(bar(100L, 600L, "Completed")));
        // A start 5 s before the period is clipped to the left edge, so the bar runs from 0 to 300
        // ms, 30 units; "Failed" is red.
        assertEquals("0/30/70 red", layout(bar(-5000L, 300L, "Failed")));
        // An end far past the period is clipped to the right edge: 900 ms gives 90 units of gap
        // and a 10-unit bar.
        assertEquals("90/10/0 grey", layout(bar(900L, 9000L, "done")));
    }

    @Test
    void shortProcessesGetAVisibleBar()
    {
        // 10 ms would be a single unit, but the bar gets at least 5 units; "ERROR" is red as well.
        assertEquals("0/5/95 red", layout(bar(0L, 10L, "ERROR")));
        // A process of zero length at 500 ms keeps its 50-unit left gap and gets the 5-unit
        // minimum bar.
        assertEquals("50/5/45 grey", layout(bar(500L, 500L, "ok")));
        // At 990 ms a 5-unit bar would pass the right edge, so it is moved left to 95 units
        // instead of 99.
        assertEquals("95/5/0 grey", layout(bar(990L, 1000L, "ok")));
        // a period that starts and ends at once
        assertEquals("0/5/95 grey", layout(new ProcessBarControlElement(bar(0L, 0L, "ok").getModelObject(), PERIOD_START,
            PERIOD_START, 100)));
        // A running process without an end date is blue.
        assertEquals("blue", bar(200L, null, "running").getColorName());
    }
}
