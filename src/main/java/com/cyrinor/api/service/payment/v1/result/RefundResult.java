package com.cyrinor.api.service.payment.v1.result;

/**
 * The result of a refund.
 */
public class RefundResult extends PaymentTransactionResult
{
}
