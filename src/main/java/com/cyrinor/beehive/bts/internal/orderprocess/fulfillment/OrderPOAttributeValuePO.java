/*
 * Persistent attribute value, keyed by name and locale, that belongs to an OrderPO. It reads and
 * writes its domain ID and its owner through static attribute and relation descriptions.
 * OrderPOAttributeValuePOFactory fills those in its constructor, and they stay null until a
 * factory exists. The setters call onChange only when setAttributeValue returns true.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

public class OrderPOAttributeValuePO extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO
{
    public static com.cyrinor.beehive.orm.capi.description.AttributeDescription domainIDAttribute = null;
    public static com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;

    public OrderPOAttributeValuePO( com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,
        OrderPOAttributeValuePOKey key )
    {
        super(factory,key);
    }

    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        refresh();
    }

    public void onChange()
    {
        super.onChange();
    }

    public String getDomainID()
    {
        String aValue = (String)getAttributeValue(domainIDAttribute);

        // A null domain ID reads as the empty string, so use getDomainIDNull to tell a null value
        // from an empty one.
        return (aValue != null ? aValue : "");
    }

    public void setDomainID(String aValue)
    {
        if(setAttributeValue(domainIDAttribute,aValue))
        {
            onChange();
        }
    }

    public boolean getDomainIDNull()
    {
        return (getAttributeValue(domainIDAttribute) == null);
    }

    public void setDomainIDNull(boolean aFlag)
    {
        // Passing false does nothing; it never restores an earlier value.
        if(aFlag && setAttributeValue(domainIDAttribute,null))
        {
            onChange();
        }
    }

    public OrderPO getOwner()
    {
        return (OrderPO)getRelatedObject(ownerRelation);
    }
}
