/*
 * Checks QuantityCalculator adjustment of a quantity onto a step grid that starts at a minimum,
 * and addition and subtraction of quantities with the same unit. It also checks
 * StaticQuantityFormat, whose pattern character * stands for the unit when formatting and parsing.
 */
package com.cyrinor.beehive.foundation.quantity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class QuantityCalculatorTest
{
    private final QuantityCalculator calc = new QuantityCalculator();

    private static Quantity q(String value)
    {
        return new Quantity(new BigDecimal(value), "kg");
    }

    @Test
    void adjustsToTheStepGridCountedFromTheMinimum() throws Exception
    {
        // The grid from 1 in steps of 0.25 has 7.25 and 7.5 around 7.3. By default the value
        // rounds up to 7.5; passing false rounds it down to 7.25.
        assertEquals(0, new BigDecimal("7.5").compareTo(calc.adjust(q("7.3"), q("1"), q("0.25")).getValue()));
        assertEquals(0, new BigDecimal("7.25").compareTo(calc.adjust(q("7.3"), q("1"), q("0.25"), false).getValue()));
        Quantity onGrid = q("7.5");
        // A value already on the grid comes back as the same instance, and a value below the
        // minimum returns the minimum instance.
        assertSame(onGrid, calc.adjust(onGrid, q("1"), q("0.25")));
        Quantity min = q("2");
        assertSame(min, calc.adjust(q("1"), min, q("1")));
        // A minimum in m against a value in kg throws QuantityException.
        assertThrows(QuantityException.class, () -> calc.adjust(q("1"), new Quantity(BigDecimal.ONE, "m"), q("1")));
    }

    @Test
    void adjustWithMaximumRoundsDownWhenRoundingUpPassesIt() throws Exception
    {
        // The grid is 1, 3, 5, 7, 9 and 8 rounds up to 9, which passes the maximum of 6, so the
        // result is 5, the highest grid point not above 6. A maximum of 0 leaves 9 unchanged.
        assertEquals(0, new BigDecimal("5").compareTo(calc.adjust(q("8"), q("1"), q("2"), q("6")).getValue()));
        assertEquals(0, new BigDecimal("9").compareTo(calc.adjust(q("8"), q("1"), q("2"), q("0")).getValue()));
    }

    @Test
    void addAndSubtractKeepTheUnit() throws Exception
    {
        assertEquals(q("3.5"), calc.add(q("1.5"), q("2")));
        assertEquals(q("-0.5"), calc.subtract(q("1.5"), q("2")));
        assertSame(Quantity.NOT_AVAILABLE, calc.add(null, q("1")));
        assertThrows(QuantityException.class, () -> calc.add(q("1"), new Quantity(BigDecimal.ONE, "m")));
    }

    @Test
    void formatPutsTheUnitInPlaceOfThePlaceholderAndParsesItBack() throws ParseException
    {
        StaticQuantityFormat format = new StaticQuantityFormat(new DecimalFormatSymbols(Locale.US), "#,##0.00 *");
        // The US symbols group thousands with a comma and use a dot for decimals.
        assertEquals("1,234.50 kg", format.format(q("1234.5")));
        assertEquals("1,234.50 kg", format.format((Object)q("1234.5")));
        Quantity parsed = format.parse("1,234.50 kg", "kg");
        assertEquals(q("1234.5"), parsed);
        assertEquals("kg", parsed.getUnit());
        // Strict parsing rejects "1,23 kg" and any trailing text; with false, parsing stops after
        // the unit and returns 12 kg.
        assertThrows(ParseException.class, () -> format.parse("1,23 kg", "kg"));
        assertThrows(ParseException.class, () -> format.parse("12.00 kg more", "kg"));
        assertEquals(q("12"), format.parse("12.00 kg more", "kg", false));
        // Text without a number cannot be parsed.
        assertThrows(ParseException.class, () -> format.parse("kg", "kg"));
    }
}
