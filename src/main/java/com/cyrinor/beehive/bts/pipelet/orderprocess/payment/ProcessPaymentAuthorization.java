package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentAuthorizationResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * This pipelet handles the payment authorization transaction.
 */
@Deprecated
public class ProcessPaymentAuthorization extends Pipelet
{
    /** Dictionary name. Mandatory input parameter */
    public static final String DN_PAYMENT_TRANSACTION = "PaymentTransaction";

    /**
     * This method is the entry point for the pipelet execution.
     *
     * @param dict a dictionary with a mandatory input parameter(PaymentTransaction), which
     * holds the payment transaction
     * @return int value indicating the pipelet status with following PIPELET_EXIT_STATUS exit codes
     * 1 (NEXT) - authorization processed successfully
     * 2 (ERROR) - authorization not allowed for the transaction or authorization failed
     * @exception PipeletExecutionException if the payment transaction object is not found in pipeline dictionary
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // get dictionary parameters

        PaymentTransaction paymentTransaction = (PaymentTransaction) dict.get(DN_PAYMENT_TRANSACTION);
        if (null == paymentTransaction)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'PaymentTransaction' not available in pipeline dictionary.");
        }

        // The optional AdditionalData is read under a literal key and must be a Map if present. A
        // value of any other type fails the cast.
        Map<String, String> additionalData = (Map<String, String>) dict.get("AdditionalData");

        // When the data is absent, an empty map is used, so processAuthorize never receives null.
        if (null == additionalData)
        {
            // no additional data given, use an empty map
            additionalData = new HashMap<String, String>();
        }

        PaymentService ps = paymentTransaction.getPaymentService();

        // validate the state of payment transaction
        if (!ps.transactionCanBeAuthorized(paymentTransaction))
        {
            // The state check comes before the service call. A disallowed transaction never
            // reaches the service, and no AuthorizationResult is set.
            Logger.warn(this, "Trying to authorize a transaction which doesn't allow this, transaction '{}'", new Object[]{ paymentTransaction }); //$NON-NLS-1$
            dict.put("AuthorizationError", "NotAllowed");
            return PIPELET_ERROR;
        }

        // call the service
        PaymentAuthorizationResult r = ps.processAuthorize(paymentTransaction, additionalData);

        // set the result payment service
        r.setPaymentService(ps);
        // The result is stored before its status is evaluated, so it is available on both exits.
        dict.put("AuthorizationResult", r);

        // Success needs both auth status and error code to be zero. Any non-zero value leads to
        // AuthorizationFailed.
        if (0 == r.getAuthStatus() &&
            0 == r.getErrorCode())
        {
            return PIPELET_NEXT;
        }
        dict.put("AuthorizationError", "AuthorizationFailed");
        return PIPELET_ERROR;
    }

}
