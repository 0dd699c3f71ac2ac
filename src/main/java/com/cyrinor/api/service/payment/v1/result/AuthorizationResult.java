package com.cyrinor.api.service.payment.v1.result;

/**
 * The result of an authorization.
 */
public class AuthorizationResult extends PaymentTransactionResult
{
}
