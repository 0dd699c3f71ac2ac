/*
 * Reads a payment configuration UUID, throws if it is missing, and stores under
 * "PaymentConfiguration" whatever the factory returns for a primary key built from that UUID.
 * Unlike the ID-based lookup, every call that gets past the input check takes the next exit.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Looks up a payment configuration by its UUID.
 */
@Deprecated
public class GetPaymentConfigurationByUUID extends Pipelet
{
    /** Required: UUID of the desired payment configuration */
    public static final String DN_PAYMENT_CONFIGURATION_UUID =  "PaymentConfigurationUUID";
    /** Optional: The desired payment configuration */
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";


    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        // Only null is rejected; an empty string passes through into the primary key.
        String paymentConfigurationUUID = (String) dict.get(DN_PAYMENT_CONFIGURATION_UUID);

        if (null == paymentConfigurationUUID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION_UUID
                  + "' not available in pipeline dictionary.");
        }

        PaymentConfigurationPOFactory factory = (PaymentConfigurationPOFactory)
                NamingMgr.getInstance().lookupFactory(PaymentConfigurationPO.class);
        
        // The lookup result is put without a null check, so whether the UUID matched is not shown
        // by the exit and a later step has to test the stored value itself.
        dict.put(DN_PAYMENT_CONFIGURATION, factory.getObjectByPrimaryKey(
            new PaymentConfigurationPOKey(paymentConfigurationUUID)));
        return PIPELET_NEXT;
    }
}
