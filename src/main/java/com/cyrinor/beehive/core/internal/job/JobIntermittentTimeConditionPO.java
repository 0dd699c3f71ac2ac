package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.job.JobIntermittentTimeCondition;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Recurring time condition whose cycle is factor times unit. Units 5 and 6 step through the
 * calendar by months or years; every other unit uses a fixed millisecond interval from
 * getInterval.
 */
public class JobIntermittentTimeConditionPO extends JobTimeConditionPO implements JobIntermittentTimeCondition
{
	/**
	 * Filled in by the factory constructor; the accessors below read these, so they only work once
	 * that factory exists.
	 */
	public static AttributeDescription factorAttribute = null;
	public static AttributeDescription unitAttribute = null;
    
    /**
     * Constructs new instances of this class during object materialization.
     * This is an internal ORM method. 
     *
     * @param factory  the transaction object factory.
     * @param key      the primary key.
     */
    public JobIntermittentTimeConditionPO(ORMObjectFactory factory, JobIntermittentTimeConditionPOKey key)
    {
        super(factory, key);
    }
    
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * Loads the object by refreshing its state.
     */
    public void load()
    {
        refresh();
    }
    
    /**
     * Invoked after a persistent attribute value has changed.
     */
    public void onChange()
    {
        super.onChange();
    }

	/**
	 *
	 *  Return the value of the attribute "factor".<br>
	 *  Factor.Together with unit this defines the recurring cycle for this condition.
	 *  
	 *  <br><b>Attribute details:</b><br>
	 *    <b>name:</b> factor<br>
	 *   <b>type:</b> int<br>
	 * 
	 * 
	 * @return int The value of the persistent attribute factor.
	 *  */
    public int getFactor()
	{
        Integer value = (Integer)getAttributeValue(factorAttribute);
        // A missing value reads as 0, which the calendar branches reject and getInterval turns
        // into a 1 ms interval.
        return (value != null ? value.intValue() : 0);
	}
	

	/**
	 *  Set the value of the persistent attribute factor.
	 *  
	 *  
	 *  <br><b>Attribute details:</b><br>
	 *    <b>name:</b> factor<br>
	 *   <b>type:</b> int<br>
	 * 
	 * 
	 * @param aValue The new value of the persistent attribute factor.
	 *  */
	public void setFactor(int aValue)
	{
        // onChange runs only when setAttributeValue reports that the value actually changed.
        if (this.setAttributeValue(factorAttribute,new Integer(aValue)))
        {
            onChange();
        }
	}
	

	/**
	 *
	 *  Return the value of the attribute "unit".<br>
	 *  The unit used for the recurring cycle.
	 *  
	 *  <br><b>Attribute details:</b><br>
	 *    <b>name:</b> unit<br>
	 *   <b>type:</b> int<br>
	 * 
	 * 
	 * @return int The value of the persistent attribute unit.
	 *  */
    public int getUnit()
	{
		Integer value = (Integer)getAttributeValue(unitAttribute);
        return (value != null ? value.intValue() : 0);
	}
	

	/**
	 *  Set the value of the persistent attribute unit.
	 *  
	 *  
	 *  <br><b>Attribute details:</b><br>
	 *    <b>name:</b> unit<br>
	 *   <b>type:</b> int<br>
	 * 
	 * 
	 * @param aValue The new value of the persistent attribute unit.
	 *  */
    public void setUnit(int aValue)
	{
        if (this.setAttributeValue(unitAttribute,new Integer(aValue)))
        {
            onChange();
        }
	}

	/**
	 * Is the condition satisfied within the current time event?
	 * @param   anEvent the event.
	 * @param   aJob   the job
	 * @return  true if the condition is satisfied
	 */
	public boolean isSatisfied(Serializable anEvent, JobConfigurationPO aJob)
	{
        // Null input, a job of null or a non-TimeEvent event never satisfies the condition.
        if (anEvent == null)
           return false;
		if (aJob == null)
			return false;
        if (!(anEvent instanceof TimeEvent))
			return false;

		TimeEvent timeEvent     = (TimeEvent)anEvent;
		Date      eventDate     = ((TimeEvent)anEvent).getTime();
		long      eventDateLong = eventDate.getTime();
		Date      jobStartDate  = getStartDate();
		long      jobStartDateLong = jobStartDate.getTime();
        long      granularity   = timeEvent.getTimerGranularity();

		// reduce the "granularity" by a fixed delta to cover rounding differences!
		long      granularity_diff = 1000;
		// Half a timer tick on each side of the event. For a granularity of 60000 this is 30000,
		// and the start check tolerates events up to 31000 ms early.
		long      granularityHalf  = granularity/2; 

		// is the event before the job start date? (use granularity)
		if (eventDateLong < (jobStartDateLong - granularityHalf - granularity_diff))
			return false;
	    
		// is the event after end of period?
		if (isAfterEndOfPeriod(eventDate))
			return false;

		long nearestExecution = 0;
		int unit = getUnit();
		if ((unit == 6) || (unit == 5)) 
		{
			// calendar based units (months or years) - we have to handle this differently here
			int factor = getFactor();
			// Check for invalid factor
			if (factor == 0)
			{
				// With a factor of 0 the add below would never advance the date and the loop would
				// not end.
				return false;
			}

			// Iterate now until we find a date matching to the recurrence pattern
			GregorianCalendar iDate = new GregorianCalendar();
			iDate.setTime(jobStartDate);
			// Each add works on the previous result, so a clamped day stays clamped: Jan 31
			// becomes Feb 28, then Mar 28.
			nearestExecution = iDate.getTimeInMillis(); 
			while (nearestExecution < (eventDateLong - granularityHalf))
			{
				// Months or years -> add appropriate values to start date
				iDate.add(((unit == 5) ? Calendar.MONTH : Calendar.YEAR), factor);
				nearestExecution = iDate.getTimeInMillis(); 
			}
		}
		else 
		{

            long interval = getInterval();
			// Is job start within daylight savings time?
            Calendar startCal = new GregorianCalendar();
            startCal.setTime(jobStartDate);
            boolean startDST = startCal.getTimeZone().inDaylightTime(jobStartDate);
            // Is event start within daylight savings time?
            Calendar evalDateCal = new GregorianCalendar();
            evalDateCal.setTime(eventDate);
            boolean evalDST = evalDateCal.getTimeZone().inDaylightTime(eventDate);
			// A daylight savings time change may have occurred in between! (necessary for hour based jobs)
			// --> Adjust event date depending if we have to go forward or backward in time to meet job start time
			if (startDST && !evalDST) { // subtract daylight
				// Shifts the event by one hour so that an interval counted in local wall-clock
				// time still hits the start time after a change into or out of daylight saving
				// time.
				eventDateLong = (eventDateLong - 60*60*1000);
			}
			else if (!startDST && evalDST) { // add daylight
				eventDateLong = (eventDateLong + 60*60*1000);
			}

			long ms = eventDateLong - jobStartDateLong;
			
			// Java's remainder keeps the sign of ms, so a negative r is moved into [0, interval)
			// and an event slightly before the start counts against the slot before it.
			long r = ms % interval;
			if (r < 0)
				r += interval;
			long n = (ms - r) / interval;
			// Puts nearestExecution halfway between the last slot and the event, so the check
			// below passes when r is less than one granularity. With interval 3600000, ms 3630000
			// and granularity 60000: r=30000, n=1, nearest=start+3615000, which lies in
			// (start+3600000, start+3660000].
			nearestExecution = n * interval + jobStartDateLong + r / 2;
		}		
		
		// Event must fall in time slot (-/+ granularity)
		if (nearestExecution > (eventDateLong - granularityHalf) &&
				nearestExecution <= (eventDateLong + granularityHalf))
			return super.isSatisfied(anEvent, aJob);
			
		return false;
	}
	
	/**
	 * Get the nearest date in the future when the condition is/will be statisfied
	 * @return  The next date when the condition becomes true or null
	 */
    public Date getNextValidDate()
    {
        // Uses the current time as the base date.
        return getNextValidDate(new Date());
    }
    
	/**
	 * Get the nearest date in the future when the condition is/will be statisfied
	 * @return  The next date when the condition becomes true or null
     */
	public Date getNextValidDate(Date baseDate)
	{
		long startt = (getStartDate()).getTime();
		long actt   = baseDate.getTime(); // now

		// Are we before the initial start time?
		if (actt < startt) 
			return getStartDate();

		/* Next execution depends on unit type */
		long next  = startt;
		int unit = getUnit();
		if ((unit == 6) || (unit == 5)) 
		{
			// calendar based units (months or years) - we have to handle this differently here
			int factor = getFactor();
			// Check for invalid factor
			if (factor == 0)
			{
				// A factor of 0 would never advance the loop below.
				Logger.debug(this, "Recurring factor 0 not supported");
				return null;
			}

			// Iterate now until we find a date matching to the recurrence pattern
			GregorianCalendar iDate = new GregorianCalendar();
			iDate.setTime(getStartDate());
			next = iDate.getTimeInMillis(); 
			// The calendar branch can return the base date itself when it is exactly an
			// occurrence. The interval branch always returns the following slot; a base equal to
			// the start gives start+interval.
			while (next < actt)
			{
				// Months or years -> add appropriate values to start date
				iDate.add(((unit == 5) ? Calendar.MONTH : Calendar.YEAR), factor);
				next = iDate.getTimeInMillis(); 
			}

		}
		else
		{
            long interval = getInterval();
			long ms = actt - startt;// ms passed since start
			long n = ms / interval; // how often is interval contained in ms?
			next = (n+1) * interval + startt;  // (n+1) because we need the next one.
		}

		// next needs to be before end of period
		Date nextDate = new Date(next);
		// Returns null once the next occurrence lies beyond the end date.
		if (isAfterEndOfPeriod(nextDate))
		{
			Logger.debug(this, "Next valid date expired (End date={})", getEndDate());
			return null;
		}
		return nextDate;

	}
	
	/**
	 * has the period been expired?
	 * @param now  the date to test
	 * @return  true if expired
	 */
	private boolean isAfterEndOfPeriod(Date now)
	{
		// Without an end date the period never expires. An end equal to the tested date does not
		// count as expired.
		if (!getEndDateNull())
		{
			Date end = getEndDate();
			if (end.before(now))
				return true;
		}
		return false;
	}


	/**
	 * get the interval in milliseconds
	 * @return  the interval in milliseconds
	 */	
	private long getInterval()
	{
	  	// The cases fall through on purpose and multiply by each smaller unit. Hours with factor 2
	  	// give 2000*60*60 = 7200000. Any unit value not listed keeps factor*1000 ms.
	  	long interval = getFactor()*1000;  		
  		

  		/* Multiply milliseconds by appropriate number of units */
  		switch (getUnit())  		
  		{  		
			case 4:    	interval *= 7; // weeks      			    			
            case 2:    	interval *= 24; // days      			    			
			case 1:   	interval *= 60; // hours
			case 0: 	interval *= 60; // minutes
						break;
			case 5:
			case 6:
				// calendar based units have no fixed interval
				throw new IllegalArgumentException();
			default:
				break;
  		}  

		// Callers divide by the interval, so a zero factor becomes 1 ms.
		if (interval == 0)	// interval must not be zero
			interval = 1;
		
		return interval;
	}
}
