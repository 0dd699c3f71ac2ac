package com.cyrinor.api.service.payment.v1.result;

import com.cyrinor.api.data.common.v1.Money;

/**
 * The result of a reduction; besides the new transaction amount it tells by how much the payment
 * was reduced.
 */
public class ReduceResult extends PaymentTransactionResult
{
    private Money reducedByAmount;

    public Money getReducedByAmount()
    {
        return reducedByAmount;
    }

    public void setReducedByAmount(Money reducedByAmount)
    {
        this.reducedByAmount = reducedByAmount;
    }
}
