package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentCaptureResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet handles the payment capture transaction.
 */
@Deprecated
public class ProcessPaymentCapture extends Pipelet
{
    /** Dictionary name. Mandatory input parameter */
    public static final String DN_PAYMENT_TRANSACTION = "PaymentTransaction";

    /**
     * This method is the entry point for the pipelet execution.
     *
     * @param dict a dictionary with a mandatory input parameter(PaymentTransaction), which
     * holds the payment transaction to capture
     * @return int value indicating the pipelet status with following PIPELET_EXIT_STATUS exit codes
     * 1 (NEXT) - capture completed successfully
     * 2 (ERROR) - capture not allowed for the transaction or capture failed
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
        if (!ps.transactionCanBeCaptured(paymentTransaction))
        {
            // A disallowed transaction gets NotAllowed, the service is never called and no
            // CaptureResult is set.
            dict.put("CaptureError", "NotAllowed");
            return PIPELET_ERROR;
        }

        // call the external payment service
        PaymentCaptureResult r = ps.processCapture(paymentTransaction);

        // set the result payment service
        r.setPaymentService(ps);
        // The result is stored before evaluation, so callers can inspect it on both exits.
        dict.put("CaptureResult", r);
        // Both capture status and error code must be zero. Any non-zero value leads to
        // CaptureFailed.
        if (0 == r.getCaptureStatus() &&
            0 == r.getErrorCode())
        {
            return PIPELET_NEXT;
        }
        dict.put("CaptureError", "CaptureFailed");
        return PIPELET_ERROR;
    }

}
