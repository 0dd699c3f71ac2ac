/*
 * Reads a required payment service configuration UUID, builds a primary key from it and asks the
 * service configuration factory for the object. A found configuration is stored under
 * "PaymentServiceConfiguration" with the next exit. A miss takes the error exit and leaves the
 * output key untouched.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Looks up a payment service configuration by its UUID.
 */
public class GetPaymentServiceConfigurationByUUID extends Pipelet
{
    /** Required: UUID of the desired payment service configuration */
    public static final String DN_PAYMENT_SERVICE_CONFIGURATION_UUID =  "PaymentServiceConfigurationUUID";
    /** Optional: The desired payment service configuration */
    public static final String DN_PAYMENT_SERVICE_CONFIGURATION = "PaymentServiceConfiguration";
    public static final String DN_PAYMENT_SERVICE = "PaymentService";


    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        // getRequired replaces the explicit null check and message used in the older lookups;
        // whether an empty string is accepted depends on that method.
        String paymentServiceConfigurationUUID =
                (String) dict.getRequired(DN_PAYMENT_SERVICE_CONFIGURATION_UUID);

        PaymentServiceConfigurationPOFactory factory = (PaymentServiceConfigurationPOFactory)
                NamingMgr.getInstance().lookupFactory(PaymentServiceConfigurationPO.class);
        // The UUID goes into a PaymentServiceConfigurationPOKey because the factory's
        // getObjectByPrimaryKey looks objects up by primary key.
        PaymentServiceConfiguration paymentServiceConfiguration = factory.getObjectByPrimaryKey(
            new PaymentServiceConfigurationPOKey(paymentServiceConfigurationUUID));
        // A null result means no configuration has this UUID, and it is signalled through the
        // error exit rather than stored.
        if (paymentServiceConfiguration == null)
        {
            // not found: take the error exit
            return PIPELET_ERROR;
        }
        dict.put(DN_PAYMENT_SERVICE_CONFIGURATION, paymentServiceConfiguration);
        return PIPELET_NEXT;
    }
}
