/*
 * Reads a payment instrument info UUID, throws if it is missing, builds a primary key from it and
 * asks the instrument info factory for the object. A found object is stored under
 * "PaymentInstrumentInfo" with the next exit. A miss takes the error exit and writes nothing to
 * the dictionary.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Looks up a payment instrument info by its UUID.
 */
@Deprecated
public class GetPaymentInstrumentInfoByUUID extends Pipelet
{
    /** Required: UUID of the desired payment instrument info */
    public static final String DN_PAYMENT_INSTRUMENT_INFO_UUID = "PaymentInstrumentInfoUUID";
    /** Optional: The desired payment instrument info */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    @Override
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException
    {
        // Only a null UUID is rejected; an empty string still reaches the key constructor and
        // simply finds nothing or whatever the factory maps it to.
        String infoUUID = (String) dict.get(DN_PAYMENT_INSTRUMENT_INFO_UUID);
        if (null == infoUUID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_INSTRUMENT_INFO_UUID
                  + "' not available in pipeline dictionary.");
        }

        PaymentInstrumentInfoPOFactory infoFactory = (PaymentInstrumentInfoPOFactory)
                NamingMgr.getInstance().lookupFactory(PaymentInstrumentInfoPO.class);
        // The UUID is wrapped in a PaymentInstrumentInfoPOKey because the factory looks objects up
        // by primary key, not by raw string.
        PaymentInstrumentInfo paymentInstrumentInfo = infoFactory.getObjectByPrimaryKey(
            new PaymentInstrumentInfoPOKey(infoUUID));
        // The null test turns a missing object into the error exit, where
        // GetPaymentConfigurationByUUID would instead store the result unchecked.
        if (paymentInstrumentInfo == null)
        {
            // not found: take the error exit
            return PIPELET_ERROR;
        }
        dict.put(DN_PAYMENT_INSTRUMENT_INFO, paymentInstrumentInfo);
        return PIPELET_NEXT;
    }
}
