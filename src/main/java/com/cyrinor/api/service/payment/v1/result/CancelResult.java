package com.cyrinor.api.service.payment.v1.result;

/**
 * The result of a cancellation.
 */
public class CancelResult extends PaymentTransactionResult
{
}
