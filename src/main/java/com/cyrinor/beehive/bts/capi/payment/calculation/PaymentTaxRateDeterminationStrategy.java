package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Describes an interface to handle to the processing of payment taxes.
 */
public interface PaymentTaxRateDeterminationStrategy
{
    /**
     * The method determines the taxes to be charged for a payment instrument in the cart based on the
     * context
     * 
     * @param pii
     *            The {@link PaymentInstrumentInfo} for which the taxation should be determined.
     * @param configuration
     *            Can be used as a fall back if the handler cannot provide a tax for a specific payment
     *            instrument in the cart.
     * @param context
     *            The context that allows the handler to query any information in the context to determine
     *            the taxation for this payment instrument.
     * @return the {@link BigDecimal} containing the tax rate for the payment instrument
     */
    public BigDecimal determineTaxRate(PaymentInstrumentInfo pii, PaymentConfiguration configuration,
                    CalculationRule.InputWrapper context);

    /**
     * The method can be used to define the required parameters for this handler.
     * 
     * @return A collection of any needed parameters for this handler as spreadsheet parameter specifications
     */
    public Collection<CalculationRule.ParameterSpec<? extends CellSelector<? extends ComputedItem>>> getParams();
}
