package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.core.capi.currency.Currency;

import java.util.Iterator;

/**
 * Reports the capabilities of a payment service. Instances of implementing classes will be passed around
 * and queried for the logic of the shop interface and process automation.
 */
@Deprecated
public interface PaymentServiceCapabilities
{
    /**
     * Gets an iterator with all configuration values for the payment service.
     * @return an iterator with all {@link ConfigurationParameterDeclaration configuration parameters}
     */
    Iterator<ConfigurationParameterDeclaration> getConfigurationValues();

    /**
     * Determines if the payment service supports a configuration check.
     * @return <u>true</u> if a configuration check is supported,
     *         <u>false</u> otherwise
     */
    boolean isConfigurationCheckSupported();

    /**
     * Determines if the payment service can can handle payments for the given currency
     * @param _currency the {@link Currency currency} to be checked
     * @return {@code true} if payments with the given currency can be handled with this payment service, {@code false} otherwise
     */
    boolean supportsCurrency(Currency _currency);

    /**
     * Determines if the payment service can can handle payments for the given currency
     * @param _currency the {@link Currency currency} to be checked
     * @return {@code true} if payments with the given currency can be handled with this payment service, {@code false} otherwise
     * @see #supportsCurrency(Currency)
     */
    boolean getSupportsCurrency(Currency _currency);

    /**
     *  Determines if the payment is done on delivery.
     * @return <strong>true</strong> if payment is done on delivery, <strong>false</strong> otherwise
     */
    boolean isPaymentOnDelivery();

    /**
     * Determines if the payment service supports authorization
     * @return <strong>true</strong> if payment service supports authorization, <strong>false</strong> otherwise
     */
    boolean isAuthorizationSupported();

    /**
     * Determines if the payment service supports capture
     * @return <strong>true</strong> if payment service supports capture, <strong>false</strong> otherwise
     */
    boolean isCaptureSupported();

    /**
     * Determines if the payment service supports refund
     * @return <strong>true</strong> if payment service supports refund, <strong>false</strong> otherwise
     */
    boolean isRefundSupported();

    /**
     * Determines if the payment service supports reduce
     * @return <strong>true</strong> if payment service supports reduce, <strong>false</strong> otherwise
     */
    boolean isReduceSupported();

    /**
     * Determines if the payment service supports cancel
     * @return <strong>true</strong> if payment service supports cancel, <strong>false</strong> otherwise
     */
    boolean isCancelSupported();

    /**
     * Is Authorization by Capture supported
     * @return <strong>true</strong> if payment service supports authorization by capture, <strong>false</strong> otherwise
     */
    boolean isCapturingAuthorization();

    /**
     * Determines if the payment service provides fast checkout.
     * @return <strong>true</strong> if payment service provides fast checkout, <strong>false</strong> otherwise
     */
    boolean isFastCheckoutSupported();

    /**
     * Answers wether the shipping address in the shipping step of checkout is fixed, if it is the payment service does not allow to change it.
     * @return <strong>true</strong> if the shipping address in the shipping step is set by the payment service, <strong>false</strong> otherwise
     */
    boolean isShipToAddressFixed();

    /**
     * Answers wether the invoice address in the payment step of checkout is fixed, if it is the payment service does not allow to change it.
     * @return <strong>true</strong> if the invoice address in the payment step is set by the payment service, <strong>false</strong> otherwise
     */
    boolean isInvoiceToAddressFixed();

    /**
     * Answers wether the authorization of a payment transaction possibly requires a redirection.
     * <p>
     * There may be cases when a concrete payment transaction does not require a redirection for authorization time.
     * Therefore it must generally be answered, if this payment service will require a redirection asynchronous authorization
     * <p>
     * If there is a redirection, the {@link PaymentService#calculateRedirectURLForAuthorization}
     * method will be called and the user will be redirected.
     * </p>
     *
     * @return <strong>true</strong> if this payment services needs redirection, <strong>false</strong> if payment authorization can
     * be done without redirect
     */
    boolean isRedirectForAuthorizationPossiblyRequired();



    /**
     * Answers wether a redirection is required before the checkout.
     * @return <strong>true</strong> if a redirection before checkout is required, <strong>false</strong> otherwise
     */
    boolean isRedirectBeforeCheckoutRequired();

    /**
     * Answers wether the payment service support a payment history on payment transactions.
     *
     * @return <strong>true</strong> if payment history is allowed, <strong>false</strong> otherwise
     */
    boolean isPaymentHistorySupported();

    /**
     * Retrieves the template snippet for editing PII details.
     * @return editPIITemplate
     */
    String getEditPIITemplate();

    /**
     * Retrieves the template snippet for editing PII details failure.
     * @return editPIITemplate if PII for failure contains multiple data to display.
     */
    String getEditPIIErrorTemplate();

    /**
     * Retrieves the template snippet for displaying the already saved PII details.
     * @return showPIIMiniTemplate
     */
    String getShowPIIMiniTemplate();

    /**
     * Retrieves the template snippet for collecting the necessary data during checkout
     * @return checkoutIncludeMiniTemplate
     */
    String getCheckoutIncludeMiniTemplate();

    /**
     * Retrieves the template snippet for collecting the necessary data during checkout failure.
     * @return checkout template if checkout for failure contains multiple data to display.
     */
    String getCheckoutIncludeErrorTemplate();

    /**
     * Retrieves the template snippet for collecting the necessary data during authorization failure.
     * @return checkout template if authorization for failure contains multiple data to display.
     */
    String getAuthorizationErrorTemplate();

    /**
     * Retrieves the template snippet for displaying the payment history in SF.
     *
     * @return paymentHistorySFTemplate
     */
    String getPaymentHistorySFTemplate();

    /**
     * Retrieves the template for editing the configuration of the payment service in BO.
     *
     * @return configurationEditBOTemplate
     */
    String getConfigurationEditBOTemplate();

    /**
     * Retrieves the template for displaying the details of one payment transaction in BO.
     * <P>
     * Creator of the snippet must take care (like security aspects) to collect the correct data.
     * For Details View in BackOffice
     *
     * @return paymentHistoryBOTemplate
     */
    String getPaymentHistoryBOTemplate();

    /**
     * Template which can be included for shop based fast checkout. If not set, no fast-checkout
     * will be available for shop based checkouts
     *
     * @return fast checkout template
     */
    String getFastCheckoutTemplate();

    /**
     * Retrieves the template for displaying the name of this payment service.
     * @return display name template
     */
    String getDisplayNameTemplate();


    /**
     * Retrieves the template for the payment selection entry of this payment service.
     * @return payment selection entry template
     */
    String getPaymentSelectionEntryTemplate();



    /**
     * Retrieves the template for the back office description of this payment service.
     * @return back office description template
     */
    String getBODescriptionTemplate();

    /**
     * Is this an open tender (a tender that doesn't require additional authorisation
     * and, onces added to an order, is authorised immediately in full)
     *
     * @return true for open tender
     */
    boolean isOpenTender();

    /**
     * Retrieves the template snippet for displaying the payment history Entries for a transaction
     * @return paymentHistoryEntryTemplate
     */
    String getPaymentHistoryEntryTemplate(String eventID);

    /**
     * Determines if the standard PII creation is supported.
     *
     * @return {@code true} if the standard PII creation is supported, {@code false} otherwise
     */
    boolean isStandardPIICreationSupported();


    /**
     * Determines if payment service doesn't require payment to be completed for the order
     * @return {@code true} if this paymentService doesn't execute any tasks, {@code false} otherwise
     */
    boolean isZeroPaymentService();

    /**
     * Returns true if payment service is using PII, false otherwise
     * @return boolean indication if PII is supported or not
     */
    boolean isPIICreationSupported();

    /**
     * Indicates whether PII can be deleted
     * @return {@code true} if PII can be deleted
     */
    boolean isPIIDeletionSupported();
}
