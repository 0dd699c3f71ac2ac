package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentReduceResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

/**
 * This pipelet handles the payment reduce transaction.
 */
@Deprecated
public class ProcessPaymentReduce extends Pipelet
{
    /** Dictionary name. Mandatory input parameter */
    public static final String DN_PAYMENT_TRANSACTION = "PaymentTransaction";

    /** Dictionary name. Either AmountToReduce or ReducedAmount are expected as input parameter */
    public static final String DN_AMOUNT_TO_REDUCE    = "AmountToReduce";

    /** Dictionary name. Either AmountToReduce or ReducedAmount are expected as input parameter */
    public static final String DN_REDUCED_AMOUNT      = "ReducedAmount";

    /**
     * This method is the entry point for the pipelet execution.
     *
     * @param dict a dictionary with a mandatory input parameters :
     * PaymentTransaction which holds the payment transaction
     * and either one of AmountToReduce or ReducedAmount
     * @return int value indicating the pipelet status with following PIPELET_EXIT_STATUS exit codes
     * 1 (NEXT) - reduce completed successfully
     * 2 (ERROR) - reduce not allowed for the transaction, amount to reduce exceeds the transaction amount or reduce failed
     * @exception PipeletExecutionException if the payment transaction is missing, both or none of AmountToReduce or ReducedAmount
     * are given, or the amounts cannot be compared
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // get dictionary parameters

        Money amountToReduce = (Money) dict.get(DN_AMOUNT_TO_REDUCE);
        Money reducedAmount = (Money) dict.get(DN_REDUCED_AMOUNT);

        // Exactly one of the two amounts must be given. Both missing and both set throw, before
        // the transaction is even read.
        if (null == amountToReduce &&
            null == reducedAmount)
        {
            throw new PipeletExecutionException("Neither input parameter 'AmountToReduce' nor 'ReducedAmount' available in pipeline dictionary.");
        }
        else if (null != amountToReduce && null != reducedAmount)
        {
            throw new PipeletExecutionException("Input parameters 'AmountToReduce' and 'ReducedAmount' cannot be used together!");
        }

        PaymentTransaction paymentTransaction = (PaymentTransaction) dict.get(DN_PAYMENT_TRANSACTION);
        if (null == paymentTransaction)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'PaymentTransaction' not available in pipeline dictionary.");
        }

        PaymentService ps = paymentTransaction.getPaymentService();

        // validate the transaction state
        if (!ps.transactionCanBeReduced(paymentTransaction))
        {
            // The state check runs before the amount check, so a disallowed transaction reports
            // NotAllowed even if its amount would also be exceeded.
            dict.put("ReduceError", "NotAllowed");
            return PIPELET_ERROR;
        }

        // Only the reduce-by amount is compared with the transaction amount. The reduce-to target
        // is passed on without any comparison.
        PaymentReduceResult r;

        // in case of the reduce-amount the amount must not exceed the transaction amount
        if (null != amountToReduce)
        {
            // Only strictly greater fails. For a transaction of 100.00, reducing by 100.00 passes
            // and 100.01 gives AmountExceeded.
            MoneyCalculator moneyCalculator = MoneyCalculator.createHighPrecisionCalculator();
            try
            {
                if (moneyCalculator.isGreaterThan(amountToReduce, paymentTransaction.getAmount()))
                {
                    dict.put("ReduceError", "AmountExceeded");
                    return PIPELET_ERROR;
                }
            }
            catch (CurrencyException ce)
            {
                // amounts cannot be compared, report system error
                throw new PipeletExecutionException(ce);
            }

            r = ps.processReduceWithAmount(paymentTransaction, amountToReduce);
        }
        else
        {
            // reduce-to-amount type can be directly processed
            r = ps.processReduceToAmount(paymentTransaction, reducedAmount);
        }

        // set the result payment service
        r.setPaymentService(ps);
        dict.put("ReduceResult", r);

        // Only the error code decides the outcome; the result is stored for both exits.
        if (0 != r.getErrorCode())
        {
            dict.put("ReduceError", "ReduceFailed");
            return PIPELET_ERROR;
        }
        return PIPELET_NEXT;
    }

}
