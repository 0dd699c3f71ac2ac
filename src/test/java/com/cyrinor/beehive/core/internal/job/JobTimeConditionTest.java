/*
 * Checks the date logic of stored job conditions without a database. Each condition is an
 * anonymous subclass whose attribute getters return the test's values, so checkDay, isSatisfied
 * and getNextValidDate work on those values alone. Relative conditions are asked whether a
 * calendar day is the last or the n-th matching day of its month. Interval conditions are asked
 * which timer ticks start a run and which date comes next, including the clamped day of a monthly
 * run and the end of its period.
 */
package com.cyrinor.beehive.core.internal.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl;

/**
 * Job schedules: a job runs on given days of the month or week ("the last weekday", "the second
 * Monday") or every n minutes, hours or months after its start. The stored attributes of the
 * conditions are given here directly.
 */
public class JobTimeConditionTest
{
    /**
     * The job handed to every isSatisfied call; the tests vary only the condition, never the job.
     */
    private static final JobConfigurationPO JOB = new JobConfigurationPO(
                    new JobConfigurationPOFactory(null, new ClassDescriptionImpl()), new JobConfigurationPOKey("job"));

    /** A relative condition: day 254 = day of month, 124 = Monday to Friday, else a weekday bit set. */
    private static JobRelativeTimeConditionPO relative(int day, int relation, Integer x)
    {
        // The getters are overridden to return the arguments, so the condition reads these values
        // instead of stored ones.
        return new JobRelativeTimeConditionPO(new JobRelativeTimeConditionPOFactory(null, new ClassDescriptionImpl()),
                        new JobRelativeTimeConditionPOKey("r"))
        {
            public int getDay() { return day; }
            public int getRelation() { return relation; }
            // A null x reads as 0 with getXNull true, which is the shape of an unset ordinal;
            // relation 3 then matches no day.
            public int getX() { return x == null ? 0 : x; }
            public boolean getXNull() { return x == null; }
        };
    }

    /**
     * Interval condition with the given factor, unit and period; a null end makes getEndDateNull
     * true, so the run has no end.
     */
    private static JobIntermittentTimeConditionPO every(int factor, int unit, Date start, Date end)
    {
        return new JobIntermittentTimeConditionPO(new JobIntermittentTimeConditionPOFactory(null, new ClassDescriptionImpl()),
                        new JobIntermittentTimeConditionPOKey("i"))
        {
            public int getFactor() { return factor; }
            public int getUnit() { return unit; }
            public Date getStartDate() { return start; }
            public Date getEndDate() { return end; }
            public boolean getEndDateNull() { return end == null; }
        };
    }

    private static GregorianCalendar day(int year, int month, int dayOfMonth)
    {
        // Takes a one-based month and converts it to Calendar's zero-based field; the time is
        // 10:00, so no check sits on a midnight boundary.
        return new GregorianCalendar(year, month - 1, dayOfMonth, 10, 0);
    }

    @Test
    void relativeDaysOfTheMonth()
    {
        // March 2024 begins on a Friday
        assertTrue(relative(254, 1, null).checkDay(day(2024, 2, 29)));
        // The 28th is not the last day of a leap February, whose last day is the 29th.
        assertFalse(relative(254, 1, null).checkDay(day(2024, 2, 28)));
        // Relation 3 with x = 15 matches the fifteenth; without x it matches nothing.
        assertTrue(relative(254, 3, 15).checkDay(day(2024, 3, 15)));
        assertFalse(relative(254, 3, null).checkDay(day(2024, 3, 15)));
        // last and third weekday of the month
        assertTrue(relative(124, 1, null).checkDay(day(2024, 3, 29)));
        // The 29th is a Friday and the last weekday; the 31st is a Sunday, so it fails even though
        // it is the last day of the month.
        assertFalse(relative(124, 1, null).checkDay(day(2024, 3, 31)));
        // The weekdays of that month begin on the 1st (Friday), the 4th and the 5th, so the 5th is
        // the third weekday and the 4th only the second.
        assertTrue(relative(124, 3, 3).checkDay(day(2024, 3, 5)));
        assertFalse(relative(124, 3, 3).checkDay(day(2024, 3, 4)));
        // Mondays (bit 2): the last and the second one
        assertTrue(relative(0x04, 1, null).checkDay(day(2024, 3, 25)));
        // Mondays fall on the 4th, 11th, 18th and 25th: the 18th is not the last one, and the 11th
        // is the second.
        assertFalse(relative(0x04, 1, null).checkDay(day(2024, 3, 18)));
        assertTrue(relative(0x04, 3, 2).checkDay(day(2024, 3, 11)));
        // 0x08 sets bit 3, not Monday's bit 2, so this Monday fails whatever relation 2 selects.
        assertFalse(relative(0x08, 2, null).checkDay(day(2024, 3, 11)));
    }

    @Test
    void dailyJobFirstRunsOnItsStartDay()
    {
        // Monday 11 March 2024, 09:00; asked on the Saturday before at 14:00
        Date start = new GregorianCalendar(2024, Calendar.MARCH, 11, 9, 0).getTime();
        JobRelativeTimeConditionPO daily = new JobRelativeTimeConditionPO(
                        new JobRelativeTimeConditionPOFactory(null, new ClassDescriptionImpl()), new JobRelativeTimeConditionPOKey("d"))
        {
            public int getDay() { return 254; }
            public int getRelation() { return 2; }
            public int getMonth() { return 12; }
            public boolean getYearNull() { return true; }
            public Date getStartDate() { return start; }
            public Date getEndDate() { return null; }
        };
        // Asked two days before the start, the daily condition gives the start itself as its next
        // valid date, not an earlier daily time.
        Date next = daily.getNextValidDate(new GregorianCalendar(2024, Calendar.MARCH, 9, 14, 0).getTime());
        // Compared to the whole second, so any milliseconds the computation leaves do not fail the
        // test.
        assertEquals(start.getTime() / 1000, next.getTime() / 1000);
    }

    @Test
    void intervalJobRunsOncePerSlotWithinTheTimerGranularity()
    {
        Date start = new GregorianCalendar(2024, Calendar.JANUARY, 10, 10, 0).getTime();
        // Factor 2 of unit 1: slots lie twoHours apart from the start, as the next-date check
        // below confirms.
        JobIntermittentTimeConditionPO hourly = every(2, 1, start, null);
        long twoHours = 2 * 3600000L;
        // A tick 20 s after the third slot falls within the 60 s granularity and fires; a tick 70
        // s after it misses the window.
        assertTrue(hourly.isSatisfied(new TimeEvent(start.getTime() + 3 * twoHours + 20000, 60000), JOB));
        assertFalse(hourly.isSatisfied(new TimeEvent(start.getTime() + 3 * twoHours + 70000, 60000), JOB));
        // Before the start no slot exists, so nothing fires.
        assertFalse(hourly.isSatisfied(new TimeEvent(start.getTime() - 3600000L, 60000), JOB));
        // of the two ticks around the start, only the one after it starts the job
        assertFalse(hourly.isSatisfied(new TimeEvent(start.getTime() - 20000, 60000), JOB));
        // The tick 20 s before the start does not reach the slot and the tick 40 s after it does,
        // so only the second tick fires.
        assertTrue(hourly.isSatisfied(new TimeEvent(start.getTime() + 40000, 60000), JOB));
        // From exactly the third slot, the next valid date is the fourth, so a date that lies on a
        // slot is not returned again.
        assertEquals(new Date(start.getTime() + 4 * twoHours), hourly.getNextValidDate(new Date(start.getTime() + 3 * twoHours)));
        // One millisecond before the start gives the start itself.
        assertEquals(start, hourly.getNextValidDate(new Date(start.getTime() - 1)));
    }

    @Test
    void monthlyJobKeepsTheClampedDayAndEndsWithItsPeriod()
    {
        Date start = new GregorianCalendar(2023, Calendar.JANUARY, 31, 8, 0).getTime();
        Date end = new GregorianCalendar(2023, Calendar.APRIL, 1, 0, 0).getTime();
        // Unit 5 with factor 1 runs monthly from the 31st of January, at 08:00, and the period
        // ends on the 1st of April.
        JobIntermittentTimeConditionPO monthly = every(1, 5, start, end);
        Date afterJanuary = new GregorianCalendar(2023, Calendar.FEBRUARY, 1, 0, 0).getTime();
        // February has no 31st, so the run falls on its 28th, at the start's hour.
        assertEquals(new GregorianCalendar(2023, Calendar.FEBRUARY, 28, 8, 0).getTime(), monthly.getNextValidDate(afterJanuary));
        Date march28 = new GregorianCalendar(2023, Calendar.MARCH, 28, 8, 0).getTime();
        // March also runs on the 28th, not on the 31st: the clamped day is carried forward, and a
        // tick exactly at that time fires.
        assertTrue(monthly.isSatisfied(new TimeEvent(march28.getTime(), 60000), JOB));
        // The next run would be the 28th of April, which lies after the end, so no date is
        // returned.
        assertNull(monthly.getNextValidDate(new Date(march28.getTime() + 1)));
    }
}
