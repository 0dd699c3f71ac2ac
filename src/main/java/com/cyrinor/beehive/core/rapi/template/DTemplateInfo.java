package com.cyrinor.beehive.core.rapi.template;

import com.cyrinor.beehive.core.common.DObject;

import java.io.Serializable;

/** 
 * Class DTemplateInfo.
 */
public class DTemplateInfo extends DObject
    implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /** Private member variable for attribute name. */
    private String name;
    /** Private member variable for attribute size. */
    private long size;
    /** Private member variable for attribute lastModified. */
    private long lastModified;
    /** Private member variable for attribute readOnly. */
    private boolean readOnly;
    /** Private member variable for object templateIdentifier. */
    private DTemplateIdentifier templateIdentifier;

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
    
    /**
     * Setter operation for attribute size.
     *
     * @param value Value for attribute size
     */
    public void setSize(long value)
    {
        size = value;
    }
    
    /**
     * Getter operation for attribute size.
     *
     * @return Value of attribute size
     */
    public long getSize()
    {
        return size;
    }
    
    /**
     * Setter operation for attribute lastModified.
     *
     * @param value Value for attribute lastModified
     */
    public void setLastModified(long value)
    {
        lastModified = value;
    }
    
    /**
     * Getter operation for attribute lastModified.
     *
     * @return Value of attribute lastModified
     */
    public long getLastModified()
    {
        return lastModified;
    }
    
    /**
     * Setter operation for attribute readOnly.
     *
     * @param value Value for attribute readOnly
     */
    public void setReadOnly(boolean value)
    {
        readOnly = value;
    }
    
    /**
     * Getter operation for attribute readOnly.
     *
     * @return Value of attribute readOnly
     */
    public boolean isReadOnly()
    {
        return readOnly;
    }
    
    /**
     * Sets the SubObject in templateIdentifier.
     *
     * @param value Value for attribute templateIdentifier
     */
     public void setTemplateIdentifier(DTemplateIdentifier value)
     {
         templateIdentifier = value;
     }
     
    /**
     * Gets the SubObject in templateIdentifier.
     *
     * @return Value from attribute templateIdentifier
     */
     public DTemplateIdentifier getTemplateIdentifier()
     {
         return templateIdentifier;
     }
}
