package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;

/**
 * Sets the amount for the payment of order to be used with an open tender payment instrument.
 * For payment instruments that are not open tender, the tender balance is set instead.
 *
 *
 * @pipelet SetPaymentInstrumentAmountForPayment
 * @pipelet.input PaymentInstrumentInfo {@link PaymentInstrumentInfo}
 * @pipelet.input AmountForPayment {@link Money}
 */
@Deprecated
public class SetPaymentInstrumentAmountForPayment extends Pipelet {

    public static final String DN_PAYMENT_INSTRUMENT_INFO    = "PaymentInstrumentInfo";
    public static final String DN_AMOUNT_FOR_PAYMENT         = "AmountForPayment";

    @Override
    public int execute(PipelineDictionary dict) {

        // get optional input parameter
        Money amountForPayment = (Money) dict.getOptional(DN_AMOUNT_FOR_PAYMENT);

        // get required input parameter and calculate the amount for payment for non-open tender payment instrument info
        PaymentInstrumentInfo paymentInstrumentInfo = (PaymentInstrumentInfo) dict.getRequired(DN_PAYMENT_INSTRUMENT_INFO);
        // For instruments that are not open tender, the input amount is ignored and replaced by
        // the instrument's tender balance.
        if (!paymentInstrumentInfo.getPaymentService().getCapabilities().isOpenTender()) {
            amountForPayment = paymentInstrumentInfo.getTenderBalance();
        }

        paymentInstrumentInfo.setAmountForPayment(amountForPayment);

        return PIPELET_NEXT;
    }

}
