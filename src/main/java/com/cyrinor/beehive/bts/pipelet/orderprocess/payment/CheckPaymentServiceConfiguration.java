package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * A pipelet that allows to call the
 * {@link PaymentService#checkConfiguration()}
 * method to investigate any configuration problems
 * of a payment service.
 */
public class CheckPaymentServiceConfiguration extends Pipelet
  {

    /**
     * Input parameter: 
     */
    public final static String DN_PAYMENT_SERVICE = "PaymentService";

    /**
     * Output parameter: 
     */
    public final static String DN_CONFIGURATION_TEST = "ConfigurationTest";

 
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The service is mandatory, and a missing one aborts before any check runs.
        PaymentService paymentService = (PaymentService)dict.get(DN_PAYMENT_SERVICE);
        if(null == paymentService)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_SERVICE + "' not available in pipeline dictionary.");
        }

        //check the service and put the outcome in the pipe dict:
        dict.put(DN_CONFIGURATION_TEST, paymentService.checkConfiguration());
        
        // The result returns PIPELET_NEXT whatever the check found. The outcome is passed on only
        // through ConfigurationTest in the dictionary.
        return PIPELET_NEXT;
    }
  }
