package com.cyrinor.beehive.core.internal.bos.action;

import java.io.Serializable;

/**
 * Simple implementation of an progress information container.
 *
 */
public class SimpleProgressInformationCtnr implements Serializable
{

    // Defines the number of already completed steps.
    private int completedSteps;
    // Defines the total number of steps for this action
    private int totalSteps;

    // Define a default constructor, since this is a JavaBean.
    public SimpleProgressInformationCtnr()
    {
    }

    /**
     * Define a constructor to create an instance of this class with the
     * total number of steps as input parameter.
     *
     */
    public SimpleProgressInformationCtnr(int aTotalNumberOfSteps)
    {
        // No check is made here; a zero or negative total makes getPercentage return 0.
        totalSteps = aTotalNumberOfSteps;
    }

    /**
     * Getter method for the number of completed steps.
     *
     * @return The number of completed steps.
     */
    public int getNumberOfCompletedSteps()
    {
        return completedSteps;
    }

    /**
     * The method returns the percentage progress of the action, computed
     * from the completed and the total number of steps. If the total number
     * of steps is not positive, 0 is returned.
     *
     * @return The percentage of the progress.
     */
    public int getPercentage()
    {
        // Integer division truncates, so 1 of 3 steps gives 33. The result is not clamped: 5
        // completed of 4 total gives 125, and a negative completed count gives a negative
        // percentage.
        return (totalSteps <= 0) ? 0 : completedSteps * 100 / totalSteps;
    }

    /**
     * Getter method for the total number of steps.
     *
     * @return The total number of steps used.
     */
    public int getTotalNumberOfSteps()
    {
        return totalSteps;
    }

    /**
     * Setter method for the number of completed steps.
     */
    public void setNumberOfCompletedSteps(int aValue)
    {
        completedSteps = aValue;
    }

    /**
     * Setter method for total number of steps attribute.
     */
    public void setTotalNumberOfSteps(int aValue)
    {
        totalSteps = aValue;
    }
}
