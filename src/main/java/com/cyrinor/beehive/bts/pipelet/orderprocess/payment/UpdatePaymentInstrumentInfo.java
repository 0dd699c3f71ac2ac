package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.HashMap;
import java.util.Map;

/**
 * Pipelet to update a payment instrument info with its payment service.<br>
 * <br>
 */
@Deprecated
public class UpdatePaymentInstrumentInfo extends Pipelet
{
    /**
     * IO dictionary name for the {@link PaymentInstrumentInfo}
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    /**
     * Input dictionary name for the piidata.<br>
     * The piidata is a <code>java.util.Map&lt;String,String&gt;</code> of keys and values.<br>
     * This can be an empty hashmap if the payment service implementation does not use any piidata.
     */
    public static final String DN_PIIDATA = "PIIData";

    /**
     * Hands the info and its PII data to the payment service the info belongs to. The service's
     * boolean result picks the exit.
     */
    @Override
    @SuppressWarnings("unchecked")
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        Map<String, String> pIIData = (Map<String, String>)dict.get(DN_PIIDATA);
        // create empty hash map if no piidata is given
        if (null == pIIData)
        {
            // A missing map becomes an empty one, so the service is never given null PII data.
            pIIData = new HashMap<String, String>();
        }
        // get input parameters
        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo)dict.get(DN_PAYMENT_INSTRUMENT_INFO);
        if (null == paymentInstrumentInfo)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_INSTRUMENT_INFO
                            + "' not available in pipeline dictionary.");
        }

        boolean r = paymentInstrumentInfo.getPaymentService().updatePaymentInstrument(paymentInstrumentInfo, pIIData);

        // A false result exits through PIPELET_ERROR, and nothing is written to the dictionary.
        if (!r)
        {
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;
    }
}
