package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

/**
 * Implements a rule condition based on an absolute time.
 */
public class TimeConditionPO extends RuleConditionPO
{

    /**
     * Static instance of AttributeDescription for the attribute "time"
     */
    public static AttributeDescription timeAttribute = null;

    /**
     * Static instance of AttributeDescription for the attribute "type"
     */
    public static AttributeDescription typeAttribute = null;

    /**
     * Constructor for a new TimeConditionPO instance.
     *
     * @param factory the factory for this instance
     * @param key the key for this instance
     */
    public TimeConditionPO(ORMObjectFactory factory, TimeConditionPOKey key)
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
     * Get the time value used within the condition
     * @return time value
     */
    public Date getTime()
    {
        return (Date) getAttributeValue(timeAttribute);
    }

    /**
     * Set the time value used within the condition
     * @param aValue time value
     */
    public void setTime(Date aValue)
    {
        if(setAttributeValue(timeAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     * Get the type of time condition (before or after)
     * @return BEFORE or AFTER
     */
    public int getType()
    {
        Integer value = (Integer) getAttributeValue(typeAttribute);
        // An unset type reads as 0, which isSatisfied treats like AFTER because only BEFORE is
        // tested.
        return (value !=  null) ? value.intValue() : 0;
    }

    /**
     * Set the type of time condition (before or after)
     * @param aValue BEFORE or AFTER
     */
    public void setType(int aValue)
    {
        if(setAttributeValue(typeAttribute,new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * Checks if the given date (or the current time if no date is given) is
     * before or after the rules time.
     * @return True if type BEFORE and current time before rules time, or
     * otherwise current time after rules time.
     */
    public boolean isSatisfied(Object object)
    {
        // Requires the time attribute to be set, since its value is dereferenced here.
        long time = getTime().getTime();
        long now;

        // Any non-Date argument, including null, falls back to the current system time.
        if(object instanceof Date)
        {
            now = ((Date) object).getTime();
        }
        else
        {
            now = System.currentTimeMillis();
        }

        // Both comparisons are strict, so an instant equal to the stored time satisfies neither
        // type. Example: stored 1000 ms and now 1000 gives false for both, while now 999 satisfies
        // BEFORE only.
        if(getType() == TimeConditionConstants.BEFORE)
        {
            return now < time;
        }
        else
        {
            // Every type other than BEFORE (1) takes this branch, including AFTER (2), 0 and any
            // unknown value.
            return now > time;
        }
    }
}
