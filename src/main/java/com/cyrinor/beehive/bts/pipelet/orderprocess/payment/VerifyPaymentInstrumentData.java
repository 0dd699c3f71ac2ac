package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PIIDataVerificationResult;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * Pipelet to verify one payment piidata with the specified payment service.<br>
 * <br>
 */
@Deprecated
public class VerifyPaymentInstrumentData extends Pipelet
{
    /**
     * DictionaryName for the {@link PaymentService}. Input parameter. Mandatory.
     */
    public static final String DN_PAYMENT_SERVICE = "PaymentService";

    /**
     * IO dictionary name for the {@link PaymentInstrumentInfo}
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    /**
     * Input dictionary name for the piidata.<br>
     * The piidata is a <code>java.util.Map&lt;String,String&gt;</code> of keys and values.<br>
     * This can be an empty hashmap if the payment service implementation does not use any piidata.<br>
     * 
     */
    public static final String DN_PIIDATA = "PIIData";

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
        Map<String, String> pIIData = (Map<String, String>)dict.get(DN_PIIDATA);
        // create empty hash map if no piidata is given
        if (null == pIIData)
        {
            // A missing map becomes an empty one, as documented for services that use no PII data.
            pIIData = new HashMap<String, String>();
        }

        // Not checked. The info is passed to the service as it is, null included, and the service
        // decides how to treat a missing one.
        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo)dict.get(DN_PAYMENT_INSTRUMENT_INFO);

        // The service is the only mandatory input of this pipelet.
        PaymentService paymentService = (PaymentService)dict.get(DN_PAYMENT_SERVICE);
        if (null == paymentService)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_SERVICE
                            + "' not available in pipeline dictionary.");
        }

        // execute the verification of the piidata
        PIIDataVerificationResult r = paymentService.verifyPaymentInstrumentData(paymentInstrumentInfo, pIIData);

        // Put before the validity check so both exits carry the result.
        dict.put(DN_VERIFICATION_RESULT, r);

        if (!r.isValid())
        {
            return PIPELET_ERROR;
        }
        return PIPELET_NEXT;
    }
}
