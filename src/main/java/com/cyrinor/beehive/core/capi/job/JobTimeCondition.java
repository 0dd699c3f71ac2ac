package com.cyrinor.beehive.core.capi.job;

import java.util.Date;

/**
 * A time condition is a condition that depends on the time it needs to be started. 
 * A JobTimeCondition therefore controls the running time of the job.
 *
 * @see JobCondition
 *
 */
public interface JobTimeCondition extends JobCondition
{
    /**
     * Returns the next date for which this condition becomes valid,
     * starting at curDate.
     * 
     * @param curDate the date from which on the calculation will start
     * @return the next date for which this condition becomes valid
     */
    Date getNextValidDate(Date curDate);


    /**
     * Returns the start date for this condition.
     * 
     * @return the start date for this condition.
     */
    Date getStartDate();


    /**
     * Sets the start date for this condition.
     * 
     * @param newStartDate the start date for this condition.
     */
    void setStartDate(Date newStartDate);


    /**
     * Returns the end date for this condition.
     * 
     * @return the end date for this condition.
     */
    Date getEndDate();


    /**
     * Sets the end date for this condition.
     * 
     * @param newEndDate the end date for this condition.
     */
    void setEndDate(Date newEndDate);

}
