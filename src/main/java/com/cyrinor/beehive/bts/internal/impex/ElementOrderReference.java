package com.cyrinor.beehive.bts.internal.impex;

import org.xml.sax.Attributes;

/**
 * 
 * objects for mapping and representing order references in
 * user objects.
 * 
 */
public class ElementOrderReference
{
    private String refID = null;
    private String documentNo = null;
    private String orderTypeName = null;
    /**
     * -1 stands for "no order type set", and clear() restores it. saveReferences never fills this
     * int, only orderTypeName, so a caller has to call setOrderType itself.
     */
    private int orderType = -1;
    private String domainName = null;
    private String domainID = null;

    /** 
     * clear the reference
     */
    public void clear()
    {
        // All six fields are reset, orderType back to -1, so a reused instance carries nothing
        // over from the previous element.
        domainID = null;
        domainName = null;
        orderTypeName = null;
        documentNo = null;
        refID = null;
        orderType = -1;
    }

    /** 
     * save the reference
     * 
     * @param reference reference to be stored
     * @param attributes attributes which are saved to the reference
     */
    public static void saveReferences(ElementOrderReference reference, Attributes attributes)
    {
        // Reads "refid", "document-no", "domain" and "order-type" by qualified name and ignores
        // other attributes. An absent attribute keeps the field's earlier value, so clear()
        // belongs before each reuse.
        int l = attributes.getLength();
        for (int i = 0; i < l; i++)
        {
            if ("refid".equals(attributes.getQName(i)))
            {
                reference.setRefID(attributes.getValue(i));
            }
            else if ("document-no".equals(attributes.getQName(i)))
            {
                reference.setDocumentNo(attributes.getValue(i));
            }
            else if ("domain".equals(attributes.getQName(i)))
            {
                // The "domain" attribute fills the domain name only. domainID stays whatever the
                // caller set.
                reference.setDomainName(attributes.getValue(i));
            }
            else if ("order-type".equals(attributes.getQName(i)))
            {
                // The order type is kept as the raw attribute string. No conversion to the int
                // orderType happens here.
                reference.setOrderTypeName(attributes.getValue(i));
            }
        }
    }

    /** 
     * Return the documentNo
     * 
     * @return documentNo of order references in user objects
     */
    public String getDocumentNo()
    {
        return documentNo;
    }

    /** 
     * Return the domainID
     * 
     * @return domainID of the business partner instance
     */
    public String getDomainID()
    {
        return domainID;
    }

    /** 
     * Return the domainName
     * 
     * @return domainName of the business partner instance
     */
    public String getDomainName()
    {
        return domainName;
    }

    /** 
     * Return the order-type
     * 
     * @return order-type of order references in user objects
     */
    public int getOrderType()
    {
        return orderType;
    }

    /** 
     * Return the order-type-name
     * 
     * @return order-type-name of order references in user objects
     */
    public String getOrderTypeName()
    {
        return orderTypeName;
    }

    /** 
     * Return the refID
     * 
     * @return refID of order references in user objects
     */
    public String getRefID()
    {
        return refID;
    }

    /** 
     * set documentNo
     * 
     * @param documentNo to be set
     */
    public void setDocumentNo(String documentNo)
    {
        this.documentNo = documentNo;
    }

    /** 
     * set domainID
     * 
     * @param domainID the domainID to be set
     */
    public void setDomainID(String domainID)
    {
        this.domainID = domainID;
    }

    /** 
     * set domainName
     * 
     * @param domainName the domainName to be set
     */
    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    /** 
     * set order-type
     * 
     * @param orderType order-type of order references in user objects
     */
    public void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }

    /** 
     * set order-type-name
     * 
     * @param orderTypeName order-type-name of order references in user objects
     */
    public void setOrderTypeName(String orderTypeName)
    {
        this.orderTypeName = orderTypeName;
    }

    /** 
     * set the refID
     * 
     * @param refID refID of order references in user objects
     */
    public void setRefID(String refID)
    {
        this.refID = refID;
    }
}
