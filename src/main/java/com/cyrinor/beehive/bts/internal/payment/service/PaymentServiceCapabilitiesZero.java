package com.cyrinor.beehive.bts.internal.payment.service;

import com.cyrinor.beehive.bts.capi.payment.AbstractPaymentCapabilities;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;

/*
 * Describes the capabilities of the zero payment service.
 */
public class PaymentServiceCapabilitiesZero extends AbstractPaymentCapabilities
{
    /**
     * The service is passed to the base class; any capability not overridden here is inherited
     * from AbstractPaymentCapabilities.
     */
    public PaymentServiceCapabilitiesZero(PaymentService service)
    {
        super(service);
    }

    //
    // Templates for User Interface
    //
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#getCheckoutIncludeMiniTemplate()
     */
    public String getCheckoutIncludeMiniTemplate()
    {
        // All zero-service templates live under payment/zero.
        return "payment/zero/CheckoutMini.isml";
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#getCheckoutIncludeErrorTemplate()
     */
    public String getCheckoutIncludeErrorTemplate()
    {
        return "payment/zero/CheckoutError.isml";
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#getAuthorizationErrorTemplate()
     */
    public String getAuthorizationErrorTemplate()
    {
        return "payment/zero/AuthError.isml";
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#getDisplayNameTemplate()
     */
    public String getDisplayNameTemplate()
    {
        return "payment/zero/DisplayName.isml";
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#getBODescriptionTemplate()
     */
    public String getBODescriptionTemplate()
    {
        return "payment/zero/BODescription.isml";
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#getPaymentSelectionEntryTemplate()
     */
    public String getPaymentSelectionEntryTemplate()
    {
        // Unlike the fallback, the zero service provides a selection entry, so it can appear in
        // payment selection.
        return "payment/zero/PaymentSelectionEntry.isml";
    }

    /**
     * Returns always <code>true</code>, since this is the zero payment implementation.
     *
     * @return <code>true</code>
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#isZeroPaymentService()
     */
    public boolean isZeroPaymentService()
    {
        // It's the "zero payment" implementation here!
        return true;
    }
}
