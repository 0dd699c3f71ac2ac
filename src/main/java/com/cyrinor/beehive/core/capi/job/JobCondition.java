package com.cyrinor.beehive.core.capi.job;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

/**
 * The JobCondition is a base class which each condition has to implement. By
 * attaching a condition to the JobConfiguration you restrict the executions of
 * the job so that it will only be executed under certain conditons.
 * 
 * @see JobTimeCondition
 */

public interface JobCondition extends PersistentObject
{

    /**
     * Returns the assigned <code>JobConfiguration</code> to this condition.
     * 
     * @return the <code>JobConfiguration</code> this condition belongs to.
     */
    JobConfiguration getJobConfiguration();


    /**
     * Sets the assigned <code>JobConfiguration</code> to this condition.
     * 
     * @param jobConfiguration the <code>JobConfiguration</code> 
     * that is assigned to this condition.
     */
    void setJobConfiguration(JobConfiguration jobConfiguration);
}
