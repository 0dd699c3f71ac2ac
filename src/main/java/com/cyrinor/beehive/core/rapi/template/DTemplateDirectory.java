package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.core.common.DObject;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** 
 * Class DTemplateDirectory.
 */
public class DTemplateDirectory extends DObject
    implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /** Private member variable for attribute name. */
    private String name;
    /** Member variable for attribute templateInfos. */
    public Vector templateInfos = new Vector(1);
    /** Member variable for attribute subdirectories. */
    public Vector subdirectories = new Vector(1);

    /**
     * Setter operation for attribute name.
     *
     * @param value Value for attribute name
     */
    public void setName(String value)
    {
        name = value;
    }
    
    /**
     * Getter operation for attribute name.
     *
     * @return Value of attribute name
     */
    public String getName()
    {
        return name;
    }
    
    // Associated Methods for Vector templateInfos //
    
    /**
     * Adds an Item to Vector templateInfos.
     *
     * @param parameter Parameter to be added to vector
     */
    public void addToTemplateInfos(DTemplateInfo parameter)
    {
        if (templateInfos == null)
        {
            templateInfos = new Vector(2);
        }
        templateInfos.addElement(parameter);
    }
    
    /**
     * Removes an Item from Vector templateInfos.
     *
     * @param parameter Parameter to be removed from vector
     */
    public void removeFromTemplateInfos(DTemplateInfo parameter)
    {
        if (templateInfos != null)
        {
            templateInfos.removeElement(parameter);
        }
    }
    
    /**
     * Returns Enumeration templateInfos.
     *
     * @return Enumeration templateInfos
     */
    public Enumeration getTemplateInfos()
    {
        if (templateInfos == null)
        {
            return Iterators.createEmptyEnumeration();
        }
        else
        {
            return templateInfos.elements();
        }
    }
    
    /**
     * Returns Size of Vector templateInfos.
     *
     * @return Size of Vector templateInfos.
     */
    public int getTemplateInfosCount()
    {
        return templateInfos == null ? 0 : templateInfos.size();
    }

    // Associated Methods for Vector subdirectories //
    
    /**
     * Adds an Item to Vector subdirectories.
     *
     * @param parameter Parameter to be added to vector
     */
    public void addToSubdirectories(DTemplateDirectory parameter)
    {
        if (subdirectories == null)
        {
            subdirectories = new Vector(2);
        }
        subdirectories.addElement(parameter);
    }
    
    /**
     * Removes an Item from Vector subdirectories.
     *
     * @param parameter Parameter to be removed from vector
     */
    public void removeFromSubdirectories(DTemplateDirectory parameter)
    {
        if (subdirectories != null)
        {
            subdirectories.removeElement(parameter);
        }
    }
    
    /**
     * Returns Enumeration subdirectories.
     *
     * @return Enumeration subdirectories
     */
    public Enumeration getSubdirectories()
    {
        if (subdirectories == null)
        {
            return Iterators.createEmptyEnumeration();
        }
        else
        {
            return subdirectories.elements();
        }
    }
    
    /**
     * Returns Size of Vector subdirectories.
     *
     * @return Size of Vector subdirectories.
     */
    public int getSubdirectoriesCount()
    {
        return subdirectories == null ? 0 : subdirectories.size();
    }
    
}
