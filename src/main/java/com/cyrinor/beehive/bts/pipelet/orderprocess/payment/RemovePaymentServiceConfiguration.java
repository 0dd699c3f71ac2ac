/*
 * Deletes the payment service configuration found in the pipeline dictionary by casting it to
 * PaymentServiceConfigurationPO and calling its remove method. A missing input throws
 * PipeletExecutionException. The cast means the object must be that persistent implementation, or
 * a ClassCastException is raised.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceConfigurationPO;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Removes the given {@link PaymentServiceConfiguration} object.
 *
 *
 * @pipelet RemovePaymentServiceConfiguration
 *
 * @pipelet.input PaymentServiceConfiguration PaymentServiceConfiguration that should be removed
 *
 */
public class RemovePaymentServiceConfiguration extends Pipelet {

    // input parameters
    public static final String DN_PAYMENT_SERVICE_CONFIGURATION = "PaymentServiceConfiguration";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        PaymentServiceConfiguration paymentServiceConfiguration = (PaymentServiceConfiguration) dict.get(DN_PAYMENT_SERVICE_CONFIGURATION);
        if (null == paymentServiceConfiguration) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_SERVICE_CONFIGURATION + "' not available in pipeline dictionary.");
        }
        ((PaymentServiceConfigurationPO)paymentServiceConfiguration).remove();

        // Reached only after remove has returned without an exception.
        return PIPELET_NEXT;
    }
}
