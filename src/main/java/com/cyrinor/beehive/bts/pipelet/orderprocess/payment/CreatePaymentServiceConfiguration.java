/*
 * Creates a payment service configuration for a payment service ID and a configuration ID within a
 * domain. It places the created configuration in the pipeline dictionary under
 * PaymentServiceConfiguration for later pipeline steps. All three inputs are read with
 * getRequired, and the factory is looked up through the naming manager on each call.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * DJE Pipelet which creates a new payment service configuration.
 */
public class CreatePaymentServiceConfiguration extends Pipelet
{


    /**
     * Expect : the payment service ID.
     */
    public static final String DN_PAYMENT_SERVICE_ID = "PaymentServiceID";
    
    /**
     * Expect : a payment configuration ID.
     */
    public static final String DN_ID = "ID";

    /**
     * Returned : a payment service configuration (e.g. a voucher service configuration).
     */
    public static final String DN_PAYMENT_SERVICE_CONFIGURATION = "PaymentServiceConfiguration";

    /**
     * Expected : domain - mandatory.
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * @see PipeletExecution#execute(PipelineDictionary dict)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String id = (String)dict.getRequired(DN_ID);

        String paymentServiceID = (String)dict.getRequired(DN_PAYMENT_SERVICE_ID);
        Domain domain = (Domain)dict.getRequired(DN_DOMAIN);
        PaymentServiceConfigurationPOFactory factory = (PaymentServiceConfigurationPOFactory)NamingMgr.getInstance()
                        .lookupFactory(PaymentServiceConfigurationPO.class);
        // The factory takes the payment service ID before the configuration ID, the reverse of the
        // order they are read in above. Swapping the two arguments would store the configuration
        // under the wrong identifiers.
        PaymentServiceConfigurationPO paymentServiceConfiguration = factory.create(domain, paymentServiceID, id);
        dict.put(DN_PAYMENT_SERVICE_CONFIGURATION, paymentServiceConfiguration);
        // 1 is the only return value, so the pipeline always continues along its single success
        // edge.
        return 1;
    }
}
