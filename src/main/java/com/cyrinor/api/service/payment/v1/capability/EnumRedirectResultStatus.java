package com.cyrinor.api.service.payment.v1.capability;

/**
 * How a customer came back from a redirect to a payment provider.
 */
public enum EnumRedirectResultStatus
{
    SUCCESS, CANCEL, FAILURE
}
