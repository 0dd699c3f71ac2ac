package com.cyrinor.beehive.bts.internal.impex;

import org.xml.sax.Attributes;

/**
 * Holds the user reference attributes of an import element; domainID is not filled from attributes
 * and must be set separately.
 */
public class ElementUserReference
{
    private String refID              = null;
    private String businesspartnerNo     = null;
    private String domainName         = null;
    private String domainID           = null;
    
    /**
     * Resets all four fields so one instance can be reused between elements.
     */
    public void clear()
    {
        domainID        = null;
        domainName      = null;
        businesspartnerNo  = null;
        refID           = null;
    }
    
    /**
     * Attributes are matched case-sensitively by qualified name, and unknown names are ignored. A
     * repeated attribute overwrites the earlier value. Fields missing from the attributes keep
     * their previous values, so call clear() first when reusing an instance.
     */
    public static void saveReferences(ElementUserReference reference, Attributes attributes)
    {
        int l = attributes.getLength();
        for (int i = 0; i < l; i++)
        {
            if ("refid".equals(attributes.getQName(i)))
            {
                reference.setRefID(attributes.getValue(i));
            }
            else if ("business-partner-no".equals(attributes.getQName(i)))
            {
                reference.setBusinesspartnerNo(attributes.getValue(i));
            }
            else if ("domain".equals(attributes.getQName(i)))
            {
                reference.setDomainName(attributes.getValue(i));
            }
        }
    }

    /**
     * Returns the businesspartnerNo.
     * @return String
     */
    public String getBusinesspartnerNo() {
        return businesspartnerNo;
    }

    /**
     * Returns the domainID.
     * @return String
     */
    public String getDomainID() {
        return domainID;
    }

    /**
     * Returns the domainName.
     * @return String
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * Returns the refID.
     * @return String
     */
    public String getRefID() {
        return refID;
    }

    /**
     * Sets the businesspartnerNo.
     * @param businesspartnerNo The businesspartnerNo to set
     */
    public void setBusinesspartnerNo(String businesspartnerNo) {
        this.businesspartnerNo = businesspartnerNo;
    }

    /**
     * Sets the domainID.
     * @param domainID The domainID to set
     */
    public void setDomainID(String domainID) {
        this.domainID = domainID;
    }

    /**
     * Sets the domainName.
     * @param domainName The domainName to set
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * Sets the refID.
     * @param refID The refID to set
     */
    public void setRefID(String refID) {
        this.refID = refID;
    }

}
