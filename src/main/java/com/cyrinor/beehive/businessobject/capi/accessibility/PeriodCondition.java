package com.cyrinor.beehive.businessobject.capi.accessibility;

import java.util.Date;
import java.util.Objects;

/**
 * Condition type used to evaluate the life cycle time period.
 */
public class PeriodCondition
{
    /**
     * Evaluates if the given date is between the start date (inclusively) and the end date (exclusively). If
     * <code>start == null</code> the evaluation returns <code>true</code> for all dates before the end date. If
     * <code>end == null</code> the evaluation returns <code>true</code> for all dates after the start date
     * inclusively. If both values are <code>null</code> the evaluation returns <code>true</code>.
     * 
     * @param start the lower bound of the time period
     * @param end the upper bound of the time period
     * @param during the date to check
     * @return <code>true</code> if the given date is between start and end date
     * @exception NullPointerException if date to verify is <code>null</code>
     */
    public boolean evaluate(Date start, Date end, Date during)
    {
        // Checked first so a null date fails here with a clear message instead of inside the
        // comparisons below.
        Objects.requireNonNull(during, "During date was null.");

        // Start is inclusive, end exclusive: for 10:00 to 12:00, 10:00 yields true and 12:00
        // false.
        return (start == null || start.equals(during) || start.before(during))
            && (end == null || end.after(during));
    }
}
