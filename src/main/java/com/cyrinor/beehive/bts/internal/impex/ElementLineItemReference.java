package com.cyrinor.beehive.bts.internal.impex;

import org.xml.sax.Attributes;

/*
 * 
 * objects for representing links between LineItemPOs and their ProductPOs respectively CostCenterPOs
 * 
 *  restricts the set of items that should be deleted from LineItemTable
 * at LineItemImporting
 *
 */

public class ElementLineItemReference
{
    /**
     * Both fields stay null until set. An absent "position" attribute leaves position null.
     */
    private String refID = null;
    private String position = null;

    /** 
     * clear this object (reset local variables)
     */
    public void clear()
    {
        position = null;
        refID = null;
    }

    /** 
     * save the attributes
     * 
     * @param reference ref object
     * @param attributes objects containing infos to value with
     */
    public static void saveReferences(ElementLineItemReference reference, Attributes attributes)
    {
        // Only the "refid" and "position" attributes are read, by qualified name. Anything else is
        // ignored, and an absent attribute keeps the previous value.
        int l = attributes.getLength();
        for (int i = 0; i < l; i++)
        {
            if ("refid".equals(attributes.getQName(i)))
            {
                reference.setRefID(attributes.getValue(i));
            }
            else if ("position".equals(attributes.getQName(i)))
            {
                // A null, empty or whitespace-only position is skipped and the old value stays.
                // Otherwise it is stored trimmed, e.g. " 3 " becomes "3". refid is stored without
                // trimming.
                String p = attributes.getValue(i);
                if (p != null && p.trim().length() > 0)
                    reference.setPosition(p.trim());
            }
        }
    }

    /** 
     * This method returns the position string of this object
     * 
     * @return global position object for external references
     */
    public String getPosition()
    {
        return position;
    }

    /** 
     * This method returns the reference ID of this class
     * 
     * @return global reference ID for external references
     */
    public String getRefID()
    {
        return refID;
    }

    /** 
     * set the position string
     * 
     * @param position global position object for external references
     */
    public void setPosition(String position)
    {
        this.position = position;
    }

    /** 
     * set the reference id
     * 
     * @param refID global reference id for external references
     */
    public void setRefID(String refID)
    {
        this.refID = refID;
    }

}
