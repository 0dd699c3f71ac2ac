package com.cyrinor.api.service.payment.v1.result;

/**
 * The result of a capture.
 */
public class CaptureResult extends PaymentTransactionResult
{
}
