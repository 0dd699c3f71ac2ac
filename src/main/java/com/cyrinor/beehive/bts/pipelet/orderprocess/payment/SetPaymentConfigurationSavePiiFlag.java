package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Sets the SavePii flag for a {@link PaymentConfiguration}
 *
 *
 * @pipelet SetPaymentConfigurationSavePiiFlag
 * @pipelet.input PaymentConfiguration {@link PaymentConfiguration} to be set/unset
 * @pipelet.input PiiSaveAllowed <code>String</code> Is "true" if the storing is allowed and "false" if its disabled
 */
public class SetPaymentConfigurationSavePiiFlag extends Pipelet {

    // input parameters
    public static final String DN_PAYMENT_CONFIGURATION    = "PaymentConfiguration";
    public static final String DN_PII_SAVE_ALLOWED         = "PiiSaveAllowed";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        String piiSaveAllowed = (String)dict.get(DN_PII_SAVE_ALLOWED);
        // Anything but a case-insensitive "true", including a missing value, disables saving, so
        // an absent parameter clears the flag.
        boolean piiSave = null != piiSaveAllowed && "true".equalsIgnoreCase(piiSaveAllowed);

        // The flag is parsed before this check, but nothing is written unless the configuration
        // exists. The cast requires a PaymentConfigurationPO.
        PaymentConfiguration paymentConfiguration = (PaymentConfiguration) dict.get(DN_PAYMENT_CONFIGURATION);
        if (null == paymentConfiguration) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION + "' not available in pipeline dictionary.");
        }
        ( (PaymentConfigurationPO)paymentConfiguration).setPiiSaveAllowed(piiSave);

        return PIPELET_NEXT;
    }
}
