/*
 * Deletes the payment instrument record held in the pipeline dictionary. The instrument's own
 * payment service is called first through beforeRemovePaymentInstrumentInfo, and only then is the
 * persistent object removed through the factory that the naming manager looks up. A missing input
 * throws PipeletExecutionException before any of this happens.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPO;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOFactory;
import com.cyrinor.beehive.bts.internal.payment.PaymentInstrumentInfoPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Removes the given {@link PaymentInstrumentInfo} object.
 *
 *
 * @pipelet RemovePaymentInstrumentInfo
 * @pipelet.input PaymentInstrumentInfo PaymentInstrumentInfo that should be removed
 *
 */
@Deprecated
public class RemovePaymentInstrumentInfo extends Pipelet {

    // input parameters
    public static final String DN_PAYMENT_INSTRUMENT_INFO    = "PaymentInstrumentInfo";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo) dict.get(DN_PAYMENT_INSTRUMENT_INFO);
        if (null == paymentInstrumentInfo) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_INSTRUMENT_INFO + "' not available in pipeline dictionary.");
        }

        PaymentService service = paymentInstrumentInfo.getPaymentService();
        // The hook runs while the record still exists. If it throws, the exception propagates and
        // the removal below is skipped.
        service.beforeRemovePaymentInstrumentInfo(paymentInstrumentInfo);

        PaymentInstrumentInfoPOFactory factory = (PaymentInstrumentInfoPOFactory)NamingMgr.getInstance().lookupFactory(PaymentInstrumentInfoPO.class);
        // The record is removed by a key built from the instrument's UUID, not by passing the
        // object itself.
        factory.remove(new PaymentInstrumentInfoPOKey(paymentInstrumentInfo.getUUID()));

        return PIPELET_NEXT;
    }
}
