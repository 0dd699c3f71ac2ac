package com.cyrinor.api.service.payment.v1.capability;

import com.cyrinor.api.data.common.v1.Money;
import com.cyrinor.api.data.payment.v1.PaymentContext;
import com.cyrinor.api.service.common.v1.Result;
import com.cyrinor.api.service.payment.v1.Payable;
import com.cyrinor.api.service.payment.v1.result.RefundResult;

/**
 * Refunds payments.
 */
public interface Refund extends PaymentCapability
{
    /**
     * @param context the payment context
     * @param payable the order
     * @param refundAmount the amount to refund
     * @param message the reason of the refund
     * @return the result of the refund
     */
    public Result<RefundResult> refund(PaymentContext context, Payable payable, Money refundAmount, String message);

    /**
     * @param context the payment context
     * @return <code>true</code> if the payment can be refunded
     */
    public boolean canBeRefunded(PaymentContext context);
}
