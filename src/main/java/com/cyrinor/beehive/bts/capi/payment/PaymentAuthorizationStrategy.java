package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.List;

/**
 * The PaymentAuthorizationProvider determines in which sequence existing payment transactions associated with
 * an order are authorized.
 */
public interface PaymentAuthorizationStrategy extends Provider
{
    /**
     * The name of the registry providing this interface. This is currently
     * "PaymentAuthorizationProvider".
     */
    public static final String REGISTRY_NAME = "PaymentAuthorizationProvider";

    /**
     * Determines the in which sequence available authorizations, belonging to the same order, have to be authorized.
     *
     * @param anOrder The order for which the sequence for transaction authorizations will be returned.
     *
     * @return A list of {@link com.cyrinor.beehive.bts.capi.payment.PaymentTransaction} objects in the order in which these transactions will be authorized.
     */
    public List<PaymentTransaction> determineAuthorizationSequence(Order anOrder);
}
