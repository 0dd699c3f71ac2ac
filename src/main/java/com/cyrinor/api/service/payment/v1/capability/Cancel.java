package com.cyrinor.api.service.payment.v1.capability;

import com.cyrinor.api.data.common.v1.Money;
import com.cyrinor.api.data.payment.v1.PaymentContext;
import com.cyrinor.api.service.common.v1.Result;
import com.cyrinor.api.service.payment.v1.Payable;
import com.cyrinor.api.service.payment.v1.result.CancelResult;

/**
 * Cancels payments.
 */
public interface Cancel extends PaymentCapability
{
    /**
     * @param context the payment context
     * @param payable the order
     * @return the result of the cancellation
     */
    public Result<CancelResult> cancel(PaymentContext context, Payable payable);

    /**
     * @param context the payment context
     * @return <code>true</code> if the payment can be cancelled
     */
    public boolean canBeCancelled(PaymentContext context);
}
