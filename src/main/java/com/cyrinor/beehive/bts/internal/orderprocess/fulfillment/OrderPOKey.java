/*
 * Primary key of an order, wrapping the single UUID string handled by LineItemCtnrPOKey.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

public class OrderPOKey extends com.cyrinor.beehive.bts.internal.orderprocess.LineItemCtnrPOKey
{
    private static final long serialVersionUID = 1L;

    public OrderPOKey()
    {
        super();
    }

    public OrderPOKey(String UUID)
    {
        super(UUID);
    }
}
