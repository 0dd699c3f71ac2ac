package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PIIDataVerificationResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Map;

/**
 * Pipelet to verify one payment piidata with the specified payment service.<br>
 * <br>
 */
@Deprecated
public class VerifyPaymentCheckoutData extends Pipelet
{
    /**
     * DictionaryName for the {@link PaymentService}. Input parameter. Mandatory.
     */
    public static final String DN_PAYMENT_SERVICE = "PaymentService";

    /**
     * Input dictionary name for the piidata.<br>
     * The piidata is a <code>java.util.Map&lt;String,String&gt;</code> of keys and values.<br>
     * This can be an empty hashmap if the payment service implementation does not use any piidata.<br>
     * 
     */
    public static final String DN_PIIDATA = "PIIData";

    /**
     * IO dictionary name for the {@link PaymentInstrumentInfo}
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    /**
     * IO dictionary name for the result of the verification.<br>
     */
    public static final String DN_VERIFICATION_RESULT = "VerificationResult";

    /**
     * Standard Pipelet method execution
     * 
     */
    @Override
    @SuppressWarnings("unchecked")
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // get input parameters
        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo)dict.get(DN_PAYMENT_INSTRUMENT_INFO);
        if (null == paymentInstrumentInfo)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_INSTRUMENT_INFO
                            + "' not available in pipeline dictionary.");
        }

        Map<String, String> pIIData = (Map<String, String>)dict.get(DN_PIIDATA);
        // Unlike the instrument-data variant, missing PII data is an error here instead of
        // becoming an empty map. Pass an empty map when the service uses none.
        if (null == pIIData)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PIIDATA
                            + "' not available in pipeline dictionary.");
        }

        // The service comes from the dictionary, not from the instrument info, and nothing checks
        // that the two belong together.
        PaymentService paymentService = (PaymentService)dict.get(DN_PAYMENT_SERVICE);
        if (null == paymentService)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_SERVICE
                            + "' not available in pipeline dictionary.");
        }

        // execute the verification of the piidata
        PIIDataVerificationResult r = paymentService.verifyPaymentCheckoutData(paymentInstrumentInfo, pIIData);

        // Stored before the validity check so that the error exit also carries the result for
        // later steps to inspect.
        dict.put(DN_VERIFICATION_RESULT, r);

        // Only isValid decides the exit. An invalid result leads to PIPELET_ERROR.
        if (!r.isValid())
        {
            return PIPELET_ERROR;
        }
        return PIPELET_NEXT;
    }
}
