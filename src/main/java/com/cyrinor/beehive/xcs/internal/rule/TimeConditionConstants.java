package com.cyrinor.beehive.xcs.internal.rule;

/**
 * Defines constants for time based rules conditions.
 *
 */
public interface TimeConditionConstants
{
  /**
   * Defines true if the current time is before the rules time.
   */
  public static final int BEFORE = 1;
  
  /**
   * Defines true if the current time is after the rules time.
   */
  public static final int AFTER = 2;
}
