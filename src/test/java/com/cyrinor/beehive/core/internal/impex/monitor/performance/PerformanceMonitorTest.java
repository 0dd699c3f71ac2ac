/*
 * Starting a named timer again after it was stopped adds a second interval to the same timer: its
 * start count becomes two, and its runtime grows by at least the 20 ms slept.
 */
package com.cyrinor.beehive.core.internal.impex.monitor.performance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PerformanceMonitorTest
{
    @Test
    void startingANamedTimerAgainTimesTheNextIntervalToo() throws Exception
    {
        PerformanceMonitor monitor = new PerformanceMonitor();
        monitor.start("parse");
        monitor.stop("parse");
        long first = monitor.getTimers().get("parse").getRuntime();
        monitor.start("parse");
        Thread.sleep(20);
        Timer timer = monitor.stop("parse");
        assertEquals(2, timer.getStartCount());
        assertTrue(timer.getRuntime() >= first + 20);
    }
}
