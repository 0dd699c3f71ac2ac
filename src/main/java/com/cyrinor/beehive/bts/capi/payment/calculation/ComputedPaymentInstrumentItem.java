package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

/**
 * This interface is needed for creating a group with a selector. This way, in the calculation with spreadsheet,
 * payment instrument selectors can be type-safe.
 * 
 */
public interface ComputedPaymentInstrumentItem extends ComputedItem
{
    /**
     * @return the {@code PaymentInstrumentInfo} object containing this information
     */
    public PaymentInstrumentInfo getPaymentInstrumentInfo();
}
