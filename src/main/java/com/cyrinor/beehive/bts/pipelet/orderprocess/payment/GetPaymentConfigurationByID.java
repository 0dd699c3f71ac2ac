/*
 * Reads a domain and an ID from the pipeline dictionary, throws if either is missing, and asks the
 * payment configuration factory for the configuration with that ID in that domain. A match is
 * stored under "PaymentConfiguration" and the pipelet continues on the next exit. No match takes
 * the error exit without writing the output key, so a value stored earlier under that key is left
 * in place.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Looks up a payment configuration by its ID within a domain.
 */
@Deprecated
public class GetPaymentConfigurationByID extends Pipelet
{
    /** Required: Identifier of the desired payment configuration */
    public static final String DN_ID = "ID";
    /** Required: Domain of the desired payment configuration */
    public static final String DN_DOMAIN = "Domain";
    /** Optional: The desired payment configuration */
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        // The domain is checked before the ID, so when both are absent the exception names
        // "Domain".
        Domain domain = (Domain) dict.get(DN_DOMAIN);

        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN
                  + "' not available in pipeline dictionary.");
        }

        String id = (String) dict.get(DN_ID);

        if (null == id)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_ID
                  + "' not available in pipeline dictionary.");
        }

        // The factory is looked up through NamingMgr on every call rather than held in a field.
        PaymentConfigurationPOFactory factory = (PaymentConfigurationPOFactory)
                NamingMgr.getInstance().lookupFactory(PaymentConfigurationPO.class);
        PaymentConfiguration paymentConfiguration = factory.getConfigForIDAndDomain(id, domain);
        // A null result means no configuration with this ID exists in the given domain, and it is
        // reported through the exit rather than an exception.
        if (paymentConfiguration == null)
        {
            // not found: take the error exit
            return PIPELET_ERROR;
        }
        dict.put(DN_PAYMENT_CONFIGURATION, paymentConfiguration);
        return PIPELET_NEXT;
    }
}
