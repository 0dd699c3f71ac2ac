package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentRefundResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * This pipelet handles the payment refund call.
 */
@Deprecated
public class ProcessPaymentRefund extends Pipelet
{
    /** Dictionary name. Mandatory input parameter */
    public static final String DN_PAYMENT_TRANSACTION = "PaymentTransaction";
    /** Dictionary name. Mandatory input parameter */
    public static final String DN_REFUND_AMOUNT       = "RefundAmount";
    /** Dictionary name. Mandatory input parameter */
    public static final String DN_ORDER_NO            = "OrderNo";

    /**
     * This method is the entry point for the pipelet execution.
     *
     * @param dict a dictionary with a mandatory input parameters :
     * PaymentTransaction which holds the payment transaction,
     * the amount to refund and the order number
     * @return int value indicating the pipelet status with following PIPELET_EXIT_STATUS exit codes
     * 1 (NEXT) - refund completed successfully
     * 2 (ERROR) - refund not allowed for the transaction or refund failed
     * @exception PipeletExecutionException if the payment transaction, the refund amount or the order number is not found in pipeline dictionary
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // get dictionary parameters

        String orderNo = (String) dict.get(DN_ORDER_NO);
        // Inputs are checked in the order OrderNo, RefundAmount, PaymentTransaction, and only the
        // first missing one is reported.
        if (null == orderNo)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'OrderNo' not available in pipeline dictionary.");
        }

        // The refund amount is not compared with the transaction amount here and is passed to the
        // service as given.
        Money refundAmount = (Money) dict.get(DN_REFUND_AMOUNT);
        if (null == refundAmount)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'RefundAmount' not available in pipeline dictionary.");
        }

        // When RefundReason is absent, null is passed on as the reason.
        String refundReason = (String)dict.get("RefundReason"); //optional

        PaymentTransaction paymentTransaction = (PaymentTransaction) dict.get(DN_PAYMENT_TRANSACTION);
        if (null == paymentTransaction)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'PaymentTransaction' not available in pipeline dictionary.");
        }

        PaymentService ps = paymentTransaction.getPaymentService();

        // validate the transaction state
        if (!ps.transactionCanBeRefunded(paymentTransaction))
        {
            // A disallowed transaction gets NotAllowed, the service is never called and no
            // RefundResult is set.
            dict.put("RefundError", "NotAllowed");
            return PIPELET_ERROR;
        }

        // call the external payment service
        PaymentRefundResult r = ps.processRefund(paymentTransaction, refundAmount, orderNo, refundReason);

        // set the result payment service
        r.setPaymentService(ps);
        dict.put("RefundResult", r);

        // Only the error code decides the outcome; the result is already stored for both exits.
        if (0 != r.getErrorCode())
        {
            dict.put("RefundError", "RefundFailed");
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }

}
