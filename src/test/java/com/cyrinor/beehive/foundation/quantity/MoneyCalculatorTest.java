/*
 * Checks MoneyCalculator arithmetic on Money of one currency. Every result is rounded with the
 * calculator's rounding mode and rounding digit, and comparisons are made on rounded values. The
 * test also covers unavailable or null operands, which yield Money.NOT_AVAILABLE, and conversion
 * through an ExchangeRate. In these cases the low-precision calculator rounds to two decimals.
 */
package com.cyrinor.beehive.foundation.quantity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class MoneyCalculatorTest
{
    private static Money usd(String value)
    {
        return new Money("USD", new BigDecimal(value));
    }

    @Test
    void addsAndRoundsToTheCalculationPrecision() throws Exception
    {
        MoneyCalculator calc = MoneyCalculator.createLowPrecisionCalculator();
        // 1.23 + 0.005 = 1.235, which rounds up to 1.24.
        assertEquals(new BigDecimal("1.24"), calc.add(usd("1.23"), usd("0.005")).getValue());
        // 1.23 − 0.006 = 1.224, which rounds down to 1.22.
        assertEquals(new BigDecimal("1.22"), calc.subtract(usd("1.23"), usd("0.006")).getValue());
        // 10.00 / 3 = 3.333…, which rounds to 3.33.
        assertEquals(new BigDecimal("3.33"), calc.divide(usd("10.00"), new BigDecimal(3)).getValue());
        // The double 0.1 is not exactly one tenth, yet the product still rounds to 0.30 with scale
        // two.
        assertEquals(new BigDecimal("0.30"), calc.multiply(usd("3.00"), 0.1).getValue());
    }

    @Test
    void roundingDigitMovesTheRoundingPointSymmetrically() throws Exception
    {
        MoneyCalculator calc = MoneyCalculator.createLowPrecisionCalculator();
        // With digit 7, a third decimal of 7 or more rounds up and one of 6 or less rounds down:
        // 1.237 gives 1.24 and 1.236 gives 1.23.
        calc.setRoundingDigit(7);
        assertEquals(new BigDecimal("1.24"), calc.round(usd("1.237")).getValue());
        assertEquals(new BigDecimal("1.23"), calc.round(usd("1.236")).getValue());
        // Negative values round by magnitude, so −1.237 becomes −1.24.
        assertEquals(new BigDecimal("-1.24"), calc.round(usd("-1.237")).getValue());
        // A rounding digit of 10 is rejected.
        assertThrows(IllegalArgumentException.class, () -> calc.setRoundingDigit(10));
    }

    @Test
    void roundingModes() throws Exception
    {
        MoneyCalculator calc = MoneyCalculator.createLowPrecisionCalculator();
        calc.setRoundingMode(MoneyCalculator.TRUNCATE);
        // TRUNCATE cuts 1.999 to 1.99.
        assertEquals(new BigDecimal("1.99"), calc.round(usd("1.999")).getValue());
        calc.setRoundingMode(MoneyCalculator.ROUND_CEILING);
        // ROUND_CEILING lifts 1.001 to 1.01.
        assertEquals(new BigDecimal("1.01"), calc.round(usd("1.001")).getValue());
        calc.setRoundingMode(MoneyCalculator.DONT_ROUND);
        // DONT_ROUND keeps all four decimals of the sum.
        assertEquals(new BigDecimal("1.2345"), calc.add(usd("1.2345"), usd("0")).getValue());
        // Only the calculator's own modes are accepted, so a BigDecimal rounding constant is
        // refused.
        assertThrows(IllegalArgumentException.class, () -> calc.setRoundingMode(BigDecimal.ROUND_HALF_EVEN));
    }

    @Test
    void unavailableOperandsAndCurrencyMismatch() throws Exception
    {
        MoneyCalculator calc = MoneyCalculator.createHighPrecisionCalculator();
        // A null operand yields the shared NOT_AVAILABLE instance rather than an exception.
        assertSame(Money.NOT_AVAILABLE, calc.add(usd("1"), null));
        assertSame(Money.NOT_AVAILABLE, calc.multiply(Money.NOT_AVAILABLE, BigDecimal.ONE));
        Money eur = new Money("EUR", BigDecimal.ONE);
        assertThrows(CurrencyException.class, () -> calc.add(usd("1"), eur));
        // isEqual answers false for a currency mismatch, whereas add and isGreaterThan throw.
        assertFalse(calc.isEqual(usd("1"), eur));
        assertThrows(CurrencyException.class, () -> calc.isGreaterThan(usd("1"), eur));
    }

    @Test
    void comparisonsHappenAfterRounding() throws Exception
    {
        MoneyCalculator calc = MoneyCalculator.createLowPrecisionCalculator();
        // 1.004 and 1.001 both round to 1.00, so they are equal, and 0.004 rounds to zero.
        assertTrue(calc.isEqual(usd("1.004"), usd("1.001")));
        assertTrue(calc.isZero(usd("0.004")));
        assertTrue(calc.isGreaterThan(usd("1.01"), usd("1.004")));
        // Rounded, this is 1.00 against 1.00, which is not greater.
        assertFalse(calc.isGreaterThan(usd("1.004"), usd("1.001")));
        assertTrue(calc.isLessThan(usd("0.99"), usd("1")));
        assertFalse(calc.isLessThan(usd("1"), usd("1")));
    }

    @Test
    void convertsThroughAnExchangeRateAndRoundsAgain() throws Exception
    {
        MoneyCalculator calc = MoneyCalculator.createLowPrecisionCalculator();
        ExchangeRate rate = new ExchangeRate("USD", "EUR", ExchangeRate.FACTOR, new BigDecimal("0.333"));
        Money converted = calc.convert(rate, usd("10.00"));
        assertEquals("EUR", converted.getCurrencyMnemonic());
        // 10.00 × 0.333 = 3.3300, which the calculator rounds again to 3.33 in EUR.
        assertEquals(new BigDecimal("3.33"), converted.getValue());
    }
}
