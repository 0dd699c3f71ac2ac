package com.cyrinor.api.data.payment.v1;

/**
 * A payment instrument (payment method) of a customer as the payment service API sees it.
 */
public interface PaymentInstrument
{
    /**
     * @return the ID of the payment instrument
     */
    public String getId();
}
