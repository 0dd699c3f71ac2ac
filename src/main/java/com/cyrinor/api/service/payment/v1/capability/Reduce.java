package com.cyrinor.api.service.payment.v1.capability;

import com.cyrinor.api.data.common.v1.Money;
import com.cyrinor.api.data.payment.v1.PaymentContext;
import com.cyrinor.api.service.common.v1.Result;
import com.cyrinor.api.service.payment.v1.Payable;
import com.cyrinor.api.service.payment.v1.result.ReduceResult;

/**
 * Reduces the amount of payments.
 */
public interface Reduce extends PaymentCapability
{
    /**
     * @param context the payment context
     * @param payable the order
     * @param reducedToAmount the new amount of the payment
     * @param message the reason of the reduction
     * @return the result of the reduction
     */
    public Result<ReduceResult> reduceToAmount(PaymentContext context, Payable payable, Money reducedToAmount, String message);

    /**
     * @param context the payment context
     * @param payable the order
     * @param reducedByAmount the amount by which the payment is reduced
     * @param message the reason of the reduction
     * @return the result of the reduction
     */
    public Result<ReduceResult> reduceByAmount(PaymentContext context, Payable payable, Money reducedByAmount, String message);

    /**
     * @param context the payment context
     * @return <code>true</code> if the payment can be reduced
     */
    public boolean canBeReduced(PaymentContext context);
}
