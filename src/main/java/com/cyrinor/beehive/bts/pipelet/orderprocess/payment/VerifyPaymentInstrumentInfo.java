/*
 * Asks a payment instrument's own payment service to verify it and maps the boolean answer to the
 * pipelet exits: false to PIPELET_ERROR, true to PIPELET_NEXT. Execution is bracketed by a state
 * change safety block opened in preExecute and closed in postExecute.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.StateChangeSafetyMgr;

import javax.inject.Inject;

/**
 * Verifies if the payment instrument info is valid
 */
@Deprecated
public class VerifyPaymentInstrumentInfo extends Pipelet
{
    /**
     * Injected rather than looked up; preExecute and postExecute dereference it, so it must be
     * injected before either runs.
     */
    @Inject
    StateChangeSafetyMgr stateChangeSafetyMgr;

    /**
     * DictionaryName for mandatory input parameter {@link PaymentInstrumentInfo}
     */
    public static final String DN_PAYMENT_INSTRUMENT_INFO = "PaymentInstrumentInfo";

    @Override
    public void preExecute()
    {
        stateChangeSafetyMgr.startSafeChangesBlock();
    }

    @Override
    public void postExecute()
    {
        stateChangeSafetyMgr.endSafeChangesBlock();
    }

    @Override
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // get input parameters
        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo)dict.get(DN_PAYMENT_INSTRUMENT_INFO);
        if (null == paymentInstrumentInfo)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PAYMENT_INSTRUMENT_INFO
                            + "' not available in pipeline dictionary.");
        }
        
        // The service is taken from the instrument itself, not from the dictionary, so no separate
        // service input is needed.
        boolean result = paymentInstrumentInfo.getPaymentService().verifyPaymentInstrument(paymentInstrumentInfo);
        
        if (!result)
        {
            return PIPELET_ERROR;
        }
        
        return PIPELET_NEXT;
    }

}
