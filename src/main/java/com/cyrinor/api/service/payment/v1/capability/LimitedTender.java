package com.cyrinor.api.service.payment.v1.capability;

import com.cyrinor.api.data.common.v1.Money;
import com.cyrinor.api.data.payment.v1.PaymentInstrument;

/**
 * A payment method that pays at most a balance, such as a gift card.
 */
public interface LimitedTender extends PaymentCapability
{
    /**
     * @param paymentInstrument the payment instrument
     * @return the balance of the payment instrument
     */
    public Money determineTenderBalance(PaymentInstrument paymentInstrument);
}
