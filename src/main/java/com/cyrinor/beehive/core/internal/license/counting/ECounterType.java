package com.cyrinor.beehive.core.internal.license.counting;

/**
 * This enumeration define the counter types for the system.<br/>
 * The definition inside of this enumeration cann't be changed. The list
 * has to be used to ensure that the persistent object can map the string
 * value to this enumeration.
 *
 */
public enum ECounterType
{
    /**
     * This counter is used to count the number of sessions in the system.
     */
    SESSION,
    /**
     * This counter is used to count the number of orders in the system.
     */
    ORDER,
    /**
     * This counter is used to test in unit test purpose and has NOTHING to do with
     * the production implementation.
     */
    TEST1,
    /**
     * This counter is used to test in unit test purpose and has NOTHING to do with
     * the production implementation.
     */
    TEST2;
}
