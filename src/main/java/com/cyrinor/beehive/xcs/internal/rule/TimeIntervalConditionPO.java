package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements a rule condition based on an absolute time interval.
 *
 */
public class TimeIntervalConditionPO extends RuleConditionPO
{

    /**
     * Static instance of AttributeDescription for the attribute "startTime"
     */
    public static AttributeDescription startTimeAttribute = null;

    /**
     * Static instance of AttributeDescription for the attribute "endTime"
     */
    public static AttributeDescription endTimeAttribute = null;

    /**
     * Static instance of AttributeDescription for the attribute "significance"
     */
    public static AttributeDescription significanceAttribute = null;

    /**
     * Constructor for a new TimeIntervalConditionPO instance.
     *
     * @param factory the factory for this instance
     * @param key the key for this instance
     */
    public TimeIntervalConditionPO(ORMObjectFactory factory, TimeIntervalConditionPOKey key)
    {

        super(factory, key);
    }

    /**
     * Get the name of the factory for this A_BusinessObject.
     *
     * @return the name of the factory as String
     */
    public String getFactoryName()
    {

        return this.getClass().getName();
    }

    /**
     * Simple intitalization of the business objects should ask the
     * persistence storage for all persisted attribute values and/or related
     * persistend objects.
     */
    public void load()
    {

        refresh();

    }

    /**
     * Invoked on change attribute values or related objects.
     *
     */
    public void onChange()
    {

        super.onChange();
    }

    /**
     * Get the time when the time interval begins
     * @return start time
     */
    public Date getStartTime()
    {
        return (Date) getAttributeValue(startTimeAttribute);
    }

    /**
     * Set the time when the time interval begins
     * @param aValue start time
     */
    public void setStartTime(Date aValue)
    {
        if(setAttributeValue(startTimeAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     * Get the time when the time interval ends
     * @return end time
     */
    public Date getEndTime()
    {
        return (Date) getAttributeValue(endTimeAttribute);
    }

    /**
     * Set the time when the time interval ends
     * @param aValue end time
     */
    public void setEndTime(Date aValue)
    {
        if(setAttributeValue(endTimeAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     * Get the rule time interval range
     * @return bit mask of the calendar fields (see TimeIntervalConditionConstants)
     * that are compared against the start and end time
     */
    public int getSignificance()
    {
        Integer value = (Integer) getAttributeValue(significanceAttribute);
        // An unset significance reads as 0. With no bits set, isSmaller always returns false, so
        // the condition holds for every instant.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Set the rule time interval range
     * @param aValue bit mask of the calendar fields (see TimeIntervalConditionConstants)
     * that are compared against the start and end time
     */
    public void setSignificance(int aValue)
    {
        if(setAttributeValue(significanceAttribute,new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * Checks if the given date (or the current time if no date is given) lies
     * within the rules time interval, comparing only the significant fields.
     * @return False if the time is before the start time or after the end time
     * of the rules time interval, else true
     */
    public boolean isSatisfied(Object object)
    {
        // Calendar.getInstance uses the default time zone and locale, so fields are compared in
        // the JVM's local time.
        Calendar now = Calendar.getInstance();

        // Any non-Date argument, including null, is replaced by the current time.
        if(object instanceof Date)
        {
            now.setTime((Date) object);
        }
        else
        {
            now.setTime (new Date());
        }

        // Both start and end times must be set, because the calendars are built from them.
        Calendar start = getStartCalendar();
        Calendar end = getEndCalendar();
        
        // Both bounds are inclusive. The check fails only when now is strictly before start or
        // strictly after end in the significant fields.
        if(isSmaller(now , start))
        {
            return false;
        }

        if(isSmaller(end , now))
        {
            return false;
        }

        return true;
    }

    /**
     * Compares field by field from year down to minute, skipping fields whose bit is absent from
     * the significance mask, and the first unequal field decides. Seconds and milliseconds are
     * never compared.
     */
    private boolean isSmaller(Calendar left, Calendar right)
    {
        // Significance is read from the attribute again for each field check.
        if((getSignificance() & TimeIntervalConditionConstants.YEAR) != 0)
        {
            int leftYear = left.get(Calendar.YEAR);
            int rightYear = right.get(Calendar.YEAR);
            if(leftYear < rightYear)
            {
                return true;
            }
            if(leftYear > rightYear)
            {
                return false;
            }
        }
        if((getSignificance() & TimeIntervalConditionConstants.MONTH) != 0)
        {
            // Calendar.MONTH is zero-based, but only the order matters here.
            int leftMonth = left.get(Calendar.MONTH);
            int rightMonth = right.get(Calendar.MONTH);
            if(leftMonth < rightMonth)
            {
                return true;
            }
            if(leftMonth > rightMonth)
            {
                return false;
            }
        }
        if((getSignificance() & TimeIntervalConditionConstants.DATE) != 0)
        {
            int leftDate = left.get(Calendar.DATE);
            int rightDate = right.get(Calendar.DATE);
            if(leftDate < rightDate)
            {
                return true;
            }
            if(leftDate > rightDate)
            {
                return false;
            }
        }
        if((getSignificance() & TimeIntervalConditionConstants.HOURS) != 0)
        {
            // HOUR_OF_DAY is the 24-hour field, so 13:00 compares above 01:00.
            int leftHours = left.get(Calendar.HOUR_OF_DAY);
            int rightHours = right.get(Calendar.HOUR_OF_DAY);
            if(leftHours < rightHours)
            {
                return true;
            }
            if(leftHours > rightHours)
            {
                return false;
            }
        }
        if((getSignificance() & TimeIntervalConditionConstants.MINUTES) != 0)
        {
            int leftMinutes = left.get(Calendar.MINUTE);
            int rightMinutes = right.get(Calendar.MINUTE);
            if(leftMinutes < rightMinutes)
            {
                return true;
            }
            if(leftMinutes > rightMinutes)
            {
                return false;
            }
        }

        // Being equal in every selected field means not smaller. Example: with significance
        // HOURS|MINUTES (0x18), start 09:00 and end 17:30, 17:30 is inside and 17:31 is outside.
        // The date is ignored, so the window repeats daily. A start later than the end in the
        // selected fields, such as 22:00 to 06:00, is never satisfied.
        return false;
    }

    /**
     * get the time in calendar format
     * @return Calendar
     */
    private Calendar getStartCalendar()
    {
        Calendar startCalendar = Calendar.getInstance();

        startCalendar.setTime(getStartTime());

        return startCalendar;
    }

    /**
     * get the time in calendar format
     * @return Calendar
     */
    private Calendar getEndCalendar()
    {
        Calendar endCalendar = Calendar.getInstance();

        endCalendar.setTime(getEndTime());

        return endCalendar;
    }
}
