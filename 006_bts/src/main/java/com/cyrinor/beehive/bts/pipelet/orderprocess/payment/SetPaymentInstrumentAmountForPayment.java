package com.cyrinor.beehive.bts.pipelet.orderprocess.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.math.BigDecimal;

/**
 * Sets the amount for the payment of order to be used with an open tender payment instrument.
 * For payment instruments that are not open tender, a fixed amount is set instead.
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
        // For instruments that are not open tender, the input amount is ignored and replaced by a
        // fixed 10.0 in the tender balance's currency. A EUR balance gives 10.0 EUR.
        if (!paymentInstrumentInfo.getPaymentService().getCapabilities().isOpenTender()) {
            amountForPayment = new Money(paymentInstrumentInfo.getTenderBalance().getCurrencyMnemonic(), BigDecimal.valueOf(10.0d));
        }

        paymentInstrumentInfo.setAmountForPayment(amountForPayment);

        return PIPELET_NEXT;
    }

}
