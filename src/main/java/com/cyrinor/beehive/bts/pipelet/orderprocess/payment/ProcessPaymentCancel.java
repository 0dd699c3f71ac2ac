package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentCancelResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet handles the payment cancellation transaction.
 */
@Deprecated
public class ProcessPaymentCancel extends Pipelet
{
    /** Dictionary name. Mandatory input parameter */
    public static final String DN_PAYMENT_TRANSACTION = "PaymentTransaction";

    /**
     * This method is the entry point for the pipelet execution.
     *
     * @param dict a dictionary with a mandatory input parameter(PaymentTransaction), which
     * holds the payment transaction
     * @return int value indicating the pipelet status with following PIPELET_EXIT_STATUS exit codes
     * 1 (NEXT) - cancellation completed successfully
     * 2 (ERROR) - cancellation not allowed for the transaction or cancellation failed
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

        PaymentService ps = paymentTransaction.getPaymentService();

        // validate the transaction state
        if (!ps.transactionCanBeCancelled(paymentTransaction))
        {
            // A disallowed transaction gets NotAllowed, the service is never called and no
            // CancelResult is set.
            dict.put("CancelError", "NotAllowed");
            return PIPELET_ERROR;
        }

        // call the external payment service
        PaymentCancelResult r = ps.processCancelPayment(paymentTransaction);

        // set the result payment service
        r.setPaymentService(ps);
        // The result is stored before the check, so it is available on both exits.
        dict.put("CancelResult", r);

        // Only the error code decides the outcome; unlike capture and authorization, no status is
        // checked.
        if (0 != r.getErrorCode())
        {
            dict.put("CancelError", "CancelFailed");
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }
}
