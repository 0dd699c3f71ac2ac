package com.cyrinor.api.service.payment.v1.capability;

/**
 * Marks a capability that a payment service may offer.
 */
public interface PaymentCapability
{
}
