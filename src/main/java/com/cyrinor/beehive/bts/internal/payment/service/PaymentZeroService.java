package com.cyrinor.beehive.bts.internal.payment.service;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.AbstractPaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Map;

/**
 * Payment service for baskets whose grand total is zero.
 *
 */
public class PaymentZeroService extends AbstractPaymentService
{
    /**
     * Returns the ID of this payment service.
     *
     * @return String The ID of this implementation
     */
    public String getID()
    {
        // Fixed ID; every instance reports the same value.
        return "BPS_INVOICE_TOTAL_ZERO";
    }

    /**
     * Returns the capabilities implementation of this zero payment service.
     *
     * @return The capabilities implementation
     */
    public PaymentServiceCapabilities getCapabilities()
    {
        // A new capabilities object is created on each call and wraps this service.
        return new PaymentServiceCapabilitiesZero(this);
    }

    /**
     * Checks if specified basket is valid for use by this zero payment service. Method only returns
     * <code>true</code> if total basket amount is exactly <code>zero</code>.
     * 
     * @param basket
     * @param errorMap
     * @return true/false
     */
    @Override
    public boolean verifyBasketValidForPayment(Basket basket, Map<String, String> errorMap)
    {
        Money totalAmount = basket.getGrandTotalGrossPricePC();
        // Zero is built in the basket's own currency, so only the amount decides the comparison.
        Money zeroAmount = Money.getZeroMoney(totalAmount.getCurrencyMnemonic());
        // Only an exact zero passes; a grand total of 0.01 is rejected.
        if(!totalAmount.isEqual(zeroAmount))
        {
            // The same entry the fallback service writes; errorMap must not be null.
            errorMap.put("ERROR_ASSIGNABLE", "NotDisplay");
            return false;
        }
        return true;
    }

}
