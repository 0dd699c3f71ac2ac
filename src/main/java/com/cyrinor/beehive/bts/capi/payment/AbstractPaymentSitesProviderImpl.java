package com.cyrinor.beehive.bts.capi.payment;

/**
 * Abstract base class for implementations of the
 * <code>PaymentSitesProvider</code> interface.
 *
 * @deprecated
 */
@Deprecated
public abstract class AbstractPaymentSitesProviderImpl implements PaymentSitesProvider
{
    // default implementation intentionally left empty
}
