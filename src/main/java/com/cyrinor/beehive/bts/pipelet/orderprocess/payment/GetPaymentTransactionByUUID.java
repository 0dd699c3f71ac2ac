/*
 * Reads a payment transaction UUID, throws if it is null or empty, looks the transaction up by
 * primary key and stores the result under "PaymentTransaction". Every call that passes the input
 * check takes the next exit.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentTransactionPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Looks up a payment transaction by its UUID.
 */
public class GetPaymentTransactionByUUID extends Pipelet
{
    /** Required: UUID of the desired payment transaction */
    public static final String DN_PAYMENT_TRANSACTION_UUID =  "PaymentTransactionUUID";
    /** Optional: The desired payment transaction */
    public static final String DN_PAYMENT_TRANSACTION = "PaymentTransaction";

    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        String paymentTransactionUUID = (String) dict.get(DN_PAYMENT_TRANSACTION_UUID);

        // Both null and the empty string count as missing here, while the other UUID lookups
        // reject only null.
        if (null == paymentTransactionUUID || 0 == paymentTransactionUUID.length())
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_TRANSACTION_UUID
                  + "' not available in pipeline dictionary.");
        }

        PaymentTransactionPOFactory transactionFactory = (PaymentTransactionPOFactory)
                NamingMgr.getInstance().lookupFactory(PaymentTransactionPO.class);
        // The factory returns the persistent PaymentTransactionPO type directly, so later steps
        // receive that type rather than an interface.
        PaymentTransactionPO transaction = transactionFactory.getObjectByPrimaryKey(
            new PaymentTransactionPOKey(paymentTransactionUUID));

        // The result is stored without a null check, so a UUID that matches nothing still takes
        // the next exit, and callers must test the stored value.
        dict.put(DN_PAYMENT_TRANSACTION, transaction);
        return PIPELET_NEXT;
    }
}
