package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

/**
 * Localized custom attribute value owned by one LineItemGroupPO, keyed by owner, attribute name
 * and locale.
 */
public class LineItemGroupPOAttributeValuePO extends AttributeValuePO
{
    /**
     * Null until LineItemGroupPOAttributeValuePOFactory is constructed and assigns these from the
     * class description.
     */
    public static AttributeDescription domainIDAttribute = null;
    public static RelationDescription ownerRelation = null;

    /**
     * Creates new delegate
     *
     * @param factory - factory
     * @param pKey  - primary key
     */
    public LineItemGroupPOAttributeValuePO(ORMObjectFactory factory, LineItemGroupPOAttributeValuePOKey pKey)
    {
        super(factory,pKey);
    }

    /**
     * Gets factory name
     *
     * @return factory name
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    /**
     * Refreshes object from datastore
     */
    public void load()
    {
        this.refresh();
    }


    /**
     * Hook to do things when a attribute was changed
     */
    public void onChange()
    {
        super.onChange();
    }

    /**
     * <p> default getter for domainIDAttribute attribute.</p>
     */
    public String getDomainID()
    {
        // A null domain ID reads as "". Use getDomainIDNull to tell it apart from an empty one.
        String resultValue = (String)getAttributeValue(domainIDAttribute);
        return (resultValue != null) ? resultValue : "";
    }

    /**
     * <p> default setter for domainIDAttribute attribute.</p>
     */
    public void setDomainID(String aValue)
    {
        if (setAttributeValue(domainIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * <p> getter for domainIDAttribute attribute null status.</p>
     */
    public boolean getDomainIDNull()
    {
        return (getAttributeValue(domainIDAttribute) == null);
    }

    /**
     * <p> setter for domainIDAttribute attribute null status.</p>
     */
    public void setDomainIDNull(boolean aFlag)
    {
        // Clears the domain ID, and onChange fires only if the stored value actually changed.
        if (aFlag && setAttributeValue(domainIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * <p> default getter for ownerRelation.</p>
     */
    public LineItemGroupPO getOwner()
    {
        return (LineItemGroupPO)getRelatedObject(ownerRelation);
    }
}
