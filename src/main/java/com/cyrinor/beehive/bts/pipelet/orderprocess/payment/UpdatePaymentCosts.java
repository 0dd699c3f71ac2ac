package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * This pipelet updates the costs of a payment or payment class.
 * The update rule is: If some money is given it will set the corresponding value.
 */
public class UpdatePaymentCosts extends Pipelet
{
    /**
     * In This dictionary entry the UUID of the cost object has to be stored.
     * The object itself will be read from the persistent storage with this UUID.
     */
    public static final String DN_PAYMENT_COST_UUID = "PaymentCostUUID";
    /**
     * Output object. This entry contains the updated PaymentCost object.
     */
    public static final String DN_PAYMENT_COST = "PaymentCost";
    /**
     * This Money object gives the new amount for the payment cost.
     */
    public static final String DN_AMOUNT = "Amount";
    /**
     * This Money object gives the new minimum order value for the payment cost.
     */
    public static final String DN_MIN_ORDER_VALUE = "MinOrderValue";
    /**
     * This Money object gives the new maximum order value for the payment cost.
     */
    public static final String DN_MAX_ORDER_VALUE = "MaxOrderValue";
    /**
     * This Money object gives the new threshold value. After reaching this threshold
     * the payment will become cost free.
     */
    public static final String DN_THRESHOLD = "Threshold";

    /**
     * Standard pipelet method
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // These values are optional. Each replaces the stored value only when present, so a null
        // keeps the current one, and none of them can be cleared through this pipelet.
        Money threshold =          (Money)dict.get(DN_THRESHOLD);
        Money minOrderValue =      (Money)dict.get(DN_MIN_ORDER_VALUE);
        Money maxOrderValue =      (Money)dict.get(DN_MAX_ORDER_VALUE);

        // The amount is mandatory and always overwrites the stored cost.
        Money amount = (Money)dict.get(DN_AMOUNT);
        if (null == amount)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_AMOUNT + "' not available in pipeline dictionary.");
        }

        String paymentCostUUID = (String)dict.get(DN_PAYMENT_COST_UUID);
        if (null == paymentCostUUID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_COST_UUID + "' not available in pipeline dictionary.");
        }

        // The cost is read by primary key, so the UUID must name an existing PaymentCost.
        PaymentCostPOFactory pcFactory = (PaymentCostPOFactory)NamingMgr.getInstance().lookupFactory(PaymentCostPO.class);
        PaymentCost cost = pcFactory.getObjectByPrimaryKey(new PaymentCostPOKey(paymentCostUUID));
        // An unknown UUID exits through PIPELET_ERROR and leaves PaymentCost unset in the
        // dictionary.
        if (null == cost)
        {
            return PIPELET_ERROR;
        }

        cost.setPaymentCost(amount);
        if (null != threshold)
        {
          cost.setThreshold(threshold);
        }
        if (null != minOrderValue)
        {
          cost.setMinOrderAmount(minOrderValue);
        }
        if (null != maxOrderValue)
        {
          cost.setMaxOrderAmount(maxOrderValue);
        }
        // The output is the same object that was changed, so later steps see the new values
        // without reading it again.
        dict.put(DN_PAYMENT_COST,cost);
        return PIPELET_NEXT;
    }

}
