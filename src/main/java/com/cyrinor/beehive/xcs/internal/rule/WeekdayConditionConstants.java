package com.cyrinor.beehive.xcs.internal.rule;

/**
 * Interface for defining constants concerning WeekdayCondition
 * objects
 */
public interface WeekdayConditionConstants
{
    /**
     * Constant representing the type value "first of month"
     */
    public static final int FIRST_OF_MONTH = 0;
    
    /**
     * Constant representing the type value "second of month"
     */
    public static final int SECOND_OF_MONTH = 1;
    
    /**
     * Constant representing the type value "third of month"
     */
    public static final int THIRD_OF_MONTH = 2;
    
    /**
     * Constant representing the type value "fourth of month"
     */
    public static final int FOURTH_OF_MONTH = 3;
    
    /**
     * Constant representing the type value "last of month"
     */
    public static final int LAST_OF_MONTH = 4;
    
    /**
     * Constant representing the type value "every week"
     */
    public static final int EVERY_WEEK = 5;
}
