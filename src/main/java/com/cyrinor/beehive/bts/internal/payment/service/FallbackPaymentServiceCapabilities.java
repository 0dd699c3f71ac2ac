package com.cyrinor.beehive.bts.internal.payment.service;

import com.cyrinor.beehive.bts.capi.payment.ConfigurationParameterDeclaration;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities;
import com.cyrinor.beehive.core.capi.currency.Currency;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Encapsulates capabilities which are provided by the fallback implementation of the payment service.
 *
 */
public class FallbackPaymentServiceCapabilities implements PaymentServiceCapabilities
{
    /**
     * Returns false as this implemetation does not support any currency.
     *
     * @param currency the currency in which payment shall be processed
     * @return false since this fallback implementation does not support any currency.
     */
    public boolean supportsCurrency(Currency currency)
    {
        // Returns false for every currency, including null.
        return false;
    }

    /**
     * Returns false as this implemetation does not support any currency.
     *
     * @param currency the currency in which payment shall be processed
     * @return false since this fallback implementation does not support any currency.
     */
    public boolean getSupportsCurrency(Currency currency)
    {
        // Delegates to supportsCurrency so the two accessors cannot give different answers.
        return this.supportsCurrency(currency);
    }

    /**
     * Returns false, since this fallback implementation does not simulate payment on delivery.
     *
     * @return false
     */
    public boolean isPaymentOnDelivery()
    {
        return false;
    }

    /**
     * Returns false since authorization does not take place with this fallback implementation.
     *
     * @return false
     */
    public boolean isAuthorizationSupported()
    {
        // Returns false, which matches transactionCanBeAuthorized and processAuthorize always
        // failing in FallbackPaymentService.
        return false;
    }

    /**
     * Returns false, since this fallback implementation does not support capturing of payments.
     *
     * @return false
     */
    public boolean isCaptureSupported()
    {
        // Returns false, which matches processCapture always failing.
        return false;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#isRedirectAfterPIICreationRequired()
     */
    public boolean isRedirectAfterPIICreationRequired()
    {
        // Returns false, so no redirect follows instrument creation.
        return false;
    }

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#isRedirectForAuthorizationPossiblyRequired()
	 */
	public boolean isRedirectForAuthorizationPossiblyRequired() {
		// Returns false, which matches requiresRedirectForAuthorization in the service.
		return false;
	}

    /**
     * Returns false since this fallback implementation does not require redirection before checkout.
     *
     * @return false
     */
    public boolean isRedirectBeforeCheckoutRequired()
    {
        // Returns false, which matches the service returning null for every before-checkout URL.
        return false;
    }

    /**
     * Returns true, unlike the other support flags; this pairs with getPaymentHistoryBOTemplate,
     * which returns a template, while the storefront history template is null.
     */
    public boolean isPaymentHistorySupported()
    {
        return true;
    }

    /**
     * Returns null as this fallback implementation does not support editing (or any other) templates.
     *
     * @return null
     */
    public String getEditPIITemplate()
    {
        // This template and the other PII and checkout templates below are null, so callers must
        // check for null before rendering.
        return null;
    }

    /**
     * Returns null as this fallback implementation does not support editing (or any other) templates.
     *
     * @return null
     */
    public String getEditPIIErrorTemplate()
    {
        return null;
    }

    /**
     * Returns null as this fallback implementation does not support editing (or any other) templates.
     *
     * @return null
     */
    public String getShowPIIMiniTemplate()
    {
        return null;
    }

    /**
     * Returns null as this fallback implementation does not support editing (or any other) templates.
     *
     * @return null
     */
    public String getCheckoutIncludeMiniTemplate()
    {
        return null;
    }

    /**
     * Returns null as this fallback implementation does not support editing (or any other) templates.
     *
     * @return null
     */
    public String getCheckoutIncludeErrorTemplate()
    {
        return null;
    }

    /**
     * Returns null as this fallback implementation does not support editing (or any other) templates.
     *
     * @return null
     */
    public String getAuthorizationErrorTemplate()
    {
        return null;
    }

    /**
     * This implementation does not provide any SF template used to display payment history.
     *
     * @return null
     */
    public String getPaymentHistorySFTemplate()
    {
        // Only the back-office history template is provided; the storefront one is null.
        return null;
    }

    /**
     * This implementation does not provide any BO template used to edit the configuration.
     *
     * @return null
     */
    public String getConfigurationEditBOTemplate()
    {
        return null;
    }

    /**
     * Returns an empty iterator, since no configuration is needed.
     *
     * @return an empty iterator
     */
    public Iterator<ConfigurationParameterDeclaration> getConfigurationValues()
    {
        // Default: no configuration is needed
        return new LinkedList<ConfigurationParameterDeclaration>().iterator();
    }

    /**
     * Returns false, since this fallback implementation does not support configuration check.
     *
     * @return false
     */
    public boolean isConfigurationCheckSupported()
    {
        // Returns false, which matches the service's checkConfiguration returning null.
        return false;
    }

    /**
     * Returns a string representation for the template which displays the payment history for this
     * fallback implementation.
     *
     * @return payment/fallback/BOPaymentHistory.isml
     */
    public String getPaymentHistoryBOTemplate()
    {
        // Back-office history view for payments held by a fallback service; it is the counterpart
        // of isPaymentHistorySupported returning true.
        return "payment/fallback/BOPaymentHistory.isml";
    }

    /**
     * Returns false, since this fallback implementation does not support refunding of payments.
     *
     * @return false
     */
    public boolean isRefundSupported()
    {
        // Returns false, which matches processRefund always failing.
        return false;
    }

    /**
     * Returns false, since this fallback implementation does not support reducing of payments.
     *
     * @return false
     */
    public boolean isReduceSupported()
    {
        // Returns false, which matches both reduce methods always failing.
        return false;
    }

    /**
     * Returns false, since this fallback implementation does not support cancellation of payments.
     *
     * @return false
     */
    public boolean isCancelSupported()
    {
        // Returns false, which matches processCancelPayment always failing.
        return false;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#isCapturingAuthorization()
     */
    public boolean isCapturingAuthorization()
    {
        // Returns false, so authorization is not treated as capture.
        return false;
    }

    /**
     * Returns false, which matches the service returning null from both calculateFastCheckoutURL
     * overloads.
     */
    public boolean isFastCheckoutSupported()
    {
        return false;
    }

    /**
     * Returns false, so the ship-to address is not fixed by this service.
     */
    public boolean isShipToAddressFixed()
    {
        return false;
    }

    /**
     * Returns false, so the invoice-to address is not fixed by this service.
     */
    public boolean isInvoiceToAddressFixed()
    {
        return false;
    }

    /**
     * Returns null as the fake implementation does not require displaying.
     *
     * @return null
     */
    public String getFastCheckoutTemplate()
    {
        return null;
    }

    /**
     * Returns a string representation for the template which displays the name of this
     * fallback implementation.
     *
     * @return payment/fallback/DisplayName.isml
     */
    public String getDisplayNameTemplate()
    {
        return "payment/fallback/DisplayName.isml";
    }

    /**
     * Returns null, since the fallback implementation cannot be selected by human beings.
     *
     * @return null
     */
    public String getPaymentSelectionEntryTemplate()
    {
        // Null means there is no selection entry, so the fallback cannot be chosen in selection.
        return null;
    }

    /**
     * Returns a string representation for the template which displays a description of this
     * fallback implementation.
     *
     * @return payment/fallback/BODescription.isml
     */
    public String getBODescriptionTemplate()
    {
        return "payment/fallback/BODescription.isml";
    }

    /**
     * This implementation returns always true.
     *
     * @return true
     */
    public boolean isOpenTender()
    {
        // Returns true even though no operation is supported.
        return true;
    }

    /**
     * Returns always null, since this fallback implementation doesn't offer the possibility to display
     * a history entry.
     *
     * @param eventID the event ID (e.g. for refund or cancellation)
     * @return null
     */
    public String getPaymentHistoryEntryTemplate(String eventID)
    {
        return null;
    }

    /**
     * This implementation returns always true.
     * @return true
     */
    public boolean isStandardPIICreationSupported()
    {
        // Returns true while isPIICreationSupported returns false; the two are separate flags and
        // must not be merged.
        return true;
    }

    /**
     * Returns false, since this fallback implementation is not the zero payment service.
     *
     * @return false
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#isZeroPaymentService()
     */
    public boolean isZeroPaymentService()
    {
        // Returns false; PaymentServiceCapabilitiesZero returns true for this flag.
        return false;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#isPIICreationSupported()
     */
    public boolean isPIICreationSupported()
    {
        // Returns false, so instruments cannot be created through this service.
        return false;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#isPIIDeletionSupported()
     */
    public boolean isPIIDeletionSupported()
    {
        // Returns false, so instruments cannot be deleted through this service.
        return false;
    }
}
