package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPOFactory;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.common.CacheMode;

import java.util.Collection;

/**
 * Sets the given Payment Configuration to be default within its domain.
 *
 * @pipelet SetPaymentConfigurationDefaultFlag
 *
 * @pipelet.input PaymentConfiguration The {@link PaymentConfiguration}, which should be set as default
 *  (if ServiceIsDefault is false, the default flag will just be removed from the given PaymentConfiguration)
 * @pipelet.input ServiceIsDefault String containing "true" if the given PaymentConfiguration should be set as default
 */
public class SetPaymentConfigurationDefaultFlag extends Pipelet {

    public static final String DN_SERVICE_IS_DEFAULT    = "ServiceIsDefault";
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        PaymentConfiguration paymentConfiguration = (PaymentConfiguration) dict.get(DN_PAYMENT_CONFIGURATION);
        if (null == paymentConfiguration) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION + "' not available in pipeline dictionary.");
        }


        String defStr = (String) dict.get(DN_SERVICE_IS_DEFAULT);
        // Only a case-insensitive "true" means default. A missing value or any other value clears
        // the flag.
        boolean def = null != defStr && "true".equalsIgnoreCase(defStr);

        if (!def) {
            // Clearing touches only this configuration; the others keep their flags, so the domain
            // may be left with no default.
            paymentConfiguration.setDefault(false);
        } else {
            PaymentConfigurationPOFactory factory = (PaymentConfigurationPOFactory)NamingMgr.getInstance().
                    lookupFactory(PaymentConfigurationPO.class);

            // The domain's configurations are read without caching, so the loop works on freshly
            // loaded objects.
            Collection<PaymentConfigurationPO> configurations = factory.getObjectsByDomainID(paymentConfiguration.getDomain().getUUID(),
                    CacheMode.NO_CACHING);

            for (PaymentConfigurationPO po : configurations) {
                // The match uses identity (==). If the factory returns a different instance for
                // the same configuration, every configuration in the domain ends up with no
                // default.
                po.setDefault(po == paymentConfiguration);
            }
        }

        return PIPELET_NEXT;
    }

}
