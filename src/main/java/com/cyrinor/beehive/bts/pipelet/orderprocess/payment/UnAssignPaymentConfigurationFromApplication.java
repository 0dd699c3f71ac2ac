/*
 * Removes the persistent assignment linking a payment configuration to an application, both
 * mandatory dictionary inputs. The removal runs only when both objects report the same domain ID;
 * otherwise nothing is changed. Both paths exit through PIPELET_NEXT, so the caller cannot tell
 * from the result whether a removal was attempted.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationApplicationAssignmentPOKey;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet removes an assignment between an application and
 * payment configuration
 */
public class UnAssignPaymentConfigurationFromApplication extends Pipelet
{
    /**
     * DictionaryName for mandatory input parameter payment configuration
     */
    public static final String DN_PAYMENT_CONFIGURATION = "PaymentConfiguration";

    /**
     * DictionaryName for mandatory input parameter application
     */
    public static final String DN_APPLICATION = "Application";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {

        // get input parameters
        Application application = (Application)dict.get(DN_APPLICATION);
        // Application is checked first, so with both inputs missing the exception names
        // Application.
        if (null == application)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_APPLICATION
                            + "' not available in pipeline dictionary.");
        }
        PaymentConfiguration paymentConfiguration =
                        (PaymentConfiguration)dict.get(DN_PAYMENT_CONFIGURATION);
        if (null == paymentConfiguration)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_CONFIGURATION
                            + "' not available in pipeline dictionary.");
        }
        //the assignment is only removed if the payment configuration and the application
        //are in the same domain
        if (paymentConfiguration.getDomainID().equals(application.getDomainID()))
        {
            PaymentConfigurationApplicationAssignmentPOFactory f = (PaymentConfigurationApplicationAssignmentPOFactory)NamingMgr
                            .getInstance()
                            .lookupFactory(PaymentConfigurationApplicationAssignmentPO.class);
            // The key is the configuration UUID, the application UUID and the application's domain
            // ID, which the check above makes equal to the configuration's domain ID.
            PaymentConfigurationApplicationAssignmentPOKey key = new PaymentConfigurationApplicationAssignmentPOKey(paymentConfiguration.getUUID(), application.getUUID(), application.getDomainID());
            // Removal goes through the factory by key rather than by loading an assignment object
            // and removing it.
            f.remove(key);
        }
        // Reached both after a removal and after a domain mismatch, with no dictionary output
        // either way.
        return PIPELET_NEXT;
    }

}
