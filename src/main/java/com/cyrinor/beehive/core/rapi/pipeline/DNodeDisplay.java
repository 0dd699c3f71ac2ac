/*
 * Serializable holder for how a node is drawn: an orientation string plus center and size points.
 * Each is stored and returned exactly as set, with no checks or copying.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.common.DObject;
import com.cyrinor.beehive.core.rapi.common.DPoint;

import java.io.Serializable;

public class DNodeDisplay extends DObject implements Serializable 
{ 
    private static final long serialVersionUID = 1L;
    
    /**
     * Free text with no range check here; the display codecs write and read it as a plain string
     * element.
     */
    private String orientation; // member SIMPLE 
    public void setOrientation(String value) { 
        orientation = value;     
    } 
    public String getOrientation() {         
        return orientation;     
    }
    
    private DPoint center; // member DPOINT        
    public void setCenter(DPoint value) {         
        center = value;     
    } 
    public DPoint getCenter() {         
        return center;     
    }
    
    private DPoint size; // member DPOINT        
    public void setSize(DPoint value) {         
        size = value;     
    } 
    public DPoint getSize() {         
        return size;     
    }
}
