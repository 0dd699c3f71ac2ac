package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Attribute value owned by one ProductLineItemPO. The static descriptors below stay null until
 * ProductLineItemPOAttributeValuePOFactory is constructed.
 */
public class ProductLineItemPOAttributeValuePO extends AttributeValuePO
{
    public static AttributeDescription domainIDAttribute = null;
    public static RelationDescription ownerRelation = null;

    /**
     * Creates a new ProductLineItemPOAttributeValuePO using a specified keyObject
     * @param factory  The factory on which this instance can operate
     * @param key      the key to initialise this PO
     */
    public ProductLineItemPOAttributeValuePO(ORMObjectFactory factory, ProductLineItemPOAttributeValuePOKey key)
    {
        super(factory, key);
    }

    /**
     * Gets the name of the factory which creates this instances.
     * @return the name of the factory
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }
    
    /**
     * Loads the object explicitly from persistence.
     */
    public void load()
    {
        refresh();
    }
    
    /**
     * This method is called when the object status has been changed from persistent to transactional.
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * Get the DomainID.
     * @return the DomainID
     * @see #setDomainID
     */
    public String getDomainID()
    {
        // An unset domain ID reads as an empty string. The factory sets it only when partitioning
        // is enabled, so it is often unset.
        String value = (String) getAttributeValue(domainIDAttribute);
        return (value != null ? value : "");
    }
    
    /**
     * Set the DomainID.
     * @param aValue the DomainID to set
     * @see #getDomainID
     */
    public void setDomainID(String aValue)
    {
        if (setAttributeValue(domainIDAttribute, aValue))
        {
            onChange();
        }
    }
    
    /**
     * States if the value of the DomainID is null.
     * @return Flag if value is null.
     * @see #setDomainIDNull
     */
    public boolean getDomainIDNull()
    {
        return getAttributeValue(domainIDAttribute) == null;
    }
    
    /**
     * Sets the flag for the DomainID to be null.
     * @param aFlag Flag if value is null or not.
     * @see #getDomainIDNull
     */
    public void setDomainIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(domainIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Get the Owner.
     * @return the related ProductLineItemPO
     */
    public ProductLineItemPO getOwner()
    {
        // Resolved through ownerRelation, which the factory constructor assigns.
        return (ProductLineItemPO) getRelatedObject(ownerRelation);
    }
}
