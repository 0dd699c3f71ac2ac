package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.job.JobTimeCondition;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

/**
 * Persistent object class for JobTimeCondition.
 */
public abstract class JobTimeConditionPO
    extends JobConditionPO
    implements JobTimeCondition
{

    /**
     * Description of the startDate attribute.
     */
    public static AttributeDescription startDateAttribute = null;

    /**
     * Description of the endDate attribute.
     */
    public static AttributeDescription endDateAttribute = null;

    /**
     * Constructor
     */
    public JobTimeConditionPO(final ORMObjectFactory factory, final JobTimeConditionPOKey key)
    {
        super(factory, key);
    }

    /**
     * Get the name of the object factory for this PO class
     */
    public String getFactoryName()
    {
        // Returns the runtime class name, so subclasses report their own name, not this one.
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
     * Get the startDate value for attribute startDate
     * @return Date
     */
    public Date getStartDate()
    {
        // Null when unset. JobRelativeTimeConditionPO reads it in isSatisfied and getNextValidDate
        // without a null check, so the start date must be set.
        return (Date) getAttributeValue(JobTimeConditionPO.startDateAttribute);
    }

    /**
     * Set the startDate value for attribute startDate
     * @param aValue The value to set
     */
    public void setStartDate(Date aValue)
    {
        if (setAttributeValue(JobTimeConditionPO.startDateAttribute, aValue))
            onChange();
    }

    /**
     * Get the endDate value for attribute endDate
     * @return Date
     */
    public Date getEndDate()
    {
        return (Date) getAttributeValue(JobTimeConditionPO.endDateAttribute);
    }

    /**
     * Set the endDate value for attribute endDate
     * @param aValue The value to set
     */
    public void setEndDate(Date aValue)
    {
        if (setAttributeValue(JobTimeConditionPO.endDateAttribute, aValue))
            onChange();
    }

    /**
     * Test whether attribute endDate is <code>null</code>
     * @return boolean
     */
    public boolean getEndDateNull()
    {
        // A null end date means the condition has no end.
        return getAttributeValue(JobTimeConditionPO.endDateAttribute) == null;
    }

        /**
         * return the next valid date for this time condition. This also needs the given current date to check
         * if the hour and minute does still overlap the time defined by the startDate attribute.
         * @param currentDate
         * @return Date
         */
        public abstract Date getNextValidDate(Date currentDate);

    /**
     * Set attribute endDate to <code>null</code>.
     * @param aFlag Must be true
     */
    public void setEndDateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(JobTimeConditionPO.endDateAttribute, null))
            onChange();
    }

}
