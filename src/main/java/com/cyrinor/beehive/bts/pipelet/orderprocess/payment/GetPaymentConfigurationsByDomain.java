/*
 * Stores the payment configurations of the given domain, exactly as the PaymentServiceMgr returns
 * them, under "PaymentConfigurations" and always continues on the next exit.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Provides the payment configurations of a domain.
 */
@Deprecated
public class GetPaymentConfigurationsByDomain extends Pipelet
{
    /** Required: Domain of the payment configurations */
    public static final String DN_DOMAIN = "Domain";
    /** Optional: The payment configurations of the domain */
    public static final String DN_PAYMENT_CONFIGURATIONS = "PaymentConfigurations";


    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        // Uses getRequired instead of get followed by an explicit null check and message.
        Domain domain = (Domain) dict.getRequired(DN_DOMAIN);
        PaymentServiceMgr paymentServiceMgr = NamingMgr.getManager(PaymentServiceMgr.class);

        // The same manager method yields an Iterator in MovePaymentConfigurationPositions, so the
        // stored value can be walked only once by whichever later step reads it.
        dict.put(DN_PAYMENT_CONFIGURATIONS, paymentServiceMgr.getPaymentConfigurations(domain));

        return PIPELET_NEXT;
    }
}
