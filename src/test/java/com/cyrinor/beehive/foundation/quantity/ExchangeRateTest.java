/*
 * Checks ExchangeRate conversion by FACTOR, which multiplies, and by DIVISOR, which divides. It
 * also checks reversal, the text form source-target(operation value) with nested steps for
 * INTERMEDIATE chains, and that malformed text yields the shared NOT_AVAILABLE rate.
 */
package com.cyrinor.beehive.foundation.quantity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class ExchangeRateTest
{
    @Test
    void factorAndDivisorConvertAndReverse() throws Exception
    {
        ExchangeRate rate = new ExchangeRate("USD", "EUR", ExchangeRate.FACTOR, new BigDecimal("1.66"));
        // 10.00 × 1.66 = 16.6000, which equals Money 16.6 because Money equality ignores scale.
        Money eur = rate.convert(new Money("USD", new BigDecimal("10.00")));
        assertEquals(new Money("EUR", new BigDecimal("16.6")), eur);
        ExchangeRate back = rate.reverse();
        // Reversing swaps the currencies and turns the factor into a divisor of the same value.
        assertEquals("EUR-USD(/1.66)", back.writeToString());
        // 16.6 / 1.66 = 10, back to the original amount.
        assertEquals(new Money("USD", new BigDecimal("10")), back.convert(eur));

        ExchangeRate divisor = new ExchangeRate("USD", "EUR", ExchangeRate.DIVISOR, new BigDecimal("0.4"));
        // 10.00 / 0.4 = 25.00; BigDecimal.equals compares scale, so the result must keep scale
        // two.
        assertEquals(new BigDecimal("25.00"), divisor.convert(new Money("USD", new BigDecimal("10.00"))).getValue());
    }

    @Test
    void intermediateChainRoundTripsThroughItsStringForm() throws Exception
    {
        String text = "USD-GBP(USD-EUR(*0.9),EUR-GBP(*0.85))";
        ExchangeRate chain = ExchangeRate.readFromString(text);
        assertEquals(ExchangeRate.INTERMEDIATE, chain.getCalculationMode());
        assertEquals(text, chain.writeToString());
        assertEquals(chain, ExchangeRate.readFromString(chain.writeToString()));

        Money gbp = chain.convert(new Money("USD", new BigDecimal("100")));
        // Steps apply in order: 100 × 0.9 = 90, then 90 × 0.85 = 76.5.
        assertEquals(new Money("GBP", new BigDecimal("76.5")), gbp);
        ExchangeRate reversed = chain.reverse();
        // The reversed chain runs its steps in the opposite order, and each step is itself
        // reversed.
        assertEquals("GBP-USD(GBP-EUR(/0.85),EUR-USD(/0.9))", reversed.writeToString());
        // compareTo ignores the scale left by the two divisions and checks only the numeric value
        // 100.
        assertEquals(0, new BigDecimal("100").compareTo(reversed.convert(gbp).getValue()));
    }

    @Test
    void malformedTextAndWrongSourceCurrency() throws Exception
    {
        assertSame(ExchangeRate.NOT_AVAILABLE, ExchangeRate.readFromString("USD-EUR(*x)"));
        assertSame(ExchangeRate.NOT_AVAILABLE, ExchangeRate.readFromString("USD-EUR"));
        // One unreadable step makes the whole chain unavailable.
        assertSame(ExchangeRate.NOT_AVAILABLE, ExchangeRate.readFromString("USD-GBP(USD-EUR(*0.9),junk)"));
        // Empty parentheses are read as a factor of one.
        assertEquals(0, BigDecimal.ONE.compareTo(ExchangeRate.readFromString("USD-EUR()").getConversionFactor()));
        assertFalse(ExchangeRate.NOT_AVAILABLE.isAvailable());
        ExchangeRate rate = ExchangeRate.readFromString("USD-EUR(*2)");
        // Money in a currency other than the rate's source currency is rejected.
        assertThrows(CurrencyException.class, () -> rate.convert(new Money("EUR", BigDecimal.ONE)));
        assertThrows(CurrencyException.class, () -> ExchangeRate.NOT_AVAILABLE.convert(new Money("USD", BigDecimal.ONE)));
    }
}
