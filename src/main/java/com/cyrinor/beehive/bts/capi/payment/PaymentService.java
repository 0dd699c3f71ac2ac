package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;

import java.util.List;
import java.util.Map;

/**
 *
 * Interface describing the access to a payment service related to an order.
 *
 * <p>
 * Implementations of this interface are owned and provided
 * by payment service providers for a specific payment type.
 *
 * <p>
 * The methods are grouped in different categories
 * <ul>
 *  <li>related to the related capabilities provided by the payment service (capability driven logic)</li>
 *  <li>related to the payment data</li>
 *  <li>related to the creation of payment data</li>
 *  <li>related to the processing of transactions associated with payment data</li>
 * </ul>
 *
 * Please note that the meaning of the <i>transaction</i> related methods might differ --
 * depending of the kind of service -- from the usual concept of a business transaction, which is an
 * atomic operation.
 */
@Deprecated
public interface PaymentService
{
    /**
     * Key name of ISTemplate action separator binding.
     */
    String DISPLAY_CHECKOUT_INCLUDE_MINI_TEMPLATE = "Display_CheckoutIncludeMiniTemplate";

    /**
     * Indicates whether or not this payment service is managed outside of Cyrinor Commerce Management or not.
     * A managed service must delegate all information related to the payment data to the service provider.
     * In contrary a non-managed service handles the payment data inside Cyrinor Commerce Management itself.
     *
     * @return {@code true} if this service is managed,
     * and {@code false} if this service is not managed
     */
    boolean isManagedService();

    /**
     * Returns the ID of the current payment service
     * @return the ID of the current payment service
     */
    String getID();

    /**
     * Gets the capabilities provided by this payment service
     * @return a set of {@link PaymentServiceCapabilities capabilities}
     */
    PaymentServiceCapabilities getCapabilities();

    /**
     * Verifies whether there is something wrong on this basket concerning the payment service.
     * @return <code>true</code> if payment will work,
     *         <code>false</code> otherwise
     */
    boolean verifyBasketValidForPayment(Basket _basket, Map<String, String> piiData);

    /**
     * This method can be called before an PaymentInstrumentInfo will be deleted
     * by Cyrinor Commerce Management.
     *
     * This method should be used to release some resources hanging around the payment service.
     *
     * @param _pii removable piiInfo
     */
    void beforeRemovePaymentInstrumentInfo(PaymentInstrumentInfo _pii);

    /**
     * Updates a {@code PaymentInstrumentInfo}'s payment data. This method moves all additional payment data stored inside the given list
     * of form values to the PaymentInstrumentInfo object.
     * @param _paymentInstrumentInfo the PaymentInstrumentInfo containing the payment data which has to be updated
     * @param values the form valued containing the additional payment data which has to be applied to the payment instrument info
     * @return true   if setting data or transfer was successful
     *         false  otherwise
     */
    boolean updatePaymentInstrument(PaymentInstrumentInfo _paymentInstrumentInfo, Map<String, String> values);

    /**
     * Verifies whether {@code PaymentInstrumentInfo} is complete.
     * @param _paymentInstrumentInfo the PaymentInstrumentInfo containing the payment data
     * @return true   if passed PaymentInstrumentInfo is complete and available for usage
     *         false  otherwise
     */
    boolean verifyPaymentInstrument(PaymentInstrumentInfo _paymentInstrumentInfo);

    /**
     *
     * @param transaction payment transaction to be authorized
     * @param request includes the users (may include users PII data parameter)
     * @param redirURL which the payment service provider can proxy or complete to return to the shop
     * @param cancelURL which the payment service provider can proxy or complete to cancel the payment transaction
     * @return URL which is responsible to fulfill the payment transaction by the user
     */
    public String calculateRedirectURLForAuthorization(PaymentTransaction transaction, Request request,
                                                    String redirURL, String cancelURL) throws PaymentAuthorizationException;

    /**
     * Calculates specific URL where user can proceed with payment for some payment services.
     * @param pii of the anticipated payment authorization
     * @param successURL which the payment service provider can proxy or complete to return the shop after successful completed payment
     * @param failureURL which the payment service provider can invoke to return to the shop after unsuccessfully completed payment
     * @param cancelURL which the payment service provider can invoke to return to the shop after unpaid cancellation
     * @return URL which is responsible to fulfill the checkout before orderPayment
     */
    String calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo pii, String successURL,
                                              String failureURL, String cancelURL);

    /**
     * Calculates specific URL where user can proceed with payment for some payment services.
     * @param pii of the anticipated payment authorization
     * @param respondingRequest representing the visitors original request
     * @param successURL which the payment service provider can proxy or complete to return the shop after successful completed payment
     * @param orderValue for showing it in the authorization process on payment service providers page
     * @param shippingAddress to put coming shipping address on payment service providers side to allow quicker completion of the payment process
     * @param failureURL which the payment service provider can invoke to return to the shop after unsuccessfully completed payment
     * @param cancelURL which the payment service provider can invoke to return to the shop after unpaid cancellation
     * @return URL which is responsible to fulfill the checkout before orderPayment
     */
    String calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo pii, Request respondingRequest, String successURL,
                                              Money orderValue, Address shippingAddress, String failureURL, String cancelURL);

    /**
     * Same as the preceding overload, with the line item container as an extra argument. It has no
     * default body, so every implementation must provide all three
     * calculateRedirectBeforeCheckoutURL variants.
     */
    String calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo pii, Request respondingRequest, String successURL,
                                              Money orderValue, Address shippingAddress, String failureURL, String cancelURL, LineItemCtnr lic);
    /**
     * Calculates specific URL where user can proceed with payment for some payment services.
     * @param pii of the anticipated payment authorization
     * @param respondingRequest representing the visitors original request
     * @param successURL which the payment service provider can proxy or complete to return the shop after successful completed payment
     * @param orderValue for showing it in the authorization process on payment service providers page
     * @param failureURL which the payment service provider can invoke to return to the shop after unsuccessfully completed payment
     * @param cancelURL which the payment service provider can invoke to return to the shop after unpaid cancellation
     * @return URL which is responsible to fulfill the checkout before orderPayment
     */
    String calculateFastCheckoutURL(PaymentInstrumentInfo pii, Request respondingRequest, String successURL,
                                    Money orderValue, String failureURL, String cancelURL);

    /**
     * Same as the preceding overload, with the line item container as an extra argument. There is
     * no default body, so implementations must provide both fast checkout variants.
     */
    String calculateFastCheckoutURL(PaymentInstrumentInfo pii, Request respondingRequest, String successURL,
                                    Money orderValue, String failureURL, String cancelURL, LineItemCtnr lic);
    /**
     * Captures a payment transaction, which means that the payment system transfers the payment to the shop.
     *
     * @param transaction the payment transaction to be captured
     *
     * @return the CaptureResult describing if the capture was successful
     *
     * @see PaymentCaptureResult
     */
    PaymentCaptureResult processCapture(PaymentTransaction transaction);

    /**
     * Autorizes a payment transaction, which means that the payment system accepts the payment of the payer
     * but does not trasfer the money to the shop.
     *
     * @param transaction to be authorized
     * @param values containing the information which is given by the http params of the payer
     *
     * @return a Result
     * @see PaymentAuthorizationResult
     */
    PaymentAuthorizationResult processAuthorize(PaymentTransaction transaction, Map<String, String> values );

    /**
     * Reduces a payment transaction by an amount of money.
     * @param transaction the transaction to reduce
     * @param amount the amount to reduce with
     * @return the result of the reduce operation
     *
     * @see PaymentReduceResult
     */
    PaymentReduceResult processReduceWithAmount(PaymentTransaction transaction, Money amount);

    /**
     * This method reduces the transactions current amount to the given amount.
     * The amount is not reduced by a sum,
     * it is reduced to the concrete amount which was passed.
     *
     * @param transaction the transaction to reduce
     * @param amount the amount to reduce to
     * @return the result of the reduce operation
     *
     * @see PaymentReduceResult
     */
    PaymentReduceResult processReduceToAmount(PaymentTransaction transaction, Money amount);

    /**
     * Refunds an amount of a payment transaction.
     *
     * @param transaction the payment transaction to be credited
     * @param amount the amount to be credited
     * @param reference the reference of the order to be credited
     * @param description the description of the order to be credited
     *
     * @return a result describing the credit operation
     *
     * @see PaymentRefundResult
     *
     */
    PaymentRefundResult processRefund(PaymentTransaction transaction, Money amount, String reference,
                                      String description);


    /**
     * Cancels a given transaction.
     * This is possible for some transaction depending on {@code PaymentService}'s state.
     *
     * @param transaction the transaction
     *
     * @return a result describing the cancellation
     *
     * @see PaymentCancelResult
     */
    PaymentCancelResult processCancelPayment(PaymentTransaction transaction);

    /**
     * Verifies PII data determined for a payment instrument.
     *
     * @param pii the Payment Instrument description
     * @param values containing PII that is held by payment instrument description
     * @return Object with processing result
     *
     * @see PIIDataVerificationResult
     */
    PIIDataVerificationResult verifyPaymentCheckoutData(PaymentInstrumentInfo pii, Map<String, String> values);

    /**
     * Verifies basic PII data determined for a payment instrument, that means
     * the data required for creating a payment instrument in the storefront.
     *
     * @param pii the Payment Instrument description
     * @param values containing PII that is held by payment instrument description
     * @return Object with processing result
     *
     * @see PIIDataVerificationResult
     */
    PIIDataVerificationResult verifyPaymentInstrumentData(PaymentInstrumentInfo pii, Map<String, String> values);

    /**
     *  Prepares view for a payment instrument detail page.
     *
     * @param pii the PII which to use for query and operations
     * @param domain the domain within which the query and operations have to be done
     * @param inpath determining which template to use to display the PII details.
     * @return Object with result path
     *
     */
    Map<String, Object> prepareEditPII(PaymentInstrumentInfo pii, Domain domain, String inpath);

    /**
     *  Gets required data for preparing the view of a PII data edit page.
     *
     * @param domain the domain within which the query and operations have to be done
     * @param inpath determining which template to use to edit PII data for.
     * @return Object with result path
     */
    Map<String, Object> prepareEditPII(Domain domain, String inpath);

    /**
     *  Gets required data for preparing the view of a PII data edit page for a basket.
     *
     * @param forBasket the basket for checkout
     * @param onBehalfOf the <code>User</code> for whom checkout is prepared if it is not null.
     * @param domain the domain within which the query and operations have to be done
     * @param nextPage determining which template to use to edit PII data for.
     * @return Object with result path
     */
    Map<String, Object> prepareEditPII(Basket forBasket, User onBehalfOf, Domain domain, String nextPage);

    /**
     * Gets required data for preparing the view of a PII data edit / checkout page for the basket checkout.
     *
     * @param pii instrument that is used to retrieve checkout display data
     * @param domain the domain within which the query and operations have to be done
     * @param inpath determining which template to use to edit PII data for.
     * @return Object with result path
     */
    Map<String, Object> prepareEditCheckout(PaymentInstrumentInfo pii, Domain domain, String inpath);

    /**
     * Validates, if transaction can be captured.
     *
     * @param transaction the payment transaction to be checked.
     * @return true   if transaction can be captured
     *         false  otherwise
     */
    boolean transactionCanBeCaptured(PaymentTransaction transaction);

    /**
     * Validates, if transaction can be authorized.
     *
     * @param transaction the payment transaction to be checked.
     * @return true   if transaction can be authorized
     *         false  otherwise
     */
    boolean transactionCanBeAuthorized(PaymentTransaction transaction);

    /**
     * Validates, if transaction can be cancelled.
     *
     * @param transaction the payment transaction to be checked.
     * @return true   if transaction can be cancelled
     *         false  otherwise
     */
    boolean transactionCanBeCancelled(PaymentTransaction transaction);

    /**
     * Validates, if transaction can be refunded.
     *
     * @param transaction the payment transaction to be checked.
     * @return true   if transaction can be refunded
     *         false  otherwise
     */
    boolean transactionCanBeRefunded(PaymentTransaction transaction);

    /**
     * Validates, if transaction can be reduced.
     *
     * @param transaction the payment transaction to be checked.
     * @return true   if transaction can be reduced
     *         false  otherwise
     */
    boolean transactionCanBeReduced(PaymentTransaction transaction);

    /**
     * Returns true if transaction has been authorized.
     *
     * @param transaction the payment transaction to be checked.
     * @return true   if transaction has been authorized
     *         false  otherwise
     */
    boolean transactionHasBeenAuthorized(PaymentTransaction transaction);

    /**
     * Returns true if transaction has been captured.
     *
     * @param transaction the payment transaction to be checked.
     * @return true   if transaction has been captured
     *         false  otherwise
     */
    boolean transactionHasBeenCaptured(PaymentTransaction transaction);

    /**
     * Prepares view for a payment transaction history page.
     *
     * @param transaction the transaction to display history for.
     * @param domain within which the query and operations have to be done
     * @param template determining which template to use to display the history for.
     * @return Object with result path
     */
    Map<String, Object> prepareBOHistoryView(PaymentTransaction transaction, Domain domain, String template);

    /**
     * Determinates the appropriate property key for the given property name.
     * <p/>
     * This method must ensure, that different implementations of the
     * payment service interface have different namespaces, which do
     * not clash between each other.
     *
     * @param propertyName the logical name of the property
     * @return property key for the given property name
     *
     */
    String getPropertyKey(String propertyName);

    /**
     * Gets the configuration for the service.
     * The configuration may contain values that are relevant for a certain shop.
     * @return the configuration for the service
     * @throws IllegalStateException on error
     */
    PaymentServiceConfiguration getConfiguration() throws IllegalStateException;

    /**
     * Set the configuration for the service.
     *
     * @param _config the configuration for the service
     * @throws IllegalStateException on error
     */
    void setConfiguration(PaymentServiceConfiguration _config) throws IllegalStateException;

    /**
     * Returns true if and only if a given payment transaction requires a redirection for authorization.
     * @param modifiedPaymentTransaction the payment transaction to be checked
     * @return true if a redirection is required for authorization other wise false.
     */
    boolean requiresRedirectForAuthorization(PaymentTransaction modifiedPaymentTransaction);

    /**
     * Executes configuration check when payment service is managed.
     * @return map with message keys for every configuration value needs attention
     */
    Map<String, String> checkConfiguration();

    /**
     * Determines current tender balance for checked payment instrument info.
     * @param piiBeingChecked the payment instrument info to be checked
     * @return result object
     */
    TenderBalanceResult determineTenderBalance(PaymentInstrumentInfo piiBeingChecked);

    /**
     * Compares if data of two payment instrument infos is same
     * @param pii of the anticipated payment authorization
     * @param anotherPii of the anticipated payment authorization
     * @return true if pii data is same, otherwise false
     */
    boolean isSamePaymentInstrument(PaymentInstrumentInfo pii, PaymentInstrumentInfo anotherPii);

    /**
     * Calculates shipping address for a container.
     * @param lineItemCtnr to be evaluated
     * @return shipping address
     */
    Address getShippingAddress(LineItemCtnr lineItemCtnr);

    /**
     * Delivers the data description for the payment relevant structure.
     * @see #verifyPaymentData(Map)
     * @return the group describing the payment relevant data
     */
    PropertyGroupDescriptor getPaymentParameterDefinitions();

    /**
     * Delivers the data parameter descriptor for the payment relevant structure.
     * @see #verifyPaymentData(Map)
     * @return the class describing the payment relevant data
     */
    default Class<?> getPaymentParameterDescriptor()
    {
        // Implementations that describe their own payment parameters in
        // getPaymentParameterDefinitions can override this. Without an override, every service
        // reports PaymentStdInformation.
        return PaymentStdInformation.class;
    }

    /**
     * Delivers the data description for the redirect payment response structure.
     * @return the group describing the redirect payment response data
     */
    PropertyGroupDescriptor getRedirectResultParameterDefinitions();

    /**
     * Delivers the data parameter descriptor for the the response structure in case of redirect payment authorization.
     * @see #getRedirectResultParameterDefinitions()
     * @return the class describing the redirect payment response data
     */
    default Class<?> getRedirectResultParameterDescriptor()
    {
        // Returns the same class as getPaymentParameterDescriptor unless overridden, so request
        // and redirect response parameters share one descriptor by default.
        return PaymentStdInformation.class;
    }

    /**
     * Verifies data for payment service.
     *
     * @param values containing PII and checkout data that is held by payment instrument description
     * @return List of ConstraintViolations with processing result
     */
    List<ConstraintViolation> verifyPaymentData(Map<String, Object> values);
}
