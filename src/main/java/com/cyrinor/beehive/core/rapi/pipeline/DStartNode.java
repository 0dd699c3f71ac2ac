package com.cyrinor.beehive.core.rapi.pipeline;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Basic implementation of DStartNode.
 */
public class DStartNode extends DNode implements Serializable
{
  
  /**
   * This is a fixed serialization version. Changing it makes previously serialized instances
   * unreadable.
   */
  private static final long serialVersionUID = 1;
  
  private String name;
  private String sessionMode;
  private String callMode;
  private boolean strict;
  private boolean secure;
  private String visibility;
  
  /**
   * Default constructor of this class.
   *
   */
 public DStartNode()
 {
  // The list starts empty with room for one entry.
  startParameters = new java.util.Vector(1);
 }
  
 /**
  * Storing the field value
  * @param value String
  */
 public void setName (String value)
 {
  this.name = value;
 }

 /**
  * Retrieving the field value
  * @return String
  */
 public String getName ()
 {
  return name;
 }
 
 /**
  * Storing the field value
  * @param value String
  */
 public void setSessionMode (String value)
 {
  this.sessionMode = value;
 }

 /**
  * Retrieving the field value
  * @return String
  */
 public String getSessionMode ()
 {
  return sessionMode;
 }
 
 /**
  * Storing the field value
  * @param value String
  */
 public void setCallMode (String value)
 {
  this.callMode = value;
 }

 /**
  * Retrieving the field value
  * @return String
  */
 public String getCallMode ()
 {
  return callMode;
 }
 
 /**
  * Storing the field value
  * @param value boolean
  */
 public void setStrict (boolean value)
 {
  this.strict = value;
 }

 /**
  * Retrieving the field value
  * @return boolean
  */
 public boolean isStrict ()
 {
  return strict;
 }
 
 /**
  * Storing the field value
  * @param value boolean
  */
 public void setSecure (boolean value)
 {
  this.secure = value;
 }

 /**
  * Retrieving the field value
  * @return boolean
  */
 public boolean isSecure ()
 {
  return secure;
 }
 
 /**
  * Storing the field value
  * @param value String
  */
 public void setVisibility (String value)
 {
  this.visibility = value;
 }

 /**
  * Retrieving the field value
  * @return String
  */
 public String getVisibility ()
 {
  return visibility;
 }
 
 /**
  * start parameters
  */
 public java.util.Vector startParameters;
 
 /**
  * Adding an object to the list of start parameters
  * @param value DStartParameter to be added
  */
 public void addToStartParameters (DStartParameter value)
 {
    // The field is public and may have been set to null, so the list is recreated here. Null and
    // duplicate values are stored as given.
    if (this.startParameters == null)
    {
      this.startParameters = new java.util.Vector(2);
    }
  this.startParameters.addElement(value);
 }
 
 /**
  * Removing an object from the list of start parameters
  * @param value DStartParameter to be removed
  */
 public void removeFromStartParameters (DStartParameter value)
 {
  if (this.startParameters != null)
  {
   // Removes only the first entry equal to value. A value that is absent is ignored.
   this.startParameters.removeElement(value);
  }
 }

 /**
  * Returning an enumeration of start parameters.
  */
 public Enumeration getStartParameters()
 {
  if(this.startParameters == null)
  {
     // Without a list, callers get an empty enumeration instead of null.
     return com.cyrinor.beehive.foundation.util.Iterators.createEmptyEnumeration();
  }
  // This enumeration reads the live Vector, so changes made while iterating can show up.
  return this.startParameters.elements();
 }
 
     /**
      * Returns the number of all elements
      * @return the number of all elements
      */
     public int getStartParametersCount()
     {
       if(this.startParameters == null)
       {
          // A null list counts as zero entries.
          return 0;
       }
       return this.startParameters.size();
     }

}
