package com.cyrinor.api.data.payment.v1;

/**
 * A payment of an order as the payment service API sees it.
 */
public interface Payment
{
    /**
     * @return the ID of the payment
     */
    public String getId();
}
