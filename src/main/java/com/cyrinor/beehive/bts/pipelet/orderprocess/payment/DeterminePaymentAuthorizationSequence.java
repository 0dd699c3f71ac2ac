package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.payment.PaymentAuthorizationStrategy;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Pipelet which creates an Iterator with payment transactions containing the sequence in which payment service will be
 * authorized.
 * 
 * @pipelet DeterminePaymentAuthorizationSequence
 * 
 * @spip InputDictionaryEntry <code>Order</code> (Order) - The order for which authorization sequence is requested
 * @spip OutputDictionaryEntry <code>PaymentTransactions</code> (Iterator) - Iterator with payment transactions each
 *                            representing an authorization request
 * @spip Return Key <code>1</code> - Successfully determined the authorization sequence
 */
@Deprecated
public class DeterminePaymentAuthorizationSequence extends Pipelet
{
    /**
     * Expected <code>Order</code>
     */
    public static final String DN_ORDER = "Order";

    /**
     * Returned <code>PaymentTransactions</code>
     */
    public static final String DN_PAYMENT_TRANSACTIONS = "PaymentTransactions";

    /**
     * @see PipeletExecution#execute(PipelineDictionary dict)
     * 
     * @param dict
     *            pipeline dictionary where input and output parameters are stored
     * @return the execution status of this pipelet, a value in the range of 1..the maximum number of the endpoints
     * 
     * @exception PipeletExecutionException
     *                if the execution fails and a exception handling should be based on the defined error handling
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Order order = (Order)dict.get(DN_ORDER);
        if(null == order)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_ORDER + "' not available in pipeline dictionary.");
        }
        // Looked up on every execution by provider name; whatever is registered under
        // "PaymentAuthorizationProvider" must implement PaymentAuthorizationStrategy or the cast
        // fails.
        PaymentAuthorizationStrategy strategy = (PaymentAuthorizationStrategy)NamingMgr.getInstance().lookupProvider(
                        "PaymentAuthorizationProvider");
        // An iterator is stored, not the collection, so later pipeline nodes can walk the sequence
        // only once.
        dict.put(DN_PAYMENT_TRANSACTIONS, strategy.determineAuthorizationSequence(order).iterator());
        return 1;
    }
}
