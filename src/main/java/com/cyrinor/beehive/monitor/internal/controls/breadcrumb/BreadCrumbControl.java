package com.cyrinor.beehive.monitor.internal.controls.breadcrumb;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A BreadCrumbControl manages a list of BreadCrumbEntries.
 */
 
public class BreadCrumbControl implements Serializable{
  
  /**
   * After any setCurrentEntry, currentIndex always points at the last entry.
   */
  Vector entries = new Vector();
  int currentIndex = 0;
  

  /**
   * Discards the whole trail and starts over, so anEntry becomes the only entry at index 0.
   */
  public void setFirstEntry(BreadCrumbEntry anEntry) {
    entries = new Vector();
    setCurrentEntry(anEntry);
  }
  
  /**
   * If the ID of the passed BreadCrumbEntry (anEntry) matches the ID of a BreadCrumbEntry in the current list
   * set the current Index to the 'matched' entry. Otherwise, add anEntry to the current lists.
   * 
   * @param anEntry
   */
  public void setCurrentEntry(BreadCrumbEntry anEntry) {
 
    // test, if anEntry is already part of this BreadCrumbEntry: if yes, set current Index accordingly
    for (int i = 0; i < entries.size(); i++) {
      BreadCrumbEntry entry = (BreadCrumbEntry)entries.elementAt(i);
      // Entries match by ID, not by identity. The trail is cut back to the match, so the match
      // becomes the last entry. For example, A,B,C selecting B gives A,B with currentIndex 1.
      if (entry.getID().equals(anEntry.getID())) {
        currentIndex = i;
        // remove all entries higher than the current entry
        for (int j = entries.size() - 1; j > currentIndex; j--) {
          entries.remove(j);
        }
        return;
      }
    }
     
    // anEntry was not found as part of the current BreadCrumbControl: add it
    entries.add(anEntry);
    currentIndex = entries.size() - 1;
  }
  
  public BreadCrumbEntry getPreviousEntry() {
    // Requires currentIndex of at least 1. On the first entry, get(-1) throws.
    return (BreadCrumbEntry)entries.get(currentIndex - 1);
  }
  
  public BreadCrumbEntry getFirstEntry() {
    // Both accessors throw on an empty trail.
    return (BreadCrumbEntry)entries.get(0);
  }
  
  public BreadCrumbEntry getLastEntry() {
    return (BreadCrumbEntry)entries.lastElement();
  }
  
  public Iterator createEntriesIterator() {
    return entries.iterator();
  }
  
  public Iterator createSubEntriesIterator() {
    // remove the first element from the vector and return it's iterator
    Vector result = new Vector(entries);
    result.remove(0);
    return result.iterator();
  }
  
  public Iterator createMiddleEntriesIterator() {
    // remove the first and last element from the vector and return it's iterator
    Vector result = new Vector(entries);
    result.remove(0);
    // With a single entry the copy is already empty here, hence the guard.
    if (result.size() >= 1) result.remove(result.size() - 1);
    return result.iterator();
  }
  
  public boolean isFirstAndLastEntryIdentical() {
    // Compares by reference, so a one-entry trail yields true.
    return entries.firstElement() == entries.lastElement();
  }
  
  
  
}
