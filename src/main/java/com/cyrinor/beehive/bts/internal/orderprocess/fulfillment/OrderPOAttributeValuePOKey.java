/*
 * Composite primary key for an order attribute value, made up of the owning order's UUID, the
 * attribute name and the locale ID.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

public class OrderPOAttributeValuePOKey extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey
{
    private static final long serialVersionUID = 1L;

    public OrderPOAttributeValuePOKey()
    {
        super();
    }

    public OrderPOAttributeValuePOKey(String ownerID,String name,String localeID)
    {
        super(ownerID,name,localeID);
    }
}
