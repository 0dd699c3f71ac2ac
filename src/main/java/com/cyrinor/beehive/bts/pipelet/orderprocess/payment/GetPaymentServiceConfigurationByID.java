package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPOFactory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Looks up a payment service configuration by its ID within a domain.
 */
public class GetPaymentServiceConfigurationByID extends Pipelet
{
    /** Required: Identifier of the desired payment service configuration */
    public static final String DN_ID = "ID";

    /** Required: Domain of the desired payment service configuration */
    public static final String DN_DOMAIN = "Domain";

    /** Optional: The desired payment service configuration */
    public static final String DN_PAYMENT_SERVICE_CONFIGURATION = "PaymentServiceConfiguration";

    /**
     * No PipeletExecutionException is declared. Missing inputs are left to getRequired, and an
     * unknown ID takes the error exit.
     */
    @Override
    public int execute(final PipelineDictionary dict)
    {
        final Domain domain = (Domain) dict.getRequired(DN_DOMAIN);
        final String id = (String) dict.getRequired(DN_ID);

        PaymentServiceConfigurationPOFactory factory = (PaymentServiceConfigurationPOFactory)
                NamingMgr.getInstance().lookupFactory(PaymentServiceConfigurationPO.class);
        // Arguments go domain first, then ID, the reverse order of getConfigForIDAndDomain in the
        // payment configuration lookup.
        PaymentServiceConfiguration paymentServiceConfiguration = factory.getByDomainAndID(domain, id);
        if (paymentServiceConfiguration == null)
        {
            // not found: take the error exit
            return PIPELET_ERROR;
        }
        // Written only on success, so the error exit leaves the output key as this pipelet found
        // it.
        dict.put(DN_PAYMENT_SERVICE_CONFIGURATION, paymentServiceConfiguration);
        return PIPELET_NEXT;
    }
}
