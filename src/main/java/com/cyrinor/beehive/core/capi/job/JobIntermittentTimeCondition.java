package com.cyrinor.beehive.core.capi.job;

/**
 * Together with the unit, the factor sets the period between ticks. For example, factor 3 with
 * some unit means one tick every three of those units.
 */
public interface JobIntermittentTimeCondition extends JobTimeCondition
{
    /**
     * Returns the factor this condition was using.
     * @return the factor this condition was using.
     */
    int getFactor();


    /**
     * Sets the factor for this condition.
     * @param x the factor for this condition.
     */
    void setFactor(int x);


    /**
     * Gets the unit value for this JobIntermittentTimeCondition
     *
     * @return the unit value for this JobIntermittentTimeCondition
     */
    int getUnit();


    /**
     * Sets the unit value for this JobIntermittentTimeCondition.
     *
     * @param  unit new unit for this JobIntermittentTimeCondition
     */
    void setUnit(int unit);
}
