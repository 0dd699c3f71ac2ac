package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentCostPOFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Iterator;

/**
 * DPipelet to create PaymentCosts objects plugging them into PaymentConfigurations.
 * 
 * @pipelet CreatePaymentCost
 * 
 * @spip InputDictionaryEntry <code>PaymentConfiguration</code> (PaymentConfiguration) - Payment Configurations where
 *       this PaymentCosts will be plugged in.
 * @spip InputDictionaryEntry <code>Currency</code> (String) - Currency of the new PaymentCost.
 * @spip InputDictionaryEntry <code>Amount</code> (Money) - Fixed cost amount of the new PaymentCost.
 * @spip InputDictionaryEntry <code>Threshold</code> (Money) - Threshold of the new PaymentCost.
 * @spip InputDictionaryEntry <code>MinOrderValue</code> (Money) - MinOrderAmount of the new PaymentCost.
 * @spip InputDictionaryEntry <code>MaxOrderValue</code> (Money) - MaxOrderAmount of the new PaymentCost.
 * 
 * @spip OutputDictionaryEntry <code>NewPaymentMethodCalculationModelCurrencyErrorCode</code> - This error code is set when
 *                            new payment cost object wants to duplicate a different already existings. Else empty.
 * @spip OutputDictionaryEntry <code>PaymentCost</code> (PaymentCost) - PaymentCosts created by the pipelet.
 */
public class CreatePaymentCost extends Pipelet
{

    /**
     * Matched against the currency mnemonic of existing costs, e.g. "EUR"; String.equals is exact
     * and case-sensitive, so "eur" does not match.
     */
    public static final String DN_CURRENCY = "Currency";
    public static final String DN_PAYMENT_COST = "PaymentCost";
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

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

        PaymentConfiguration paymentConfiguration = (PaymentConfiguration)dict.get(DN_PAYMENT_CONFIGURATION);
        if(null == paymentConfiguration)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION + "' not available in pipeline dictionary.");
        }

        String currency = (String)dict.get(DN_CURRENCY);
        if(null == currency)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CURRENCY + "' not available in pipeline dictionary.");
        }

        // Amount is mandatory. Threshold, MinOrderValue and MaxOrderValue are optional and stay
        // unset when absent.
        Money amount = (Money)dict.get("Amount");
        if(null == amount)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter 'Amount' not available in pipeline dictionary.");
        }

        Money threshold = (Money)dict.get("Threshold");
        Money minOrderValue = (Money)dict.get("MinOrderValue");
        Money maxOrderValue = (Money)dict.get("MaxOrderValue");

        PaymentCostPOFactory factory = (PaymentCostPOFactory)NamingMgr.getInstance().lookupFactory(PaymentCostPO.class);

        // Check if a PaymentCost is already defined for the target currency.
        Iterator<PaymentCost> costs = paymentConfiguration.getPaymentCosts();
        // A configuration holds at most one cost per currency; this scan has to run before
        // factory.create, so a duplicate is rejected before any cost is created.
        while(costs.hasNext())
        {
            PaymentCost pc = costs.next();
            if(pc.getPaymentCost().getCurrencyMnemonic().equals(currency))
            {
                // A PaymentCost must not exist!
                dict.put("NewPaymentMethodCalculationModelCurrencyErrorCode", "DuplicateCurrency");
                // Return key 2: no cost is created, PaymentCost is not set, and the error code is
                // "DuplicateCurrency".
                return 2;
            }
        }

        // Plug the new PaymentCost to the PaymentConfigurations, dispensed by the factory.
        PaymentCost cost = factory.create(paymentConfiguration.getDomain(), (PaymentConfigurationPO)paymentConfiguration);
        cost.setPaymentCost(amount);

        // Set optional PaymentCost values.
        if(null != threshold)
        {
            cost.setThreshold(threshold);
        }
        if(null != minOrderValue)
        {
            cost.setMinOrderAmount(minOrderValue);
        }
        if(null != maxOrderValue)
        {
            cost.setMaxOrderAmount(maxOrderValue);
        }

        // Return the newly created PaymentCost.
        dict.put(DN_PAYMENT_COST, cost);

        // Return key 1: the new cost is in PaymentCost and the error code entry is not written.
        return 1;
    }

}
