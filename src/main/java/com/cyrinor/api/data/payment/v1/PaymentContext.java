package com.cyrinor.api.data.payment.v1;

/**
 * The payment and payment instrument a payment service operation is about.
 */
public interface PaymentContext
{
    /**
     * @return the payment
     */
    public Payment getPayment();

    /**
     * @return the payment instrument of the payment
     */
    public PaymentInstrument getPaymentInstrument();
}
