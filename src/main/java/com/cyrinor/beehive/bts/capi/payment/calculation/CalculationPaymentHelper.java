/*
 * Compares and caps Money values for the surcharge rule. getMinimumMoney picks the cap from a
 * tender balance and an optional amount for payment, and evaluateNotCoveredCosts moves any excess
 * over that cap from one instrument's base amount to an open-tender instrument's base amount in
 * the shared UUID-keyed map.
 */
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.math.BigDecimal;
import java.util.Map;

public class CalculationPaymentHelper
{
    private final MoneyCalculator mc = MoneyCalculator.createLowPrecisionCalculator();

    /**
     * Provides the lowest money from two values.
     *
     * @param a the first money
     * @param b the second money
     * @return the minimum value
     */
    public Money getMinimumMoney(Money a, Money b)
    {
        try
        {
            // An unavailable b yields a, and on a tie b is returned. Example: a 80 and b 100 give
            // 80.
            return b.isAvailable() && !mc.isLessThan(a, b) ? b : a;
        }
        catch (CurrencyException ex)
        {
            throw new RuntimeException("CurrencyException while calculating the minValue!", ex);
        }
    }

    /**
     * Requires entries for both UUIDs and a non-null openPII whenever the sum exceeds minValue;
     * the amount moved leaves the map's total unchanged.
     */
    public void evaluateNotCoveredCosts(PaymentInstrumentInfo openPII, Map<String, Money> baseAmount, String piiUUID, Money minValue, String currency, BigDecimal sumPaymentValueAndCost)
    {
        if (sumPaymentValueAndCost.compareTo(minValue.getValue()) == 1)
        {
            BigDecimal notCoveredAmountValue = sumPaymentValueAndCost.subtract(minValue.getValue());
            baseAmount.put(piiUUID, new Money(currency, baseAmount.get(piiUUID).getValue().subtract(notCoveredAmountValue)));

            String otPiiUUID = openPII.getUUID();
            baseAmount.put(otPiiUUID, new Money(currency, baseAmount.get(otPiiUUID).getValue().add(notCoveredAmountValue)));
        }
    }
}
