package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.List;

/**
 * Selection provider that determines the corresponding payment services for an order, offering the appropriate logic.
 *
 * @deprecated
 */
@Deprecated
public interface PaymentServiceSelectionStrategy extends Provider  {

    /**
     * Defines the name of the registry. This name needs to match the name 
     * configured in the defining Domain registry xml file.
     */
    public static final String REGISTRY_NAME = "PaymentServiceSelectionProvider";

    
    /**
     * Determines the payment services available for the given basket.
     * 
     * @param availablePaymentServices the payment services to choose from
     * @param basket the basket to determine the payment services for
     * @param basketCovered whether the basket is already covered
     * @return the available payment services
     */
    List<PaymentService> determineAvailablePaymentServices (List<PaymentService> availablePaymentServices, Basket basket, boolean basketCovered);
    
}
