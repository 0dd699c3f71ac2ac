package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Provides a default implementation for the {@link PaymentServiceCapabilities}
 * encoding a payment service that has no capabilities at all.
 * 
 * @deprecated
 */
@Deprecated
public abstract class AbstractPaymentCapabilities implements PaymentServiceCapabilities
{
    
    /**
     * The key for the property declaring the supported currencies.
     */
    protected static final String SUPPORTEDCURRENCIES = "currencies";
    
    /**
     * This list is static, so it is shared by every instance of every subclass. It starts empty,
     * so getPaymentHistoryEntryTemplate(String) returns null for every event ID until IDs are
     * added.
     */
    protected static ArrayList<String> supportedPaymentEvents = new ArrayList<String>();

    /**
     * The payment service to which this class provides capabilities.
     */
    private PaymentService service;


    /**
     * Creates a new PaymentCapabilities instance, associated
     * with the given payment service.
     * 
     * @param service the payment service instance.
     */
    public AbstractPaymentCapabilities(PaymentService service)
    {
        this.service = service;
    }


    /**
     * Returns the payment service for which this class provides capabilities.
     * 
     * @return the payment service for which this class provides capabilities.
     **/
    protected PaymentService getPaymentService()
    {
        return service;
    }


    /**
     * Determines if the payment service has the capabilities to accept the given currency.
     * It uses the property <code>currencies</code> of the payment service containing a
     * list of currency mnemonics of the supported currencies. If this property
     * contains a <code>*</code>, all currencies are supported.
     * 
     * @param currency the given currency to check for.
     * @return <code>true</code> if the payment service supports the given currency;
     *          otherwise <code>false</code>.
     **/
    protected boolean supportsCurrencyByProperty(Currency currency)
    {
        // The property name comes from the service, so each service reads its own currency list.
        String prop = service.getPropertyKey(SUPPORTEDCURRENCIES);
        String config = PropertyMgr.getInstance().getProperty(prop);

        // A missing property means no currency is supported. The failed lookup is only logged as a
        // warning, not thrown.
        if (config == null)
        {
            Logger.warn(this, "Property '{}' could not be found.", prop);
            return false;
        }

        // normalize string for regex
        config = "," + config + ",";
        // Wrapping the list in commas lets the first and last entries match the same pattern as
        // the middle ones. For example, "EUR, USD" becomes ",EUR, USD," and "USD" then matches
        // ",\s*USD\s*,". Pattern.quote makes the mnemonic match literally, the comparison is
        // case-sensitive, and an entry "*" accepts every currency.
        return config.matches(".*,\\s*" + Pattern.quote(currency.getMnemonic()) + "\\s*,.*") || config.matches(".*,\\s*" + Pattern.quote("*") + "\\s*,.*");
    }


    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#getSupportsCurrency(Currency currency)
     */
    @Override
    public boolean getSupportsCurrency(Currency currency)
    {
        // Both currency queries end in supportsCurrency, so a subclass that overrides that one
        // method changes the answer of both.
        return supportsCurrency(currency);
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities#supportsCurrency(com.cyrinor.beehive.core.capi.currency.Currency)
     */
    @Override
    public boolean supportsCurrency(Currency currency)
    {
        return supportsCurrencyByProperty(currency);
    }



    /**
     * These defaults describe a service with no capabilities: every template is null and every
     * feature flag is false, except the few below that return true.
     */
    @Override
    public String getAuthorizationErrorTemplate()
    {
        return null;
    }


    @Override
    public String getCheckoutIncludeErrorTemplate()
    {
        return null;
    }


    @Override
    public String getConfigurationEditBOTemplate()
    {
        return null;
    }


    @Override
    public Iterator<ConfigurationParameterDeclaration> getConfigurationValues()
    {
        List<ConfigurationParameterDeclaration> l = Collections.emptyList();
        return l.iterator();
    }


    @Override
    public String getEditPIIErrorTemplate()
    {
        return null;
    }


    @Override
    public String getEditPIITemplate()
    {
        return null;
    }


    @Override
    public String getFastCheckoutTemplate()
    {
        return null;
    }


    @Override
    public String getPaymentHistoryBOTemplate()
    {
        return null;
    }

    /**
     * This is not an interface method. A subclass returns its template here, and the per-event
     * overload hands it out only for event IDs in supportedPaymentEvents.
     */
    public String getPaymentHistoryEntryTemplate()
    {
        return null;
    }


    @Override
    public String getPaymentHistorySFTemplate()
    {
        return null;
    }


    @Override
    public String getShowPIIMiniTemplate()
    {
        return null;
    }


    @Override
    public boolean isAuthorizationSupported()
    {
        return false;
    }


    @Override
    public boolean isCancelSupported()
    {
        return false;
    }


    @Override
    public boolean isCaptureSupported()
    {
        return false;
    }


    @Override
    public boolean isCapturingAuthorization()
    {
        return false;
    }


    @Override
    public boolean isConfigurationCheckSupported()
    {
        return false;
    }


    @Override
    public boolean isFastCheckoutSupported()
    {
        return false;
    }


    @Override
    public boolean isInvoiceToAddressFixed()
    {
        return false;
    }


    @Override
    public boolean isPaymentHistorySupported()
    {
        return false;
    }


    @Override
    public boolean isPaymentOnDelivery()
    {
        return false;
    }


    @Override
    public boolean isRedirectBeforeCheckoutRequired()
    {
        return false;
    }

    public boolean isRedirectAfterPIICreationRequired()
    {
        return false;
    }


    @Override
    public boolean isRedirectForAuthorizationPossiblyRequired()
    {
        return false;
    }


    @Override
    public boolean isReduceSupported()
    {
        return false;
    }


    @Override
    public boolean isRefundSupported()
    {
        return false;
    }


    @Override
    public boolean isShipToAddressFixed()
    {
        return false;
    }


    @Override
    public String getBODescriptionTemplate()
    {
        return null;
    }


    @Override
    public String getPaymentSelectionEntryTemplate()
    {
        return null;
    }


    @Override
    public boolean isOpenTender()
    {
        return true;
    }


    @Override
    public String getPaymentHistoryEntryTemplate(String eventID)
    {
        return supportedPaymentEvents.contains(eventID) ? getPaymentHistoryEntryTemplate() : null;
    }


    @Override
    public boolean isStandardPIICreationSupported()
    {
        return true;
    }


    @Override
    public boolean isZeroPaymentService()
    {
        return false;
    }


    @Override
    public boolean isPIICreationSupported()
    {
        // PII creation and deletion are switched on together, and only by a subclass that returns
        // an edit PII template.
        return getEditPIITemplate() != null;
    }


    @Override
    public boolean isPIIDeletionSupported()
    {
        return getEditPIITemplate() != null;
    }

}
