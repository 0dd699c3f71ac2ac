package com.cyrinor.beehive.monitor.internal.controls.processbar;

import com.cyrinor.beehive.core.capi.locking.Process;

import java.util.Date;

/**
 * This class precomputes a filled in ProcessBar for the ProcessBarControl.
 */
public class ProcessBarControlElement  {

  Process modelObject;
  
  Date processStartDate;
  Date processEndDate;
  
  String colorName;
  
  int leftSpaceSize;
  int rightSpaceSize;
  int processBarSize;
 
  int periodSize;
  
  /**
   * Splits aPeriodSize pixels into a left space, a bar and a right space for the process within
   * the period. aModelObject must be a Process.
   */
  public ProcessBarControlElement(Object aModelObject,
      Date aPeriodStartDate,
      Date aPeriodEndDate,
      int aPeriodSize) {
    
    modelObject = (Process)aModelObject;
    this.processStartDate = modelObject.getStartDate();
    this.processEndDate = modelObject.getEndDate();
    
    periodSize = aPeriodSize;
  
    ////////////////////////////////////////////////////////////
    // Clamping process start/end date to period start/end date
    
    if (processEndDate == null) {
      // A process without an end is drawn up to now, and one without a start as zero length at its
      // end. A missing period bound falls back to the process dates.
      processEndDate = new Date();
    } 
    if (processStartDate == null) {
      processStartDate = processEndDate;
    } 
    
    if (aPeriodStartDate == null) {
      aPeriodStartDate = processStartDate;
    } 
    if (aPeriodEndDate == null) {
      aPeriodEndDate = processEndDate;
    } 
    
    
    // convert dates to long
    long periodStartLongValue = aPeriodStartDate.getTime();
    long periodEndLongValue = aPeriodEndDate.getTime();
    long processStartLongValue = processStartDate.getTime();
    long processEndLongValue = processEndDate.getTime();
    
    // clamp to the period
    if (processStartLongValue < periodStartLongValue) processStartLongValue = periodStartLongValue;
    if (processEndLongValue > periodEndLongValue) processEndLongValue = periodEndLongValue;
    
    long periodLongValue = periodEndLongValue - periodStartLongValue;
    long processLongValue = processEndLongValue - processStartLongValue;
    
    ////////////////////////////////////////////////////////////////
    // Computing fillin bar size
    
    // convert the clamped process duration to a
    // size in pixel according to aPeriodSize
    processBarSize = periodLongValue == 0 ? 0 : (int)(processLongValue * periodSize / periodLongValue);
    
    ////////////////////////////////////////////////////////////////
    // Computing left space size
    long leftSpaceLongValue = processStartLongValue - periodStartLongValue;
    leftSpaceSize = periodLongValue == 0 ? 0 : (int)(leftSpaceLongValue * periodSize / periodLongValue);
    
    ////////////////////////////////////////////////////////////////
    // Computing right space size
    rightSpaceSize = periodSize - leftSpaceSize - processBarSize;
    
    /////////////////////////////////////////////////////////////////////
    // if processBarSize is lesser than the minimum bar size
    // then update other sizes accordingly
    int minProcessBarSize = 5;
    // The bar is widened to at least 5. Example: size 300 with left 298, bar 1 and right 1 gives
    // missing 4, cutFromLeft 3, left 295 and right 0.
    if (processBarSize < minProcessBarSize) {
      int missingProcessBarSize = minProcessBarSize - processBarSize;
      // if rightSpaceSize is lesser than minimum bar size
      // then update leftSpaceSize
      if (rightSpaceSize < minProcessBarSize) {
        int cutFromLeft = missingProcessBarSize - rightSpaceSize;
        
        leftSpaceSize = leftSpaceSize - cutFromLeft;
        rightSpaceSize = 0;
      } else {
        // otherwise the widening is taken from the right space, so the sizes still add up
        rightSpaceSize = rightSpaceSize - missingProcessBarSize;
      }
      processBarSize = minProcessBarSize;
    }
    
    // Uses the model's own end date, not the substituted one, so a running process stays blue.
    if (modelObject.getEndDate() == null) {
      // case 1 : running process
      colorName = "blue";
    } else {
      // The match is case-insensitive substring containment.
      String state = modelObject.getState().toUpperCase();
      if (state.contains("FAILED") || state.contains("ERROR")) {
        // case 2 : erroneous process
        colorName = "red";
      } else {
        // case 3 : The process has stopped successfully
        colorName = "grey";
      }
    }
  }

  public Object getModelObject() {
    return modelObject;
  }
  
  public Date getProcessStartDate() {
    return processStartDate;
  }
  
  public Date getProcessEndDate() {
    return processEndDate;
  }
  
  public int getLeftSpaceSize() {
    return leftSpaceSize;
  }
  
  public int getRightSpaceSize() {
    return rightSpaceSize;
  }
  
  public int getProcessBarSize() {
    return processBarSize;
  }
  
  public int getPeriodSize() {
    return periodSize;
  }
  
  public String getColorName() {
    return colorName;
  }
  
  
}
