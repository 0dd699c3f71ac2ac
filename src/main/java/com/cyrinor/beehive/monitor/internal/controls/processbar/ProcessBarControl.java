/*
 * Holds paging, display-period and filter state for processes shown as horizontal bars. update
 * wraps a collection in a PageableIterator obtained from the PagingMgr and applies the stored page
 * size and page. createProcessBarControlElementsIterator then builds a ProcessBarControlElement
 * for each object the pageable's cloned iterator yields, using the current period and
 * horizontalSize. Call update before the page-stepping methods or the element iterator, since they
 * read pageable. The filter getters substitute "" or an "All ..." label when nothing is selected.
 */
package com.cyrinor.beehive.monitor.internal.controls.processbar;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class ProcessBarControl implements Serializable{
  
  // Control
  int horizontalSize;
  int pageSize;
  Date periodStartDate;
  Date periodEndDate;
  /**
   * currentPage reaches the pageable only on the next update call; setPage, setNextPage and
   * setPreviousPage change it without touching pageable.
   */
  int currentPage;
  PageableIterator pageable; // pageable buffer for the model objects
  
  // Filters
  String processNameSearchString;
  String processStateSearchString;
  Set availableProcessStates;
  String processTypeSearchString;
  Set availableProcessTypes;

  
  public ProcessBarControl(int aHorizontalSize,
        int aPageSize) {
    
    horizontalSize = aHorizontalSize;
    pageSize = aPageSize;
  }
  
  /**
   * Updates this ProcessBarControl from a collection of business models.
   * 
   * @param modelObjects
   */
  public void update(Collection modelObjects) {
    PagingMgr pagingMgr =  (PagingMgr) NamingMgr.getInstance().lookupManager("PagingMgr");
    pageable = pagingMgr.createPageable(modelObjects.iterator(), modelObjects.size());
    pageable.setPageSize(pageSize);
    pageable.setPage(currentPage);
  }
  
  
  public void setPeriodStartDate(Date aPeriodStartDate) {
    periodStartDate = aPeriodStartDate;
  }
  
  public void setPeriodEndDate(Date aPeriodEndDate) {
    periodEndDate = aPeriodEndDate;
  }
  
  public void setPage(int pageNumber) {
    currentPage = pageNumber;
  }
  
  public void setNextPage() {
    // A result of -1 leaves currentPage as it is.
    int next = pageable.getNextPage();
    if (next != -1) {
      currentPage = next;
    }
  }
  
  public void setPreviousPage() {
    int prev = pageable.getPrevPage();
    if (prev != -1) {
      currentPage = prev;
    }
  }


  public Iterator createProcessBarControlElementsIterator() {
    
    PageableIterator pageable = getModelObjectsPageable();
    // Elements are rebuilt on every call from the current period dates and horizontalSize, so a
    // shifted period shows up without another update.
    ResettableIterator iterator = pageable.cloneIterator();
    Vector processBarControlElements = new Vector();
    
    while (((Iterator) iterator).hasNext()) {
      Object modelObject = ((Iterator) iterator).next();
      ProcessBarControlElement processBarControl = new ProcessBarControlElement(modelObject,
          periodStartDate, periodEndDate, horizontalSize);
      processBarControlElements.add(processBarControl);
    }
    
    return processBarControlElements.iterator();
  }
  
  public PageableIterator getModelObjectsPageable() {
    return pageable;
  }
  
  public Date getPeriodStartDate() {
    return periodStartDate;
  }
  
  public Date getPeriodEndDate() {
    return periodEndDate;
  }
  
  public void shiftToNextPeriod() {
    
    long periodStartLongValue = periodStartDate.getTime();
    long periodEndLongValue = periodEndDate.getTime();
    
    // Shifting keeps the period length, so a period from day 1 to day 8 (7 days) becomes day 8 to
    // day 15. Both dates must be set, or getTime throws NullPointerException.
    long periodLongValue = periodEndLongValue - periodStartLongValue;
    
    periodStartDate = periodEndDate;
    periodEndDate = new Date(periodEndLongValue + periodLongValue);
  }
  
  public void shiftToPreviousPeriod() {
    
    long periodStartLongValue = periodStartDate.getTime();
    long periodEndLongValue = periodEndDate.getTime();
    
    long periodLongValue = periodEndLongValue - periodStartLongValue;
    
    periodEndDate = periodStartDate;
    // The old start becomes the end and the start moves back by the same length, so day 8 to day
    // 15 returns to day 1 to day 8.
    periodStartDate = new Date(periodStartLongValue - periodLongValue);
  }
  
  public String getProcessNameSearchString() {
    if (processNameSearchString == null) {
      // A null name search comes back as an empty string, so callers always receive text.
      return "";
    }
    return processNameSearchString;
  }
  
  public void setProcessNameSearchString(String processNameSearchString) {
    this.processNameSearchString = processNameSearchString;
  }

  
  /**
   * return the list of available states for combobox selection.
   * Add the 'All States' selection.
   * 
   * @return all available and selectable process states.
   */
  public Iterator createAvailableProcessStatesIterator() {
    // create new list and add all
    Vector v = new Vector();
    // The label leads the list, so it is the first choice. availableProcessStates must be set
    // beforehand, because addAll with a null set throws NullPointerException.
    v.add("All States");
    v.addAll(availableProcessStates);
    return v.iterator();
  }
  
  public void setAvailableProcessStates(Set availableProcessStates) {
    this.availableProcessStates = availableProcessStates;
  }

  
  /**
   * @return the user selected process state
   */
  public String getProcessStateSearchString() {
    if ((processStateSearchString == null) || ("".equals(processStateSearchString))) {
      // A null or empty selection maps to the same "All States" label that
      // createAvailableProcessStatesIterator lists first, so an unset selection equals the list's
      // first entry.
      return "All States";
    }
    return processStateSearchString;
  }
  
  public void setProcessStateSearchString(String selectedProcessState) {
    processStateSearchString = selectedProcessState;
  }

  
  /**
   * return the list of available types for combobox selection.
   * Add the 'All Types' selection.
   * 
   * @return all available and selectable process types.
   */
  public Iterator createAvailableProcessTypesIterator() {
    // create new list and add all
    Vector v = new Vector();
    // This follows the same pattern as the states list, with "All Types" first, and
    // availableProcessTypes must be set beforehand.
    v.add("All Types");
    v.addAll(availableProcessTypes);
    return v.iterator();
  }
  
  public void setAvailableProcessTypes(Set availableProcessTypes) {
    this.availableProcessTypes = availableProcessTypes;
  }
  
  /**
   * @return the user selected process type
   */
  public String getProcessTypeSearchString() {
    // Mirrors getProcessStateSearchString, so a missing type selection matches the first entry of
    // the types list.
    if ((processTypeSearchString == null) || ("".equals(processTypeSearchString))) {
      return "All Types";
    }
    return processTypeSearchString;
  }
  
  public void setProcessTypeSearchString(String selectedProcessType) {
    processTypeSearchString = selectedProcessType;
  }

  

}
