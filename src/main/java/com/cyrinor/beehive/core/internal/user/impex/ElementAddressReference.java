package com.cyrinor.beehive.core.internal.user.impex;

import org.xml.sax.Attributes;

/**
 * Helper class to provide additional address references
 */
public class ElementAddressReference
{
    /**
     * ID to referenced element
     */
    protected String refID = null;
    
    /**
     * internal ID to element to reference to
     */
    protected String id = null;

    /**
     * Reset 
     *
     */
    public void clear()
    {
        refID = null;
        id = null;
    }
    
    /**
     * set the logical reference and the internal ID
     */
    public void setReferences(String _refID, String _id)
    {
        this.refID = _refID;
        this.id = _id;
    }
    
    /**
     * set the logical reference
     */
    public void setRefID(String refID)
    {
        this.refID = refID;
    }
    
    /**
     * set the internal id
     */
    public void setID(String id)
    {
        this.id = id;
    }

    /**
     * Returns the logical connection ID
     */
    public String getRefID()
    {
        return this.refID;
    }

    /**
     * Returns the internal id
     */
    public String getID()
    {
        return this.id;
    }
    
    /**
     * convenience method to extract the attributes of the XML element
     */
    public static void saveAddressReferences(ElementAddressReference refElem, Attributes attributes) 
    {
        // Attributes are matched by exact, case-sensitive qualified name, and all others are
        // ignored. A missing attribute leaves the old value in place, so call clear() first when
        // reusing refElem.
        for (int i = 0, l = attributes.getLength(); i < l; i++)
        {
            if ("refid".equals(attributes.getQName(i)))
            {
                refElem.setRefID(attributes.getValue(i));
            }
            else if ("id".equals(attributes.getQName(i)))
            {
                refElem.setID(attributes.getValue(i));
            }
        }
    }

}
