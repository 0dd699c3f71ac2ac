package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.job.JobRelativeTimeCondition;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Persistent object class for JobRelativeTimeCondition.
 */
public class JobRelativeTimeConditionPO
    extends JobTimeConditionPO
    implements JobRelativeTimeCondition
{

    /**
     * Description of the relation attribute.
     */
    public static AttributeDescription relationAttribute = null;

    /**
     * Description of the day attribute.
     */
    public static AttributeDescription dayAttribute = null;

    /**
     * Description of the month attribute.
     */
    public static AttributeDescription monthAttribute = null;

    /**
     * Description of the year attribute.
     */
    public static AttributeDescription yearAttribute = null;

    /**
     * Description of the x attribute.
     */
    public static AttributeDescription xAttribute = null;

    /**
     * Constructor
     */
    public JobRelativeTimeConditionPO(final ORMObjectFactory factory,final JobRelativeTimeConditionPOKey key)
    {
        // The key passed here is also the object's primary key in the factory's find and remove
        // methods.
        super(factory, key);
    }

    /**
     * Get the name of the object factory for this PO class
     */
    public String getFactoryName()
    {
        // Returns the runtime class name, which equals
        // JobRelativeTimeConditionPOFactory.FACTORY_NAME only for this exact class.
        return this.getClass().getName();
    }

    /**
     * This method is called after loading
     */
    public void load()
    {
        refresh();
    }

    /**
     * This method is called after modifying
     */
    public void onChange()
    {
        super.onChange();
    }


    /**
     * Get the relation value for attribute relation
     * @return int
     */
    public int getRelation()
    {
        // A null relation reads as 0. In checkDay that becomes an ordinal of 0, which no day of
        // month or weekday ordinal ever equals.
        Integer result = (Integer) getAttributeValue(JobRelativeTimeConditionPO.relationAttribute);
        return result != null ? result.intValue() : 0;
    }

    /**
     * Set the relation value for attribute relation
     * @param aValue The value to set
     */
    public void setRelation(int aValue)
    {
        if (setAttributeValue(JobRelativeTimeConditionPO.relationAttribute, new Integer(aValue)))
            onChange();
    }

    /**
     * Get the day value for attribute day
     * @return int
     */
    public int getDay()
    {
        Integer result = (Integer) getAttributeValue(JobRelativeTimeConditionPO.dayAttribute);
        return result != null ? result.intValue() : 0;
    }

    /**
     * Set the day value for attribute day
     * @param aValue The value to set
     */
    public void setDay(int aValue)
    {
        if (setAttributeValue(JobRelativeTimeConditionPO.dayAttribute, new Integer(aValue)))
            onChange();
    }

    /**
     * Get the month value for attribute month
     * @return int
     */
    public int getMonth()
    {
        Integer result = (Integer) getAttributeValue(JobRelativeTimeConditionPO.monthAttribute);
        return result != null ? result.intValue() : 0;
    }

    /**
     * Set the month value for attribute month
     * @param aValue The value to set
     */
    public void setMonth(int aValue)
    {
        if (setAttributeValue(JobRelativeTimeConditionPO.monthAttribute, new Integer(aValue)))
            onChange();
    }

    /**
     * Get the year value for attribute year
     * @return int
     */
    public int getYear()
    {
        Integer result = (Integer) getAttributeValue(JobRelativeTimeConditionPO.yearAttribute);
        return result != null ? result.intValue() : 0;
    }

    /**
     * Set the year value for attribute year
     * @param aValue The value to set
     */
    public void setYear(int aValue)
    {
        if (setAttributeValue(JobRelativeTimeConditionPO.yearAttribute, new Integer(aValue)))
            onChange();
    }

    /**
     * Test whether attribute year is <code>null</code>
     * @return boolean
     */
    public boolean getYearNull()
    {
        // Null is the only way to tell an unset year from a stored 0, because getYear returns 0
        // for both.
        return getAttributeValue(JobRelativeTimeConditionPO.yearAttribute) == null;
    }

    /**
     * Set attribute year to <code>null</code>.
     * @param aFlag Must be true
     */
    public void setYearNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(JobRelativeTimeConditionPO.yearAttribute, null))
            onChange();
    }

    /**
     * Get the x value for attribute x
     * @return int
     */
    public int getX()
    {
        Integer result = (Integer) getAttributeValue(JobRelativeTimeConditionPO.xAttribute);
        return result != null ? result.intValue() : 0;
    }

    /**
     * Set the x value for attribute x
     * @param aValue The value to set
     */
    public void setX(int aValue)
    {
        if (setAttributeValue(JobRelativeTimeConditionPO.xAttribute, new Integer(aValue)))
            onChange();
    }

    /**
     * Test whether attribute x is <code>null</code>
     * @return boolean
     */
    public boolean getXNull()
    {
        // Null is the only way to tell an unset x from a stored 0, because getX returns 0 for
        // both.
        return getAttributeValue(JobRelativeTimeConditionPO.xAttribute) == null;
    }

    /**
     * Set attribute x to <code>null</code>.
     * @param aFlag Must be true
     */
    public void setXNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(JobRelativeTimeConditionPO.xAttribute, null))
            onChange();
    }

    /**
     * A null year or -1 matches every year; any other value must equal the calendar's YEAR.
     */
    protected boolean checkYear(GregorianCalendar aNow)
    {
        if (getYearNull())
        {
            return true;
        }
        else if (this.getYear() == -1)
        {
            return true;
        }
        else
        {
            if (aNow.get(Calendar.YEAR) == this.getYear())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Month uses Calendar.MONTH numbering, 0 to 11. The value 12 lies outside that range and
     * matches every month.
     */
    protected boolean checkMonth(GregorianCalendar aNow)
    {
        if (this.getMonth() == 12)
        {
            return true;
        }
        else if (aNow.get(Calendar.MONTH) == this.getMonth())
        {
            // 0 is JANUARY!!!
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Relation 1 takes the last matching day and 2 matches any day. Relation 3 takes the ordinal
     * from x, and any other relation value is used as the ordinal itself.
     */
    protected boolean checkDay(GregorianCalendar aNow)
    {
        int relation = getRelation();
        // With relation 3 an unset x would read as 0, so it is rejected up front. Objects made by
        // the factory start with x unset.
        if (relation == 3 && getXNull())
        {
            return false;
        }

        // Day 254 selects day-of-month mode and 124 selects the Monday-to-Friday mode below. Any
        // other value is read as a weekday bitmask.
        if (this.getDay() == 254) // --> 011111110
        {
            // day stands for a day of a month
            int relationDay = 0;
            switch (relation)
            {
                case 1: // last
                    // This is the last day of the calendar's own month, e.g. 29 in a leap-year
                    // February.
                    relationDay = aNow.getActualMaximum(Calendar.DAY_OF_MONTH);
                    break;
                case 2:
                    return true;
                case 3: // enumeration
                    relationDay = this.getX();
                    break;
                default:
                    relationDay = relation;
                    break;
            }

            return relationDay == aNow.get(Calendar.DAY_OF_MONTH);
        }
        else
        {
            // day stands for a day of a week
            int dWeek = aNow.get(Calendar.DAY_OF_WEEK);
            if (this.getDay() == 124) // --> 001111100
            {
                // weekdays
                {
                    // DAY_OF_WEEK 1 is Sunday and 7 is Saturday, so weekends never match in this
                    // mode.
                    if (dWeek != 7 && dWeek != 1)
                    {
                        int wDay = 0; // weekdays
                        int maxDays = 0;
                        int alreadyPassed = 0;

                        // how many weekdays exists in this month
                        GregorianCalendar temp = ((GregorianCalendar)aNow.clone());
                        // maxDays counts Monday-to-Friday days in the month. A 30-day month
                        // starting on a Monday has 22.
                        for (int i = aNow.getActualMinimum(Calendar.DAY_OF_MONTH); i <= aNow.getActualMaximum(Calendar.DAY_OF_MONTH); i++)
                        {
                            temp.set(Calendar.DAY_OF_MONTH, i);
                            if (temp.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && temp.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
                            {
                                maxDays++;
                            }
                        }

                        // the relation (LAST != last day, but last weekday)
                        switch (relation)
                        {
                            case 1: // last
                                wDay = maxDays;
                                break;
                            case 2:
                                return true;
                            case 3: // enumeration
                                wDay = this.getX();
                                break;
                            default:
                                wDay = relation;
                                break;
                        }

                        // An ordinal beyond the month's weekday count can never match, e.g. x = 23
                        // in a month with 22 weekdays.
                        if (wDay > maxDays)
                            return false;

                        // how many days are already passed
                        temp = ((GregorianCalendar)aNow.clone());
                        // Counts weekdays up to and including today, so today is weekday number
                        // alreadyPassed. With the 1st on a Monday, Wednesday the 3rd gives 3.
                        for (int i = aNow.getActualMinimum(Calendar.DAY_OF_MONTH); i <= aNow.get(Calendar.DAY_OF_MONTH); i++)
                        {
                            temp.set(Calendar.DAY_OF_MONTH, i);
                            if (temp.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && temp.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
                            {
                                alreadyPassed++;
                            }
                        }

                        // return
                        return (wDay == alreadyPassed);
                    }
                    else
                    {
                        // weekend, rejected
                        return false;
                    }
                }
            }
            else
            {
                // weekdays
                // bit coded, relationDay stands for the bitted day
                if ((this.getDay() & (1 << dWeek)) == 0)
                {
                    // Bit n of day stands for DAY_OF_WEEK value n (1 to 7); bit 0 is never tested.
                    return false; // dWeek not requested at all
                }
                else
                {
                    // check relation
                    int relationDay = 0;
                    switch (relation)
                    {
                        case 1: // last
                            // This is the highest DAY_OF_WEEK_IN_MONTH for the calendar's own
                            // weekday in its month, so relation 1 matches that weekday's last
                            // occurrence.
                            relationDay = aNow.getActualMaximum(Calendar.DAY_OF_WEEK_IN_MONTH);
                            break;
                        case 2:
                            return true;
                        case 3: // enumeration
                            relationDay = this.getX();
                            break;
                        default:
                            relationDay = relation;
                            break;
                    }

                    // DAY_OF_WEEK_IN_MONTH counts occurrences: days 1 to 7 give 1, days 8 to 14
                    // give 2, and so on.
                    return (aNow.get(Calendar.DAY_OF_WEEK_IN_MONTH) == relationDay);
                }
            }
        }
    }

    /**
     * @see com.cyrinor.beehive.core.capi.job.JobCondition#isSatisfied(Serializable, JobConfigurationPO)
     */
    public boolean isSatisfied(Serializable anEvent, JobConfigurationPO aJob)
    {
        // Null arguments and events other than TimeEvent never satisfy the condition.
        if (anEvent != null && aJob != null)
        {
            if (anEvent instanceof TimeEvent)
            {
                GregorianCalendar start = new GregorianCalendar();
                // After the date checks only the start's time of day is used, because its date is
                // replaced below.
                start.setTime(this.getStartDate());

                // standard checks (POJI)
                TimeEvent timeEvent = (TimeEvent)anEvent;
                GregorianCalendar now = new GregorianCalendar();
                now.setTime(new Date(timeEvent.getTimeMillis()));

                    // timer granularity in milliseconds
    long precision = timeEvent.getTimerGranularity();
    // Half the timer granularity is the tolerance on each side of the scheduled time.
    long p2 = precision / 2;
    
    // An early event is rejected only beyond the tolerance plus one second. With a granularity of
    // 60000 ms, an event up to 31000 ms before the start still passes here.
    if (now.before(start) && now.getTime().getTime() < start.getTime().getTime() - p2 - 1000 )
                    return false;


                // check EndTime
                if (this.getEndDateNull() == false)
                {
                    GregorianCalendar end = new GregorianCalendar();
                    end.setTime(this.getEndDate());
                    // An end date equal to the event time still passes; only an end strictly
                    // before it rejects.
                    if (end.before(now))
                    {
                        return false;
                    }
                }

                // year
                // month
                // day
                if ( this.checkYear(now) 
                &&   this.checkMonth(now)
                &&   this.checkDay(now) )
                {                   
                    // move the start date to the day of the event, keeping its time of day
                    start.set(Calendar.YEAR, now.get(Calendar.YEAR));
                    start.set(Calendar.MONTH, now.get(Calendar.MONTH));
                    start.set(Calendar.DATE, now.get(Calendar.DATE));
                    
    long t = start.getTime().getTime();
    long tnow = now.getTime().getTime();
    // Events match from t - p2 inclusive to t + p2 exclusive. With p2 = 30000 and a start time of
    // 10:00:00, that is 09:59:30 up to, but not including, 10:00:30.
    if (t > tnow - p2 && t <= tnow + p2 ) 

                    {
                        // verified
                        return super.isSatisfied(anEvent, aJob);
                    }
                    else
                    {
                        // time check failed (check with timer granularity)
                        return false;
                    }
                }
                else
                {
                    // date check failed
                    return false;
                }
            }
            else
            {
                // wrong event (event check)
                return false;
            }
        }
        else
        {
            // parameter null (parameter check)
            return false;
        }
    }

    /*
     * @see com.cyrinor.beehive.core.capi.job.JobCondition#getNextValidDate
     */
    public Date getNextValidDate()
    {
        // Uses the moment of the call as the reference date.
        return this.getNextValidDate(new Date());
    }

    /*
     * @see com.cyrinor.beehive.core.capi.job.JobCondition#getNextValidDate(Date)
     */
    public Date getNextValidDate(Date currentDate)
    {
        // Returns the first matching day within seven days, at the start's hour and minute with
        // seconds 0. It returns null when nothing matches in that span, so rules matching less
        // than weekly often yield null. The start date must be set.
        Date startDate = this.getStartDate();
        Date endDate = this.getEndDate();       
        long startTime = startDate.getTime();
        long currentTime = currentDate.getTime();
        
        // A current time equal to the end date still counts as before the end.
        if (endDate != null && currentTime > endDate.getTime())
        {
            // the repeat end time is already over
            return null;
        }
        else
        {
            // create helper objects
            GregorianCalendar currentCalendar = new GregorianCalendar();
            currentCalendar.setTime(currentDate);
            
            GregorianCalendar startCalendar = new GregorianCalendar();
            startCalendar.setTime(startDate);
            
            GregorianCalendar checkCalendar = new GregorianCalendar();
            
            if (currentTime < startTime)
            {
                // set check calendar to the day, month and year of the start date
                // as well as to the hour and minute from the current date;
                // set seconds to 0
                checkCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), 
                        startCalendar.get(Calendar.DATE), currentCalendar.get(Calendar.HOUR_OF_DAY), 
                        currentCalendar.get(Calendar.MINUTE), 0);
                
                // Relation 3 returns the start date before any check, even when the start day
                // fails checkYear, checkMonth or checkDay.
                if (getRelation() == 3)
                {
                    // enumeration may be prescheduled, thus return the start date
                    return startDate;
                }
            }
            else
            {
                // the check calendar may start with the current date. The solution will be checked
                // for validity before it is returned.
                checkCalendar.setTime(currentDate);
            }
            
            // only the next 7 days are checked;
            // iterate
            for (int i=0; i<7; i++)
            {
                // check on YEAR, MONTH and DAY level
                if (checkYear(checkCalendar) && checkMonth(checkCalendar) && checkDay(checkCalendar))
                {                   
                    // first iteration? -> check if the hour and minute are between start date and current date
                    if (i == 0)
                    {
                        // On the first day a match is returned only if its time is strictly before
                        // the start's time of day, or if the current date lies before the start
                        // date. For example, 14:30 (870) against a start at
                        // 09:00 (540) moves on to the next day.
                        int checkMinuteOfDay = checkCalendar.get(Calendar.HOUR_OF_DAY) * 60 + checkCalendar.get(Calendar.MINUTE);
                        int startMinuteOfDay = startCalendar.get(Calendar.HOUR_OF_DAY) * 60 + startCalendar.get(Calendar.MINUTE);
                        if (checkMinuteOfDay < startMinuteOfDay || currentTime < startTime)
                        {
                            // no, create a result calendar with the day, month, year from the check calendar and
                            // the hour and minute of the start date. Return the next valid date
                            GregorianCalendar resultCalendar = new GregorianCalendar();
                            resultCalendar.set(checkCalendar.get(Calendar.YEAR), checkCalendar.get(Calendar.MONTH), 
                                    checkCalendar.get(Calendar.DATE), startCalendar.get(Calendar.HOUR_OF_DAY), 
                                    startCalendar.get(Calendar.MINUTE), 0);
                            
                            return resultCalendar.getTime();
                        }
                    }
                    else
                    {
                        // create a result calendar with the day, month, year from the check calendar and
                        // the hour and minute of the start date. Return the next valid date
                        GregorianCalendar resultCalendar = new GregorianCalendar();
                        resultCalendar.set(checkCalendar.get(Calendar.YEAR), checkCalendar.get(Calendar.MONTH), 
                                checkCalendar.get(Calendar.DATE), startCalendar.get(Calendar.HOUR_OF_DAY), 
                                startCalendar.get(Calendar.MINUTE), 0);      
                        
                        return resultCalendar.getTime();
                    }
                }
                // next day; increase the check calendar by 1 day and repeat
                checkCalendar.add(Calendar.DATE, 1);
            }
            
            // in this case no next valid date can be found
            return null;
        }
    }

}
