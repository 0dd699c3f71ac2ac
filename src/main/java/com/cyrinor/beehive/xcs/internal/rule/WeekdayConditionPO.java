package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents a persistent weekday condition. It behaves completely
 * different from all other conditions though because it doesn't represent
 * a day in time of an especial interval but in a cyclic time interval. The
 * way it behaves is dependent from a property type that is stored on a weekday
 * condition. This type determines at which week of a month this condition is
 * fulfilled when the given weekday is right. The except is made for "Every Week",
 * that doesn't depend on a month.
 */
public class WeekdayConditionPO extends RuleConditionPO
{
    /**
     * Attribute to access the day property of a WeekdayConditionPO directly.
     * Determines at which weekday this Condition is fulfilled. The integer corresponds
     * to the values of the constants in Calendar class for the days of the week.
     */
	public static AttributeDescription dayAttribute = null;
	
	/**
     * Attribute to access the type property of a WeekdayConditionPO directly.
     * Determines which week of a month this Condition is fulfilled. The integer corresponds
     * to the values of the constants in WeekdayConditionConstants class.
     */
	public static AttributeDescription typeAttribute = null;

/**
 *	Dummy ctor. The ORM engine calls this method after retrieving an
 *	initialized PO key instance.
 */
public WeekdayConditionPO(ORMObjectFactory factory, WeekdayConditionPOKey key)
{
	super(factory, key);
}

/**
	This method returns the persistent factory for
	<code>WeekdayConditionPO</code> instances.
	*/
	public String getFactoryName()
	{
		return(this.getClass().getName());
	}

/**
 *	Load handler.
 */
public void load()
{
	refresh();
}

	/**
	  *	Update handler.
	  */
	public void onChange()
	{
		super.onChange();
	}

/**
 * Returns the weekday of the condition that is set for this instance.
 * @return the weekday of the condition.
 */
public int getDay()
{
	// A missing day reads as 0. That matches no Calendar weekday constant (SUNDAY is 1, SATURDAY
	// is 7), so an unset day never satisfies the condition.
	Integer attributeValue = (Integer)getAttributeValue(dayAttribute);
	
	if (attributeValue != null)
		return attributeValue.intValue();
	else
		return 0;
}

/**
 * Sets the weekday of the condition for this instance.
 * @param aValue
 */
public void setDay(int aValue)
{
	// onChange runs only when setAttributeValue returns true.
	if (setAttributeValue(dayAttribute, new Integer(aValue)))
	{
		onChange();
	}
}

/**
 * Returns the type of the condition that is set for this instance.
 * @return the type of the condition.
 */
public int getType()
{
	// A missing type reads as 0, which equals FIRST_OF_MONTH.
	Integer attributeValue = (Integer)getAttributeValue(typeAttribute);
	
	if (attributeValue != null)
		return attributeValue.intValue();
	else
		return 0;
}

/**
 * Sets the type of the condition for this instance.
 * @param aValue
 */
public void setType(int aValue)
{
	if (setAttributeValue(typeAttribute, new Integer(aValue)))
	{
		onChange();
	}
}

/**
 * This method returns true if the given object satisfies
 * the condition that is represented by this instance.
 * @param	object	
 * This object is checked for satisfying the conditions.
 * When it's a date the date is used in further proceeding.
 * Otherwise the current date is used instead.
 * @return true, when the conditions are satisfied, otherwise
 * false.
 */
public boolean isSatisfied(Object object)
{
	boolean satisfied 		= true;
	// Types 0 to 3 are compared with the week index (dayOfMonth - 1) / 7. For example, day 15
	// gives (15 - 1) / 7 = 2, which is THIRD_OF_MONTH. LAST_OF_MONTH holds when adding 7 days
	// changes the month, e.g. 25 January + 7 = 1 February. EVERY_WEEK only needs the weekday. Any
	// other type value never matches, because the week index ranges only from 0 to 4.
	int type				= getType();
	int day					= getDay();
	
	// The calendar uses the default time zone and locale, so the weekday and day of month of one
	// Date depend on the server's zone.
	Calendar calendar = Calendar.getInstance();
	
	// Any argument that is not a Date, including null, is checked against the current time.
	if (object instanceof Date)
	{
		Date date = (Date) object;
		calendar.setTime(date);
	}
	else
	{
		// null possible too
		calendar.setTime(new Date());
	}
	
	// first check if the day is right.
	if (calendar.get(Calendar.DAY_OF_WEEK) != day)
	{
	    // if false, there is no need for further proceeding
	    return false;
	}
	
	// if the day is right alone, do further checks
    if (type == WeekdayConditionConstants.EVERY_WEEK)
    {
        // if because we already checked for the right day before we dont have to check further
        return true;
    }
    else if (type == WeekdayConditionConstants.LAST_OF_MONTH)
    {
        // get the actual month
        int month = calendar.get(Calendar.MONTH);
        // jump to next week
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        // get month in next week
        int nextWeeksMonth = calendar.get(Calendar.MONTH);
        
        // now check if the month changes between those weeks
        // when the day before last day in month is reached
        // there sure has to be a month difference
        satisfied = !(month == nextWeeksMonth);
    }
    else
    {
        // day of month
        int dayMultByWeek = calendar.get(Calendar.DAY_OF_MONTH);
        
        // now calculate actual week of month, so that always
        // 7's make the next week
        int week = (dayMultByWeek - 1) / 7; 
        
        // check if now the current week matches the defined
        // type. Return in case of fulfilling.
        satisfied = (type == week);   
    }
	
	// Every path either reassigns satisfied or returns early, so its initial true is never
	// returned.
	return satisfied;
}
}
