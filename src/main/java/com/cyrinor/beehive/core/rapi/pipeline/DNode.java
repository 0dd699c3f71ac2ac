/*
 * Adds an optional DNodeDisplay to the data inherited from DDescribableObject; the setter stores
 * the reference as given, so passing null clears it.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescribableObject;

import java.io.Serializable;

public class DNode extends DDescribableObject implements Serializable 
{ 
    private static final long serialVersionUID = 1L;
    
    private DNodeDisplay display; // member DNODE:DISPLAY        
    public void setDisplay(DNodeDisplay value) {         
        display = value;     
    } 
    public DNodeDisplay getDisplay() {         
        return display;     
    }
}
