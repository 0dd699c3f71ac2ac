package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Creates a payment configuration with the given ID in Domain, bound to
 * PaymentServiceConfiguration. It also stores the optional ServiceConfigurationID as the reference
 * to a managed service configuration.
 */
public class CreatePaymentConfiguration extends Pipelet
{
    /**
     * Expect : Domain.
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Expect a ID as string.
     */
    public static final String DN_ID = "ID";

    /**
     * Returned : a new payment configuration.
     */
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

    /**
     * Expect : a payment service configuration (e.g. a voucher service configuration).
     */
    public static final String DN_PAYMENT_SERVICE_CONFIGURATION = "PaymentServiceConfiguration";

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
        PaymentServiceConfiguration paymentServiceConfiguration = (PaymentServiceConfiguration)dict
                        .getRequired(DN_PAYMENT_SERVICE_CONFIGURATION);

        String id = (String)dict.getRequired(DN_ID);
        Domain domain = (Domain)dict.getRequired(DN_DOMAIN);

        // Read by a literal key, not a DN_ constant; when absent, null is passed on to
        // setManagedServiceConfigUUID unchanged.
        String managedServiceConfigID = (String)dict.getOptional("ServiceConfigurationID");

        PaymentConfigurationPOFactory factory = (PaymentConfigurationPOFactory)NamingMgr.getInstance()
                        .lookupFactory(PaymentConfigurationPO.class);

        // The cast requires the input to be a PaymentServiceConfigurationPO; any other
        // implementation throws ClassCastException here.
        PaymentConfigurationPO paymentConfiguration = factory.create(domain, id,
                        (PaymentServiceConfigurationPO)paymentServiceConfiguration);

        // Configure reference to managed service configuration.
        paymentConfiguration.setManagedServiceConfigUUID(managedServiceConfigID);

        dict.put(DN_PAYMENT_CONFIGURATION, paymentConfiguration);

        return 1;
    }
}
