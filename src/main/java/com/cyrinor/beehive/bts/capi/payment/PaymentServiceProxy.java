package com.cyrinor.beehive.bts.capi.payment;

import com.cyrinor.api.data.common.v1.Money;
import com.cyrinor.api.data.common.v1.changeable.AttributeChangeable;
import com.cyrinor.api.data.common.v1.changeable.AttributesChangeable;
import com.cyrinor.api.data.payment.v1.PaymentContext;
import com.cyrinor.api.data.payment.v1.PaymentInstrument;
import com.cyrinor.api.service.common.v1.Incident;
import com.cyrinor.api.service.common.v1.Result;
import com.cyrinor.api.service.payment.v1.Payable;
import com.cyrinor.api.service.payment.v1.capability.Authorize;
import com.cyrinor.api.service.payment.v1.capability.Cancel;
import com.cyrinor.api.service.payment.v1.capability.Capture;
import com.cyrinor.api.service.payment.v1.capability.EnumRedirectResultStatus;
import com.cyrinor.api.service.payment.v1.capability.LimitedTender;
import com.cyrinor.api.service.payment.v1.capability.PaymentCapability;
import com.cyrinor.api.service.payment.v1.capability.RedirectBeforeCheckout;
import com.cyrinor.api.service.payment.v1.capability.Reduce;
import com.cyrinor.api.service.payment.v1.capability.Refund;
import com.cyrinor.api.service.payment.v1.result.ApplicabilityResult;
import com.cyrinor.api.service.payment.v1.result.AuthorizationResult;
import com.cyrinor.api.service.payment.v1.result.CallbackResult;
import com.cyrinor.api.service.payment.v1.result.CancelResult;
import com.cyrinor.api.service.payment.v1.result.CaptureResult;
import com.cyrinor.api.service.payment.v1.result.PaymentTransactionResult;
import com.cyrinor.api.service.payment.v1.result.ReduceResult;
import com.cyrinor.api.service.payment.v1.result.RefundResult;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPO;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPOFactory;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketPOKey;
import com.cyrinor.beehive.bts.internal.payment.AttributeToAttributeChangeableMapper;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOKey;
import com.cyrinor.beehive.bts.internal.payment.delegate.MoneyDelegate;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

/**
 * The PaymentServiceProxy exposes an old-style PaymentService through the new payment service API
 * and its capabilities.
 * 
 * @deprecated use the corresponding new capability classes instead.
 */
@Deprecated
public class PaymentServiceProxy implements com.cyrinor.api.service.payment.v1.PaymentService,
                                            Authorize, Capture, Cancel, Reduce, Refund, LimitedTender, RedirectBeforeCheckout {



    /**
     * Field injection: the constructor sets only the delegate, so this proxy must pass through
     * injection before any basket or payment instrument lookup, or those lookups fail.
     */
    @Inject
    private PaymentInstrumentInfoPOFactory piiFactory;

    @Inject
    private BasketPOFactory basketFactory;

    private final PaymentService delegate;

    /**
     * Creates a new instance of the proxy, which calls the corresponding methods of the 
     * delegated payment service.
     * 
     * @param paymentService the payment service to delegate the calls to
     */
    public PaymentServiceProxy(PaymentService paymentService) {
        delegate = paymentService;
    }

    
    /**
     * Returns the identifier of the delegated payment service.
     * 
     * @return the identifier of the delegated payment service
     */
    @Override
    public String getID()
    {
        return delegate.getID();
    }
    
    /**
     * Returns the PaymentParameterDescriptor for this payment service.
     * @return the PaymentParameterDescriptor for this payment service, or an empty collection if there is none.
     */
    @Override
    public Collection<Class<?>> getPaymentParameterDescriptors(PaymentContext context)
    {
        Class<?> paymentParameterDescriptor = delegate.getPaymentParameterDescriptor();
        if(paymentParameterDescriptor==null)
            return Collections.emptyList();
        // The single descriptor is wrapped in a read-only one-element collection.
        return Collections.unmodifiableCollection(Arrays.asList(paymentParameterDescriptor));
    }

    /**
     * Determines if the payment service is applicable to the specified order, based on the basket
     * validation of the delegated payment service.
     * 
     * @param order the order for which we need to determine payment applicability
     * @return the applicability result with the state "Applicable", "Restricted" or "NotApplicable"
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Result<ApplicabilityResult> getApplicability(Payable order) {
        ApplicabilityResult eligibilityResult = new ApplicabilityResult();
        Result<ApplicabilityResult> result = new Result(eligibilityResult);
        // The state stays Applicable only if the delegate validates the basket.
        result.setState("Applicable");
        
        Map<String, String> delegateResult = new HashMap<>();
        boolean validForPayment = false;
        // The basket is looked up by the order's document ID. Without a basket the delegate is not
        // asked, no reason is set, and the result becomes NotApplicable.
        BasketPO basketPO = basketFactory.getObjectByPrimaryKey(new BasketPOKey(order.getHeader().getDocumentInfo().getId()));
        
        if (basketPO!= null) {
            validForPayment = delegate.verifyBasketValidForPayment(basketPO, delegateResult);
        }

        if (!validForPayment)
        {
            String reason = delegateResult.get("ERROR_ASSIGNABLE");
            // A missing reason or "NotDisplay" makes the service NotApplicable; any other reason
            // keeps it usable but Restricted, with the reason recorded.
            if (reason != null && !"NotDisplay".equals(reason))
            {
                eligibilityResult.addRestriction(reason);
                result.setState("Restricted");
            }
            else
            {
                result.setState("NotApplicable");
            }
        }

        return result;                        
    }


    /**
     * Returns this proxy as the requested capability if the delegated payment service supports it,
     * otherwise null.
     */
    @Override
    public <T extends PaymentCapability> T getCapability(Class<T> capability) {
        boolean supported = false;
        PaymentServiceCapabilities capabilities = delegate.getCapabilities();

        // isAssignableFrom matches when the requested type is the capability or one of its
        // supertypes. A request for a shared supertype such as PaymentCapability therefore
        // succeeds if any branch's flag holds, and the first matching branch wins.
        if(capability.isAssignableFrom(RedirectBeforeCheckout.class) && capabilities.isRedirectBeforeCheckoutRequired())
        {
            supported = true;
        }
        else if(capability.isAssignableFrom(Authorize.class) && capabilities.isAuthorizationSupported())
        {
            supported = true;
        }
        else if(capability.isAssignableFrom(Capture.class) && capabilities.isCaptureSupported())
        {
            supported = true;
        }
        else if(capability.isAssignableFrom(Cancel.class) && capabilities.isCancelSupported())
        {
            supported = true;
        }
        else if(capability.isAssignableFrom(Reduce.class) && capabilities.isReduceSupported())
        {
            supported = true;
        }
        else if(capability.isAssignableFrom(Refund.class) && capabilities.isRefundSupported())
        {
            supported = true;
        }
        else if(capability.isAssignableFrom(LimitedTender.class) && !capabilities.isOpenTender())
        {
            supported = true;
        }

        // This proxy implements every capability interface checked above, so returning itself
        // satisfies any matched request.
        if(supported)
            return (T)this;
        else
            return null;
    }

    /**
     * Authorizes the payment for the order using the payment context and the amount provided.
     * 
     * @param context  the payment context, including information about the payment instrument
     * @param order    the order for which the payment has to be authorized
     * @param authorizationAmount the authorization amount
     * 
     * @return the authorization result, with status information and additional data
     */
    @Override
    public Result<AuthorizationResult> authorize(PaymentContext context, Payable order, Money authorizationAmount) {
        // Stays null when the delegate lacks the capability, so callers receive null rather than a
        // Failure result. The same applies to capture, cancel, reduce and refund.
        Result<AuthorizationResult> result = null;
        
        if (delegate.getCapabilities().isAuthorizationSupported()) {
            PaymentTransaction paymentTransaction = getPaymentTransaction(context);
            PaymentAuthorizationResult paymentAuthorizationResult = delegate.processAuthorize(paymentTransaction, null);
            AuthorizationResult authorizationResult = new AuthorizationResult();
            result = new Result<>(authorizationResult);
            // The explicit amount below is set after processResult so that it takes precedence
            // over the transaction's amount.
            processResult(paymentTransaction, result, paymentAuthorizationResult, paymentAuthorizationResult.getAuthStatus(), PaymentAuthorizationResult.AUTH_OK);
            mapAdditionalData(paymentAuthorizationResult, authorizationResult);
            if (authorizationAmount != null)
            {
                authorizationResult.setTransactionAmount(authorizationAmount);
            }
        }
        return result;
    }

    @Override
    public boolean isCapturingAuthorization() {
        return delegate.getCapabilities().isCapturingAuthorization();
    }

    /**
     * Captures the latest payment transaction of the specified payment.
     * 
     * @param context       the payment context
     * @param payable       the order for which the payment has to be captured
     * @param captureAmount the capture amount reported in the result, if not null
     * @return the CaptureResult with payment information
     */
    @Override
    public Result<CaptureResult> capture(PaymentContext context, Payable payable, Money captureAmount) {
        Result<CaptureResult> result = null;
        
        if (delegate.getCapabilities().isCaptureSupported()) {
            PaymentTransaction paymentTransaction = getPaymentTransaction(context);
            PaymentCaptureResult paymentCaptureResult = delegate.processCapture(paymentTransaction);
            CaptureResult captureResult = new CaptureResult();
            result = new Result<>(captureResult);
            processResult(paymentTransaction, result, paymentCaptureResult, paymentCaptureResult.getCaptureStatus(), PaymentCaptureResult.CAPTURE_OK);
            mapAdditionalData(paymentCaptureResult, captureResult);
            if (captureAmount != null) {
                captureResult.setTransactionAmount(captureAmount);
            }
            return result;
        }
        return result;
    }
    
    /**
     * Calculates the redirect URL using the given back URLs.
     * 
     * @param successURL the URL to which to redirect when the checkout is successful.
     * @param cancelURL the URL to which to redirect when the checkout is canceled.
     * @param failureURL the URL to which to redirect when the checkout fails.
     * 
     * @return the computed redirect URL, or null if no redirect is required or the URL is malformed
     */
    @Override
    public URI calculateRedirectURL(PaymentContext paymentContext, Payable order, URI successURL, URI cancelURL, URI failureURL) {

        if (!delegate.getCapabilities().isRedirectBeforeCheckoutRequired()) {
            return null;
        }
        
        PaymentInstrumentInfo paymentInstrumentInfo = getPaymentInstrumentInfo(paymentContext.getPaymentInstrument());
        // Absent back URLs are passed on as null strings.
        String success = successURL == null ? null : successURL.toString();
        String failure = failureURL == null ? null : failureURL.toString();
        String cancel = cancelURL == null ? null : cancelURL.toString();
        
        // The delegate takes the back URLs in the order success, failure, cancel, which differs
        // from this method's parameter order.
        String redirectURL = delegate.calculateRedirectBeforeCheckoutURL(paymentInstrumentInfo,
                        success, failure, cancel);
        // A malformed URL is logged and yields null, which callers cannot tell apart from the case
        // where no redirect is required.
        try {
            return new URI(redirectURL);
        }
        catch (URISyntaxException e) {
            // The cast makes the array the varargs parameter list rather than a single argument.
            Logger.error(this, "URL '{}' is malformed.", (Object[]) new String[] { redirectURL });
            return null;
        }
    }

    /**
     * Called on callback for async payment calls to resolve them to a final result.
     * 
     * @param paymentContext the payment context with appropriate data
     * @param order the order for which the payment context is created.
     * @param redirectResultStatus the status of the redirect.
     * @param redirectResultData a map of attribute names to their values, which are
     * mapped to attributes of the callback result
     * @return the result of the callback
     */
    @Override
    public Result<? extends CallbackResult> onCallback(PaymentContext paymentContext, Payable order, 
                    EnumRedirectResultStatus redirectResultStatus, Map<String, Object> redirectResultData) {
        CallbackResult callbackResult = new CallbackResult();
        @SuppressWarnings("unchecked")
        Result<CallbackResult> result = new Result<>(callbackResult);
        
        // The redirect status is carried in the result while the state below is always Success;
        // the status does not decide the state.
        callbackResult.setRedirectStatus(redirectResultStatus);
        for(Map.Entry<String, Object> entry : redirectResultData.entrySet()) {
            // Entries the mapper cannot resolve come back as null and are dropped.
            AttributeChangeable<?> attribute = AttributeToAttributeChangeableMapper.resolve(entry.getKey(), entry.getValue());
            if(attribute!=null) {
                callbackResult.put(attribute);
            }
        }
        result.setState("Success");
        return result;
    }

    /**
     * Returns whether the user has to be redirected to the URL returned by calculateRedirectURL.
     * 
     * @param paymentContext the payment context with appropriate data
     * @param order the order for which the payment context is created.
     * @return true, if and only if the delegated payment service requires a redirect before checkout
     */
    @Override
    public boolean isRedirectRequired(PaymentContext paymentContext, Payable order)
    {
        return delegate.getCapabilities().isRedirectBeforeCheckoutRequired();
    }
    
    
    /**
     * Cancels the specified payment for the specified order.
     * 
     * @param context the payment context
     * @param order the order for which we need to cancel payment
     * @return OperationResult with payment description information
     */
    @Override
    public Result<CancelResult> cancel(PaymentContext context, Payable order) {
        Result<CancelResult> result = null;
        
        if (delegate.getCapabilities().isCancelSupported()) {
            PaymentTransaction paymentTransaction = getPaymentTransaction(context);
            PaymentCancelResult paymentCancelResult = delegate.processCancelPayment(paymentTransaction);
            CancelResult cancelResult = new CancelResult();
            result = new Result<>(cancelResult);
            processResult(paymentTransaction, result, paymentCancelResult, paymentCancelResult.getCancelStatus(), PaymentCancelResult.CANCEL_OK);
            mapAdditionalData(paymentCancelResult, cancelResult);            
        }
        return result;        
    }

    /**
     * Reduce the payment transaction for the order to the specified amount.
     * 
     * @param context  the payment context
     * @param order    the order for which the payment has to be reduced
     * @param reducedToAmount  new amount of the payment
     * @param message  the reason of the reduction
     * @return OperationResult with payment description information
     */
    @Override
    public Result<ReduceResult> reduceToAmount(PaymentContext context, Payable order, Money reducedToAmount, String message) {
        Result<ReduceResult> result = null;
        
        if (delegate.getCapabilities().isReduceSupported()) {
            PaymentTransaction paymentTransaction = getPaymentTransaction(context);
            com.cyrinor.beehive.foundation.quantity.Money reduceToAmount = convertToISHAmount(reducedToAmount);
            PaymentReduceResult paymentReduceResult = delegate.processReduceToAmount(paymentTransaction, reduceToAmount);
            ReduceResult reduceResult = new ReduceResult();
            result = new Result<>(reduceResult);
            processResult(paymentTransaction, result, paymentReduceResult, paymentReduceResult.getReduceStatus(), PaymentReduceResult.REDUCE_OK);
            mapAdditionalData(paymentReduceResult, reduceResult);
            if (reducedToAmount != null) {
                reduceResult.setTransactionAmount(reducedToAmount);
                com.cyrinor.beehive.foundation.quantity.Money transactionAmount = paymentTransaction.getAmount();
                if (transactionAmount != null && transactionAmount.isAvailable() && reduceToAmount != null && reduceToAmount.isAvailable()) {
                    // The reduced-by amount is the old transaction amount minus the target, e.g.
                    // 100.00 reduced to 80.00 gives 20.00. It is set only when both amounts are
                    // available.
                    reduceResult.setReducedByAmount(convertToAPIAmount(MoneyHelper.subtract(transactionAmount, reduceToAmount)));
                }
            }
        }
        return result;
    }


    /**
     * Reduce the payment transaction for the order by the specified amount.
     * 
     * @param context  the payment context
     * @param order    the order for which the payment has to be reduced
     * @param reducedByAmount  the amount by which the payment is reduced
     * @param message  the reason of the reduction
     * @return OperationResult with payment description information
     */
    @Override
    public Result<ReduceResult> reduceByAmount(PaymentContext context, Payable order, Money reducedByAmount,
                    String message) {
        Result<ReduceResult> result = null;
        
        if (delegate.getCapabilities().isReduceSupported()) {
            PaymentTransaction paymentTransaction = getPaymentTransaction(context);
            com.cyrinor.beehive.foundation.quantity.Money reduceByAmountISH = convertToISHAmount(reducedByAmount);
            PaymentReduceResult paymentReduceResult = delegate.processReduceWithAmount(paymentTransaction, reduceByAmountISH);
            ReduceResult reduceResult = new ReduceResult();
            result = new Result<>(reduceResult);
            processResult(paymentTransaction, result, paymentReduceResult, paymentReduceResult.getReduceStatus(), PaymentReduceResult.REDUCE_OK);
            mapAdditionalData(paymentReduceResult, reduceResult);
            if (reducedByAmount != null) {
                reduceResult.setReducedByAmount(reducedByAmount);
                com.cyrinor.beehive.foundation.quantity.Money transactionAmount = paymentTransaction.getAmount();
                if (transactionAmount != null && transactionAmount.isAvailable() && reduceByAmountISH != null && reduceByAmountISH.isAvailable()) {
                    // The new transaction amount is the old amount minus the reduction, e.g.
                    // 100.00 reduced by 30.00 gives 70.00. This replaces the amount processResult
                    // copied from the transaction.
                    reduceResult.setTransactionAmount(convertToAPIAmount(MoneyHelper.subtract(transactionAmount, reduceByAmountISH)));
                }
            }
        }
        return result;
    }

    /**
     * Refunds the specified payment for the specified order by delegating to the payment service
     * with the refund amount, the document number of the order and the refund reason.
     * 
     * @param context the payment context
     * @param order the order for which we need to return refund
     * @param refundAmount the payment amount to be refunded
     * @param message the reason of the refund
     * @return OperationResult with payment description information
     */
    @Override
    public Result<RefundResult> refund(PaymentContext context, Payable order, Money refundAmount,
                    String message) {
        Result<RefundResult> result = null;
        
        if (delegate.getCapabilities().isRefundSupported()) {
            PaymentTransaction paymentTransaction = getPaymentTransaction(context);
            // The order's document number goes to the delegate together with the converted amount;
            // a null amount stays null.
            PaymentRefundResult paymentRefundResult = delegate.processRefund(paymentTransaction, convertToISHAmount(refundAmount), order.getHeader().getDocumentInfo().getDocumentNo(), message);
            RefundResult refundResult = new RefundResult();
            result = new Result<>(refundResult);
            processResult(paymentTransaction, result, paymentRefundResult, paymentRefundResult.getRefundStatus(), PaymentRefundResult.REFUND_OK);
            mapAdditionalData(paymentRefundResult, refundResult);
            if (refundAmount != null) {
                refundResult.setTransactionAmount(refundAmount);
            }
        }
        return result;
    }
    
    /**
     * Determines the balance for the specified payment instrument.
     * 
     * @param paymentInstrument the payment method to check
     * @return the determined balance money, or a not available amount for open tender services
     */
    @Override
    public Money determineTenderBalance(PaymentInstrument paymentInstrument) {
        // the balance is only determined for limited tender services
        if (!delegate.getCapabilities().isOpenTender()) {
            // Only limited-tender services report a balance; open-tender services fall through to
            // a not-available amount.
            TenderBalanceResult balance = delegate.determineTenderBalance(getPaymentInstrumentInfo(paymentInstrument));
            return convertToAPIAmount(balance.getTenderBalance());
        }
        return convertToAPIAmount(com.cyrinor.beehive.foundation.quantity.Money.NOT_AVAILABLE);
    }
    
    private void processResult(PaymentTransaction paymentTransaction, Result<?> result, 
                                    BasePaymentResult paymentResult, int currentState, int successState) {
        // Every caller passes 0 as successState, so only a delegate status of 0 counts as success.
        // Any other status is a failure, with an incident only when the error code is non-zero.
        if (currentState == successState) {
            result.setState("Success");
        }
        else {
            result.setState("Failure");
            if (paymentResult.getErrorCode()!=0) {
                result.addError(new Incident(Integer.toString(paymentResult.getErrorCode())));
            }
        }
        // The ID and amount are copied only into outputs that are PaymentTransactionResults.
        // Callers set an explicit transaction amount after this call, so their amount overrides
        // the one taken from the transaction.
        if (paymentTransaction != null && (result.getOutput() instanceof PaymentTransactionResult)) {
            PaymentTransactionResult transactionResult = (PaymentTransactionResult)result.getOutput();
            String transactionID = paymentTransaction.getServiceTransactionID();
            if (transactionID != null) {
                transactionResult.setTransactionID(transactionID);
            }
            com.cyrinor.beehive.foundation.quantity.Money amount = paymentTransaction.getAmount();
            if (amount != null && amount.isAvailable()) {
                transactionResult.setTransactionAmount(new MoneyDelegate(amount));
            }
        }
    }

    private void mapAdditionalData(BasePaymentResult paymentResult, AttributesChangeable attributes) {
        Map<String, Object> additionalData = paymentResult.getAdditionalData();
        for(Map.Entry<String, Object> entry : additionalData.entrySet()) {
            // Additional data the mapper cannot resolve is skipped instead of being added as an
            // attribute.
            AttributeChangeable<?> attribute = AttributeToAttributeChangeableMapper.resolve(entry.getKey(), entry.getValue());
            if(attribute!=null) {
                attributes.put(attribute);
            }
        }

    }


    private PaymentInstrumentInfo getPaymentInstrumentInfo(PaymentInstrument paymentInstrument) {
        return piiFactory.getObjectByPrimaryKey(new PaymentInstrumentInfoPOKey(paymentInstrument.getId()));
    }

    /**
     * Returns the most recently modified payment transaction of the payment in the given context.
     */
    private PaymentTransaction getPaymentTransaction(PaymentContext context) {
        // The lookup key is the ID of the payment in the context, not of its payment instrument;
        // getPaymentInstrumentInfo keys by the instrument ID instead.
        PaymentInstrumentInfo paymentInstrumentInfo = piiFactory.getObjectByPrimaryKey(new PaymentInstrumentInfoPOKey(context.getPayment().getId()));
        Iterator<PaymentTransaction> paymentTransactionIterator = paymentInstrumentInfo.createPaymentTransactionIterator();
        PaymentTransaction lastProcessedTransaction = null;
        while (paymentTransactionIterator.hasNext()) {
            PaymentTransaction transaction = paymentTransactionIterator.next();
            if (lastProcessedTransaction == null) {
                lastProcessedTransaction = transaction;
            } else {
                // Keeps the transaction with the latest last-modified time. The strict comparison
                // means that on equal times the one met first in iterator order stays.
                if (lastProcessedTransaction.getLastModified().compareTo(transaction.getLastModified()) < 0) {
                    lastProcessedTransaction = transaction;
                }
            }
        }
        // Null when the payment has no transactions. processResult tolerates a null transaction
        // and then skips copying the ID and amount.
        return lastProcessedTransaction;
    }
    
    private com.cyrinor.beehive.foundation.quantity.Money convertToISHAmount(Money amount) {
        // Null in gives null out; otherwise the currency code and value are carried over.
        return amount != null ? new com.cyrinor.beehive.foundation.quantity.Money(amount.getCurrency(), amount.getValue()) : null;
    }
    
    private Money convertToAPIAmount(com.cyrinor.beehive.foundation.quantity.Money amount) {
        if (amount != null) {
            // The wrapper reads value and currency from the wrapped amount on each call.
            return new Money() {
                
                @Override
                public BigDecimal getValue() {
                    return amount.getValue();
                }
                
                @Override
                public String getCurrency() {
                    return amount.getCurrencyMnemonic();
                }
            };
        }
        return null;
    }

    @Override
    public boolean canBeAuthorized(PaymentContext context)
    {
        // Short-circuits, so the transaction lookup runs only when the capability is supported.
        // The same holds for the other can-be checks.
        return delegate.getCapabilities().isAuthorizationSupported() 
                        && delegate.transactionCanBeAuthorized(getPaymentTransaction(context));
    }

    @Override
    public boolean canBeCancelled(PaymentContext context)
    {
        return delegate.getCapabilities().isCancelSupported() 
                        && delegate.transactionCanBeCancelled(getPaymentTransaction(context));
    }

    @Override
    public boolean canBeReduced(PaymentContext context)
    {
        return delegate.getCapabilities().isReduceSupported()
                        && delegate.transactionCanBeReduced(getPaymentTransaction(context));
    }

    @Override
    public boolean canBeCaptured(PaymentContext context)
    {
        return delegate.getCapabilities().isCaptureSupported() 
                        && delegate.transactionCanBeCaptured(getPaymentTransaction(context));
    }

    @Override
    public boolean canBeRefunded(PaymentContext context)
    {
        return delegate.getCapabilities().isRefundSupported() 
                        && delegate.transactionCanBeRefunded(getPaymentTransaction(context));
    }
}
