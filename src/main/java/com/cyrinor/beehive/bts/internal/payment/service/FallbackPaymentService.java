package com.cyrinor.beehive.bts.internal.payment.service;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.payment.PIIDataVerificationResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentAuthorizationResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentCancelResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentCaptureResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentReduceResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentRefundResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.capi.payment.TenderBalanceResult;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.platform.property.capi.validation.ConstraintViolation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fallback implementation of the PaymentService interface, which supports none of the payment operations.
 *
 */
public class FallbackPaymentService implements PaymentService
{
    /**
     * The ID is supplied by the caller rather than fixed, so one fallback instance can stand in
     * under any service ID.
     */
    private String _fakeID;
    private PaymentServiceConfiguration configuration;


    /**
     * Constructs a new instance of this payment service fallback implementation.
     *
     * @param fakeID String The fake ID of this instance.
     * @param configuration the service configuration this service shall work for.
     */
    public FallbackPaymentService(String fakeID, PaymentServiceConfiguration configuration)
    {
        // There is no null check; a null ID makes equals and hashCode throw NullPointerException.
        _fakeID = fakeID;
        // May be null; getConfiguration then throws instead of returning null.
        this.configuration = configuration;
    }

    /**
     * Returns the ID of this payment service.
     *
     * @return String The ID of this implementation
     */
    public String getID()
    {
        // Returns the constructor argument unchanged.
        return _fakeID;
    }

    /**
     * Does not update anything.
     *
     * @param paymentInstrumentInfo the payment instrument info object to update
     * @param paymentInstrument the payment instrument data
     * @return always false
     */
    public boolean updatePaymentInstrument(PaymentInstrumentInfo paymentInstrumentInfo,
                                           Map<String, String> paymentInstrument)
    {
        // The map is ignored and the instrument info is never changed.
        return false;
    }

    /**
     * Checks if specified basket is valid for use by this fallback payment service.
     * This implementation always returns false.
     *
     * @param basket
     * @param errorMap
     * @return always false
     */
    public boolean verifyBasketValidForPayment(Basket basket, Map<String, String> errorMap)
    {
        // errorMap must not be null. This writes the same ERROR_ASSIGNABLE entry that
        // PaymentZeroService writes for a non-zero basket, so a basket is never accepted by this
        // service.
        errorMap.put("ERROR_ASSIGNABLE", "NotDisplay");
        return false;
    }

    /**
     * This implementation does nothing.
     *
     * @param paymentInstrumentInfo
     */
    public void beforeRemovePaymentInstrumentInfo(PaymentInstrumentInfo paymentInstrumentInfo)
    {
        // nothing to do here
    }

    /**
     * This implementation always returns true.
     *
     * @param paymentInstrumentInfo the payment object the payment service is responsible for
     * @return true
     */
    public boolean verifyPaymentInstrument(PaymentInstrumentInfo paymentInstrumentInfo)
    {
        // Unlike the other checks here, this returns true, so existing instruments pass
        // verification without any inspection.
        return true;
    }

    /**
     * Returns false and leaves errorMap untouched, so a caller gets a failure with no error entry.
     */
    public boolean verifyKonfiguration(Map<String, String> errorMap)
    {
        return false;
    }

    /**
     * Returns a description of this payment service fallback implementation.
     *
     * @return String A description of this implementation
     */
    public String getDescription()
    {
        // String concatenation turns a null ID into "Fallback for null"; an ID "X" gives "Fallback
        // for X".
        return "Fallback for " + _fakeID;
    }

    /**
     * Returns the capabilities implementation of this payment service fallback implementation.
     *
     * @return PaymentServiceCapabilities The capabilities implementation
     */
    public PaymentServiceCapabilities getCapabilities()
    {
        // A new capabilities object is created on each call; it holds no state, so callers must
        // not rely on instance identity.
        return new FallbackPaymentServiceCapabilities();
    }

    /**
     * Returns always null. There won't be any redirection toward external services.
     *
     * @return null
     */
    public String calculateRedirectURLForAuthorization(PaymentTransaction paymentTransaction,
                                                       Request currentRequest,
                                                       String eMailAddress,
                                                       String targetPipeline)
    {
        // A null URL means no redirect, which matches requiresRedirectForAuthorization returning
        // false.
        return null;
    }

    /** 
     * Capturing is not supported by this implementation, so an error is set in the created result.
     *
     * @param payment the payment object
     * @return the (pessimistic) result of this capture
     */
    public PaymentCaptureResult processCapture(PaymentTransaction payment)
    {
        PaymentCaptureResult result = new PaymentCaptureResult();
        // Every process method here uses the same -1 status and -10000 error code, so callers can
        // treat all of them the same way.
        result.setCaptureStatus(PaymentCaptureResult.CAPTURE_ERROR);
        result.setErrorCode(-10000);
        return result;
    }


    /** 
     * Authorization is not supported by this implementation, so an error is set in the created result.
     *
     * @param payment the payment object
     * @return the (pessimistic) result of this authorization
     */
    public PaymentAuthorizationResult processAuthorize(PaymentTransaction payment, Map<String, String> requestParams)
    {
        PaymentAuthorizationResult result = new PaymentAuthorizationResult();
        // Same failure status and error code as capture.
        result.setAuthStatus(PaymentAuthorizationResult.AUTH_ERROR);
        result.setErrorCode(-10000);
        return result;
    }


    /**
     * Performs a reduce payment for the specified payment object with the specified amount. This implementation
     * does nothing except setting an error code in the return object. There won't be any external connections.
     *
     * @param payment        the payment object
     * @param reduceAmount the amount to reduce the payment
     * @return the result depending on the result of the reduced payment
     */
    public PaymentReduceResult processReduceWithAmount(PaymentTransaction payment, Money reduceAmount)
    {
        PaymentReduceResult result = new PaymentReduceResult();
        // Same failure status and error code as capture.
        result.setReduceStatus(PaymentReduceResult.REDUCE_ERROR);
        result.setErrorCode(-10000);
        return result;
    }


    /**
     * Refunds the specified amount for the specified payment object. This implementation
     * does nothing except setting an error code in the return object. There won't be any external connections.
     *
     * @param payment the payment object
     * @param refundAmount the amount to refund
     * @param documentNo the document number
     * @param refundReason the reason of the refund
     * @return the result of the refund
     */
    public PaymentRefundResult processRefund(PaymentTransaction payment, Money refundAmount,
                                             String documentNo, String refundReason)
    {
        PaymentRefundResult result = new PaymentRefundResult();
        // Both the capture status and the refund status are set to failure on the refund result.
        result.setCaptureStatus(PaymentCaptureResult.CAPTURE_ERROR);
        result.setRefundStatus(PaymentRefundResult.REFUND_ERROR);
        result.setErrorCode(-10000);
        return result;
    }

    /**
     * Cancels this payment. This implementation does nothing except setting an error code in the 
     * return object. There won't be any external connections.
     *
     * @param payment the payment object
     * @return PaymentCancelResult result depending on the result of the cancellation
     */
    public PaymentCancelResult processCancelPayment(PaymentTransaction payment)
    {
        PaymentCancelResult result = new PaymentCancelResult();
        // Only the error code is set here; this result gets no status value.
        result.setErrorCode(-10000);
        return result;
    }

    /**
     * Verifies the Checkout data of this payment instrument info object.
     * This implementation does nothing except setting an error code which
     * indicates that this operation is not supported.
     *
     * @return PIIDataVerificationResult the result of this verification.
     */
    public PIIDataVerificationResult verifyPaymentCheckoutData(PaymentInstrumentInfo paymentInstrumentInfo,
                                                               Map<String, String> paymentInstrument)
    {
        // The result refers to this service and to the given map, which is passed through
        // unchecked.
        PIIDataVerificationResult result =
            new PIIDataVerificationResult(this, paymentInstrument);
        result.setError("NotSupported");
        return result;
    }

    /**
     * Verifies the PII data of this payment instrument info object.
     * This implementation always sets an error code which indicates
     * that this operation is not supported.
     *
     * @param paymentInstrumentInfo the payment instrument info to be verified
     * @param paymentInstrument the payment instrument data
     * @return PIIDataVerificationResult the result of this verification.
     */
    public PIIDataVerificationResult verifyPaymentInstrumentData(PaymentInstrumentInfo paymentInstrumentInfo,
                                                                 Map<String, String> paymentInstrument)
    {
        // Same as the checkout data check: the result is always marked NotSupported.
        PIIDataVerificationResult result =
            new PIIDataVerificationResult(this, paymentInstrument);
        result.setError("NotSupported");
        return result;

    }

    /**
     * Returns the data collected by this payment service instance.
     * This implementation always returns null.
     *
     * @return null
     */
    public Map<String, Object> prepareEditPII(PaymentInstrumentInfo paymentInstrumentInfo,
                                              Domain domain, String postAddress)
    {
        // Returns null rather than an empty map, so callers must check for null before reading
        // entries.
        return null;
    }

    /**
     * Returns the data collected by this payment service instance. This implementation always returns null.
     *
     * @return null
     */
    public Map<String, Object> prepareEditPII(Domain paymentDomain, String postAddress)
    {
        // Returns null, as the other prepareEditPII overloads do.
        return null;
    }

    /**
     * This implementation always returns null.
     *
     * @param basket the basket
     * @param user the user
     * @param currentDomain the current domain
     * @param postAddress the post address
     * @return null due to fallback nature of this implementation.
     */
    public Map<String, Object> prepareEditPII(Basket basket, User user, Domain currentDomain,
                                              String postAddress)
    {
        // Returns null, as the other prepareEditPII overloads do.
        return null;
    }

    /**
     * This implementation always returns null.
     *
     * @param paymentInstrumentInfo
     * @param currentDomain the current domain
     * @param postPipeline the post pipeline
     * @return null due to fallback nature of this implementation.
     */
    public Map<String, Object> prepareEditCheckout(PaymentInstrumentInfo paymentInstrumentInfo,
                                                   Domain currentDomain, String postPipeline)
    {
        // Returns null, so there is no checkout edit view.
        return null;
    }

    /**
     * Checks whether payment transaction can be captured.
     *
     * @param payment the payment object
     * @return always false.
     */
    public boolean transactionCanBeCaptured(PaymentTransaction payment)
    {
        // All transaction state checks return false, which matches the capabilities that report no
        // authorization, capture, cancel, refund or reduce support.
        return false;
    }


    /**
     * Checks whether payment transaction can be authorized.
     *
     * @param payment the payment object
     * @return always false.
     */
    public boolean transactionCanBeAuthorized(PaymentTransaction payment)
    {
        return false;
    }


    /**
     * Checks whether payment transaction can be cancelled.
     *
     * @param payment
     * @return always false.
     */
    public boolean transactionCanBeCancelled(PaymentTransaction payment)
    {
        return false;
    }


    /**
     * Checks whether payment transaction can be refunded.
     *
     * @param payment
     * @return always false.
     */
    public boolean transactionCanBeRefunded(PaymentTransaction payment)
    {
        return false;
    }


    /**
     * Checks whether payment transaction has been authorized.
     *
     * @param payment the payment object
     * @return always false.
     */
    public boolean transactionHasBeenAuthorized(PaymentTransaction payment)
    {
        return false;
    }


    /**
     * Checks whether payment transaction has been captured.
     *
     * @param paymentTransaction the payment object
     * @return always false
     */
    public boolean transactionHasBeenCaptured(PaymentTransaction paymentTransaction)
    {
        return false;
    }


    /**
     * Calculates the redirect url before checkout: Returns always NULL as no redirection is necessary for this implementation.
     *
     * @return null
     */
    public String calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo,
                                                     Request currentRequest, String eMailAddress,
                                                     Money requestedAuthorizeAmount,
                                                     Address shippingAddress,
                                                     String successPrefix, String failurePrefix)
    {
        // Returns null, so no redirect happens before checkout.
        return null;
    }

    /**
     * Calculates the redirect url before checkout: Returns always NULL as no redirection is necessary for this implementation.
     *
     * @return null
     */
    public String calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo,
                                                     Request currentRequest, String eMailAddress,
                                                     Money requestedAuthorizeAmount,
                                                     Address shippingAddress,
                                                     String successPrefix, String failurePrefix,
                                                     LineItemCtnr lineItemCtnr)
    {
        // The line item container is ignored; the result is the same as the overload without it.
        return null;
    }
    /**
     * Checks whether payment transaction can be reduced: returns always FALSE for this implementation.
     *
     * @param transaction the transaction to be checked
     * @return always FALSE
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#transactionCanBeReduced(PaymentTransaction)
     */
    public boolean transactionCanBeReduced(PaymentTransaction transaction)
    {
        // Returns false, which matches isReduceSupported.
        return false;
    }

    /**
     * Performs a reduced payment for the specified payment object with the specified amount.
     * This implementation does nothing except setting an error code in the return object.
     * There won't be any external connections.
     *
     * @param payment        the payment object
     * @param newAmount the new amount to "true up" to
     * @return the result depending on the result of the reduced payment
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentService#processReduceToAmount(PaymentTransaction, Money)
     */
    public PaymentReduceResult processReduceToAmount(PaymentTransaction payment, Money newAmount)
    {
        PaymentReduceResult result = new PaymentReduceResult();
        result.setReduceStatus(PaymentReduceResult.REDUCE_ERROR);
        // Same failure status and error code as processReduceWithAmount.
        result.setErrorCode(-10000);
        return result;
    }

    /** Calculates the fast checkout URL.
     * @param paymentInstrumentInfo the payment instrument info object to use for fast checkout
     * @param currentRequest the current request
     * @param email the e-mail address
     * @param authorizeAmount the amount to authorize
     * @param returnPrefix the target pipeline
     * @param returnPipeline the target pipeline after authorization
     * @return always null, due to fallback nature of this implementation
     */
    public String calculateFastCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo,
                                           Request currentRequest, String email,
                                           Money authorizeAmount, String returnPrefix,
                                           String returnPipeline)
    {
        // Returns null, which matches isFastCheckoutSupported returning false.
        return null;
    }

    /** Calculates the fast checkout URL.
     * @param paymentInstrumentInfo the payment instrument info object to use for fast checkout
     * @param currentRequest the current request
     * @param email the e-mail address
     * @param authorizeAmount the amount to authorize
     * @param returnPrefix the target pipeline
     * @param returnPipeline the target pipeline after authorization
     * @return always null, due to fallback nature of this implementation
     */
    public String calculateFastCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo,
                                           Request currentRequest, String email,
                                           Money authorizeAmount, String returnPrefix,
                                           String returnPipeline, LineItemCtnr lineItemContainer)
    {
        // The line item container is ignored; the result is the same as the overload without it.
        return null;
    }

    /**
     * Returns always null as there is no view needed for this fallback implementation.
     *
     * @param payment
     * @param currentDomain
     * @param boPreparePostPipeline
     * @return always null as there is no view needed for this fallback implementation.
     */
    public Map<String, Object> prepareBOHistoryView(PaymentTransaction payment,
                                                    Domain currentDomain, String boPreparePostPipeline)
    {
        // Returns null even though the capabilities name a back-office history template.
        return null;
    }

    /**
     * Returns always null as there are no properties needed for this fallback implementation.
     *
     * @param propName
     * @return always null as there are no properties needed for this fallback implementation.
     */
    public String getPropertyKey(String propName)
    {
        // Returns null for every property name.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public PaymentServiceConfiguration getConfiguration() throws IllegalStateException
    {
        // Only a null constructor argument leads here, because setConfiguration always throws and
        // the field is never reassigned.
        if (configuration == null)
        {
            throw new IllegalStateException("This service instance is not associated with a configuration.");
        }
        return this.configuration;
    }

    /**
     * Always throws an {@link IllegalStateException} on call.
     */
    public void setConfiguration(PaymentServiceConfiguration configuration) throws IllegalStateException
    {
        // not supported
        throw new IllegalStateException();
    }

    /**
     * Two fallback payment services are equal if they have the same ID and the same configuration.
     *
     * @param obj other object to compare
     * @return <code>true</code> if the other instance has the same value,
     * otherwise <code>false</code>
     */
    public boolean equals(Object obj)
    {
        // Also returns false for null. Because this is instanceof rather than a class check, a
        // subclass instance can compare equal to a plain instance.
        if (!(obj instanceof FallbackPaymentService))
        {
            return false;
        }

        FallbackPaymentService other = (FallbackPaymentService)obj;
        // The configuration comparison is null-safe; two instances built with null configurations
        // and the same ID are equal.
        return this.getID().equals(other.getID()) &&
               (configuration == null ? other.configuration == null : configuration.equals(other.configuration));
    }

    /**
     * Retrieves the hashcode of this PaymentService.
     *
     * @return int The hashcode of this object
     */
    public int hashCode()
    {
        // Uses the ID only, which stays consistent with equals because equal instances always
        // share an ID.
        return this.getID().hashCode();
    }

    @Override
    public boolean requiresRedirectForAuthorization( PaymentTransaction paymentTransaction )
    {
        // Returns false, so no redirect is ever required for authorization.
        return false;
    }

    @Override
    public Map<String, String> checkConfiguration()
    {
        // Returns null here, while verifyKonfiguration returns false; callers must handle both.
        return null;
    }

    @Override
    public TenderBalanceResult determineTenderBalance( PaymentInstrumentInfo pii )
    {
        // Returns null, so there is no tender balance result.
        return null;
    }

    @Override
    public boolean isSamePaymentInstrument( PaymentInstrumentInfo pii1, PaymentInstrumentInfo pii2 )
    {
        // Returns false even when both arguments are the same instance.
        return false;
    }

    @Override
    public Address getShippingAddress( LineItemCtnr lineItemCntr)
    {
        // Returns null for any container, so no shipping address is provided.
        return null;
    }

    @Override
    public boolean isManagedService()
    {
        // Returns false, so this service is not reported as managed.
        return false;
    }

    @Override
    public PropertyGroupDescriptor getPaymentParameterDefinitions()
    {
        // Returns null, so there are no parameter definitions.
        return null;
    }

    @Override
    public List<ConstraintViolation> verifyPaymentData(Map<String, Object> value)
    {
        // A new, empty and mutable list on each call means there are no violations; the input map
        // is not inspected.
        return new ArrayList<>();
    }

    @Override
    public String calculateRedirectBeforeCheckoutURL(PaymentInstrumentInfo paymentInstrumentInfo, String successURL,
                                                     String failURL, String cancelURL)
    {
        // Returns null, so this overload does not redirect either.
        return null;
    }

    @Override
    public PropertyGroupDescriptor getRedirectResultParameterDefinitions()
    {
        // Returns null, so there are no redirect result parameter definitions.
        return null;
    }
}
