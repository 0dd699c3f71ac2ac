/*
 * Serializable data object for one pipelet: its name, implementing class name, error-connector
 * flag, transaction mode and an ordered list of DPipeletProperty entries, on top of what
 * DDescribableObject provides. The plain accessors store and return values. The property methods
 * treat a null list as empty.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.DDescribableObject;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class DPipelet extends DDescribableObject
	implements Serializable
{
	private static final long serialVersionUID = 1L;

    private String pipeletName;
    private String pipeletClass;
    private boolean errorConnector;
    private String transactionMode;
    /**
     * Public, so callers can replace it or set it to null; each property method below checks for
     * null before use.
     */
    public Vector properties;

    {
        // Every instance starts with an empty list of capacity 1.
        properties = new Vector(1);
    }

    public void setPipeletName(String pipeletName)
    {
        this.pipeletName = pipeletName;
    }
            
    public String getPipeletName()
    {
        return pipeletName;
    }          

    public void setPipeletClass(String pipeletClass)
    {
        this.pipeletClass = pipeletClass;
    }
            
    public String getPipeletClass()
    {
        return pipeletClass;
    }          

    public void setErrorConnector(boolean errorConnector)
    {
        this.errorConnector = errorConnector;
    }
            
    public boolean isErrorConnector()
    {
        return errorConnector;
    }          

    public void setTransactionMode(String transactionMode)
    {
        this.transactionMode = transactionMode;
    }
            
    public String getTransactionMode()
    {
        return transactionMode;
    }          

    public void addToProperties(DPipeletProperty value)
    {
        // Recreates the list if it was nulled, so adding always succeeds; duplicates are kept in
        // insertion order.
        if(properties == null)
            properties = new Vector(2);
        properties.addElement(value);
    }

    public void removeFromProperties(DPipeletProperty value)
    {
        // Vector.removeElement drops only the first entry equal to the value and does nothing when
        // none matches.
        if(properties != null)
            properties.removeElement(value);
    }

    public Enumeration getProperties()
    {
        if(properties == null)
            return Iterators.createEmptyEnumeration();
        else
            return properties.elements();
    }

    public int getPropertiesCount()
    {
        if(properties == null)
            return 0;
        else
            return properties.size();
    }
}
