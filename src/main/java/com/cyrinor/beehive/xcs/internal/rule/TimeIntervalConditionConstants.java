package com.cyrinor.beehive.xcs.internal.rule;

/**
 * Defines constants for interval time conditions.
 *
 */
public interface TimeIntervalConditionConstants
{
  /** Defines constant for year in range of pattern */
  public static final int YEAR = 0x01;
  
  /** Defines constant for month in range of pattern */
  public static final int MONTH = 0x02;
  
  /** Defines constant for date in range of pattern */
  public static final int DATE = 0x04;
  
  /** Defines constant for hours in range of pattern */
  public static final int HOURS = 0x08;
  
  /** Defines constant for minutes in range of pattern */
  public static final int MINUTES = 0x10;
}
