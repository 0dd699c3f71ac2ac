package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationPO;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Delete payment configuration from the system.
 *
 */
public class RemovePaymentConfiguration extends Pipelet
{
    /** Dictionary name */
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

    /**
     * This method is the entry point for the pipelet execution.
     *
     * @param dict a dictionary with a mandatory input paramter
     * PaymentConfiguration which holds the payment configuration to remove
     * @return int value indicating the pipelet status with following PIPELET_EXIT_STATUS exit codes
     * 1 (NEXT) - configuration was removed successfully
     * @exception PipeletExecutionException if the payment configuration is not found in pipeline dictionary
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get dictionary parameters

        PaymentConfiguration paymentConfiguration = (PaymentConfiguration) dict.get(DN_PAYMENT_CONFIGURATION);
        // The configuration is removed through PaymentConfigurationPO, so any other implementation
        // fails the cast with a ClassCastException.
        if (null == paymentConfiguration)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'PaymentConfiguration' not available in pipeline dictionary.");
        }

        ((PaymentConfigurationPO)paymentConfiguration).remove();
        // There is no error exit; every call that passes the null check returns next.
        return PIPELET_NEXT;
    }

}
