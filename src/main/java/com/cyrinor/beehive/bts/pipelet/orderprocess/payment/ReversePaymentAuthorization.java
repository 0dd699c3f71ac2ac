package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentCancelResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentReduceResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentRefundResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransactionConstants;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * Uses the PaymentService API to reverse a previous transaction.
 * <br/>
 * <br/>The following logic is implemented:<br/>
 * <ul>
 *  <li>If the payment service does not support authorizations, the pipelet returns PIPELET_NEXTNODE and the
 *      transaction keeps its state.</li>
 *  <li>If the authorization immediately captures the transaction, the transaction amount is refunded. If the refund
 *      is not supported or fails, the transaction status is set to 10.</li>
 *  <li>Otherwise the transaction is cancelled. If cancel is not supported or fails, the transaction is reduced to a
 *      zero amount. If the reduce is not supported or fails, the transaction status is set to 9.</li>
 * </ul>
 *
 *
 * @pipelet ReversePaymentAuthorization
 *
 * @pipelet.input PaymentTransaction The {@link PaymentTransaction} that should be reversed.
 *
 * @pipelet.output PaymentReduceResult The {@link PaymentReduceResult} object containing the results of the
 *             reverse operation of this call.
 *             If both {@link PaymentReduceResult#PaymentReduceResult} and {@link PaymentCancelResult#PaymentCancelResult}
 *             are available, the {@link PaymentReduceResult#PaymentReduceResult} is within the {@link PaymentCancelResult#PaymentCancelResult}
 *             and you don't have to check it.
 *
 * @pipelet.output PaymentRefundResult The {@link PaymentRefundResult} object containing the results of the
 *             reverse operation of this call. This parameter is only used, if the authorization captures the transaction.
 *
 * @pipelet.output PaymentCancelResult The {@link PaymentCancelResult} object containing the results of the
 *             reverse operation of this call. This parameter
 *             is only used, if cancel is supported. If both {@link PaymentReduceResult#PaymentReduceResult} and
 *             {@link PaymentCancelResult#PaymentCancelResult} are available, the {@link PaymentReduceResult#PaymentReduceResult} is
 *             within the {@link PaymentCancelResult#PaymentCancelResult} and you don't have to check it.
 *
 * @pipelet.outputCode 1 PIPELET_NEXT if the transaction reverse processing has been done
 * @pipelet.outputCode 2 PIPELET_NEXTNODE if the payment service does not support authorizations
 *
 */
@Deprecated
public class ReversePaymentAuthorization extends Pipelet
{
    // input parameters
    public static final String DN_PAYMENT_TRANSACTION = "PaymentTransaction";

    // output parameters
    public static final String DN_PAYMENT_REDUCE_RESULT = "PaymentReduceResult";
    public static final String DN_PAYMENT_REFUND_RESULT = "PaymentRefundResult";
    public static final String DN_PAYMENT_CANCEL_RESULT = "PaymentCancelResult";

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        PaymentTransaction paymentTransaction = (PaymentTransaction) dict.get(DN_PAYMENT_TRANSACTION);
        if (null == paymentTransaction) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_TRANSACTION +
                    "' not available in pipeline dictionary.");
        }

        // Capabilities are read once up front and decide the whole path. The service itself is
        // fetched again for each call below.
        PaymentServiceCapabilities capabilities = paymentTransaction.getPaymentService().getCapabilities();
        // The results stay null until a branch fills them. Which of them are non-null decides
        // which outputs are written to the dictionary.
        PaymentRefundResult refundResult = null;
        PaymentReduceResult reduceResult = null;
        PaymentCancelResult cancelResult = null;

        // Returns before anything is put in the dictionary, so this exit has no outputs and the
        // transaction status is untouched.
        if (!capabilities.isAuthorizationSupported()) {
            // authorizations are not supported by the payment service, transaction will keep its state, do nothing
            return PIPELET_NEXTNODE;
        }

        // A capturing authorization has already taken the money, so cancel and reduce do not
        // apply. The full transaction amount is refunded instead, with the order document number
        // passed along.
        if (capabilities.isCapturingAuthorization()) {
            // the authorization already captured the amount, so try to refund the transaction amount
            if (capabilities.isRefundSupported()) {
                refundResult = paymentTransaction.getPaymentService().processRefund(paymentTransaction, paymentTransaction.getAmount(),
                        paymentTransaction.getOrder().getDocumentNo(),
                        "Incomplete authorization of all payment transactions");
            } else {
                // A result with status -1 stands in for an unsupported refund. The failure check
                // below then treats "unsupported" and "failed" alike, and this branch always
                // outputs a refund result.
                refundResult = new PaymentRefundResult();
                refundResult.setPaymentService(paymentTransaction.getPaymentService());
                refundResult.setRefundStatus(PaymentRefundResult.REFUND_ERROR);
            }

            // Only status -1 counts as failure. Any other status leaves the transaction status
            // unchanged.
            if (refundResult.getRefundStatus() == PaymentRefundResult.REFUND_ERROR) {
                // the refund has failed
                paymentTransaction.setStatus(PaymentTransactionConstants.PT_REFUND_FAILED);
            }

            dict.put(DN_PAYMENT_REFUND_RESULT, refundResult);

        } else {
            // the authorization did not capture the amount

            // try to cancel the transaction
            if (capabilities.isCancelSupported()) {
                // When cancel is unsupported, cancelResult stays null, and the reduce fallback
                // below treats that like a failed cancel.
                cancelResult = paymentTransaction.getPaymentService().processCancelPayment(paymentTransaction);
            }

            // try to reduce the transaction
            if (cancelResult == null || cancelResult.getCancelStatus() == PaymentCancelResult.CANCEL_ERROR) {
                // Reduce runs only as a fallback: when no cancel was attempted or the cancel
                // returned -1.
                if (capabilities.isReduceSupported()) {
                    // reduce the authorization amount to zero
                    reduceResult = paymentTransaction.getPaymentService().processReduceToAmount(paymentTransaction,
                            Money.getZeroMoney(paymentTransaction.getAmount().getCurrencyMnemonic()));
                } else {
                    reduceResult = new PaymentReduceResult();
                    reduceResult.setPaymentService(paymentTransaction.getPaymentService());
                    reduceResult.setReduceStatus(PaymentReduceResult.REDUCE_ERROR);
                }

                if (reduceResult.getReduceStatus() == PaymentReduceResult.REDUCE_ERROR) {
                    // neither cancel nor reduce succeeded
                    paymentTransaction.setStatus(PaymentTransactionConstants.PT_AUTHORIZATIONVOID_FAILED);
                }
            }

            // When a cancel was attempted, any reduce result travels inside the cancel result
            // under "ReduceResult". The reduce output key is then left unset.
            if (cancelResult != null) {
                if (reduceResult != null) {
                    cancelResult.setAdditionalData("ReduceResult", reduceResult);
                }
                dict.put(DN_PAYMENT_CANCEL_RESULT, cancelResult);
            }
            // Here reduceResult is never null, because the fallback above always runs when there
            // is no cancel result.
            if (cancelResult == null) {
                dict.put(DN_PAYMENT_REDUCE_RESULT, reduceResult);
            }
        }

        // Returns PIPELET_NEXT whether or not the reversal succeeded. Callers must check the
        // transaction status or the results.
        return PIPELET_NEXT;
    }
}
