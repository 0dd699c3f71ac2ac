package com.cyrinor.beehive.bts.internal.impex;

import org.xml.sax.Attributes;

/**
 * 
 * objects for mapping and representing line item group references
 * 
 */
public class ElementLineItemGroupReference
{
    private String refID = null;
    private String domainID = null;
    private String domainName = null;

    /** 
     * clear object (reset variables)
     */
    public void clear()
    {
        // Resets all three fields so one instance can be reused for the next reference element.
        domainName = null;
        domainID = null;
        refID = null;
    }

    /** 
     * save attrubutes to an object
     * 
     * @param reference object of this class
     * @param attributes attributes to save
     */
    public static void saveReferences(ElementLineItemGroupReference reference, Attributes attributes)
    {
        // Only the "refid" and "domain" attributes are read, matched on the qualified name. Any
        // other attribute is ignored. A missing attribute leaves the field's earlier value, so
        // call clear() between elements.
        int l = attributes.getLength();
        for (int i = 0; i < l; i++)
        {
            if ("refid".equals(attributes.getQName(i)))
            {
                reference.setRefID(attributes.getValue(i));
            }
            else if ("domain".equals(attributes.getQName(i)))
            {
                // The "domain" attribute fills the domain name only. domainID is never set here
                // and has to be set by the caller through setDomainID.
                reference.setDomainName(attributes.getValue(i));
            }
        }
    }

    /** 
     * this Method returns the domainID
     * 
     * @return domainID
     */
    public String getDomainID()
    {
        return domainID;
    }

    /** 
     * this Method returns the domainName
     * 
     * @return domainName
     */
    public String getDomainName()
    {
        return domainName;
    }

    /** 
     * this Method returns the refID of the current object
     * 
     * @return refID
     */
    public String getRefID()
    {
        return refID;
    }

    /** 
     * set the domainID
     * 
     * @param domainID domainID to be set
     */
    public void setDomainID(String domainID)
    {
        this.domainID = domainID;
    }

    /** 
     * set the domainName
     * 
     * @param domainName domainname to be set
     */
    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    /** 
     * set the refID object
     * 
     * @param refID refID to be set
     */
    public void setRefID(String refID)
    {
        this.refID = refID;
    }

}
