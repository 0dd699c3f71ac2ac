/*
 * Holds a connector's name and two growable lists, key bindings and parameters, on top of DNode.
 * Both lists are public fields that the constructor fills with empty Vectors. The add methods
 * recreate a list that is null, and the remove, enumerate and count methods treat a null list as
 * empty, so callers need no null checks of their own.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import java.util.Vector;

public class DPipelineNodeConnector extends DNode implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  public DPipelineNodeConnector()
  {
    // An initial capacity of 1 keeps the empty lists small, and Vector grows them as elements are
    // added.
    keyBindings = new Vector(1); 
    parameters = new Vector(1); 
  }
  
  private String name;

  public void setName(String value) { name = value; }
  
  
  public String getName() { return name; }

  public java.util.Vector keyBindings;

  public void addToKeyBindings(com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding value) 
  {
    if ( keyBindings == null) {
      keyBindings = new java.util.Vector(2);
    }
    keyBindings.addElement( value );

  }

  
  public void removeFromKeyBindings(com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding value) 
  {
    if ( keyBindings != null) {
      // removeElement drops only the first element equal to the value, and does nothing if no
      // element matches.
      keyBindings.removeElement( value );    
    }
  }
  
  public java.util.Enumeration getKeyBindings()
  {
    if ( keyBindings == null ) {
      return com.cyrinor.beehive.foundation.util.Iterators.createEmptyEnumeration();
    }
    return keyBindings.elements();
  }

  public int getKeyBindingsCount()
  {
    if ( keyBindings == null ) {
      return 0;
    }
    return keyBindings.size();
  }

  public java.util.Vector parameters;

  public void addToParameters(com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter value) 
  {
    if ( parameters == null) {
      parameters = new java.util.Vector(2);
    }
    parameters.addElement( value );

  }

  
  public void removeFromParameters(com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnectorParameter value) 
  {
    if ( parameters != null) {
      parameters.removeElement( value );    
    }
  }
  
  public java.util.Enumeration getParameters()
  {
    if ( parameters == null ) {
      return com.cyrinor.beehive.foundation.util.Iterators.createEmptyEnumeration();
    }
    return parameters.elements();
  }

  public int getParametersCount()
  {
    if ( parameters == null ) {
      return 0;
    }
    return parameters.size();
  }
}
