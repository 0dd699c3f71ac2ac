package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.internal.payment.PaymentCostPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Remove an existing payment cost from the system.
 */
public class RemovePaymentCost extends Pipelet
{
    /** Dictionary name. Mandatory input parameter. */
    public static final String DN_PAYMENT_COST_UUID = "PaymentCostUUID";

    /**
     * This method is the entry point for the pipelet execution.
     *
     * @param dict a dictionary with a mandatory input parameter
     * PaymentCostUUID which holds the identifier of the payment cost
     * @return int value indicating the pipelet status with following PIPELET_EXIT_STATUS exit codes
     * 1 (NEXT) - cost was removed successfully
     * @exception PipeletExecutionException if the cost identifier is not found in pipeline dictionary
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // get dictionary parameters

        String paymentCostUUID = (String) dict.get(DN_PAYMENT_COST_UUID);
        // Only null is rejected; any other string, including an empty one, is used as the key.
        if (null == paymentCostUUID )
        {
            throw new PipeletExecutionException("Mandatory input parameter 'PaymentCostUUID' not available in pipeline dictionary.");
        }

        // The cost is removed by key without loading or checking it first.
        PaymentCostPOFactory factory = (PaymentCostPOFactory) NamingMgr.getInstance().lookupFactory(PaymentCostPO.class);

        // remove entry
        factory.remove(new PaymentCostPOKey(paymentCostUUID));
        // Next is returned after the remove call; the pipelet has no error exit.
        return PIPELET_NEXT;
    }

}
