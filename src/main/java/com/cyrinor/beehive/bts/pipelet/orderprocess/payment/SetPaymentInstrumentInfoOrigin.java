package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This Pipelet sets the origin UUID of the PaymentInstrumentInfo object.
 *
 *
 * @pipelet SetPaymentInstrumentInfoOrigin
 * @pipelet.input PaymentInstrumentInfo The PaymentInstrumentInfo Object
 * @pipelet.input OriginUUID The UUID of origin
 */
@Deprecated
public class SetPaymentInstrumentInfoOrigin extends Pipelet {

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {

        // Both inputs are read with getRequired, and no null check follows.
        PaymentInstrumentInfo pii = (PaymentInstrumentInfo) dict.getRequired("PaymentInstrumentInfo");
        String originUUID = (String) dict.getRequired("OriginUUID");

        pii.setOriginUUID(originUUID);

        // 1 is the PIPELET_NEXT code.
        return 1;
    }
}
