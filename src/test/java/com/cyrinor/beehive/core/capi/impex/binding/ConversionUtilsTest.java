/*
 * Export and import conversions must agree. A currency manager that knows only EUR is installed in
 * the naming registry, date-times, money and quantities are printed and parsed back, parseDateTime
 * is fed basic and extended forms, and money that cannot be resolved must come back as null.
 * tearDown clears the naming instance so that other classes do not see it.
 */
package com.cyrinor.beehive.core.capi.impex.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;

/**
 * Values written by an export are read back by an import as the same values.
 */
public class ConversionUtilsTest
{
    @BeforeAll
    static void setUp()
    {
        // Every method of this currency yields null; the parse only has to get a non-null currency
        // back for "EUR".
        Currency euro = (Currency)Proxy.newProxyInstance(Currency.class.getClassLoader(),
                        new Class<?>[] { Currency.class }, (p, m, a) -> null);
        CurrencyMgr currencies = (CurrencyMgr)Proxy.newProxyInstance(CurrencyMgr.class.getClassLoader(),
                        new Class<?>[] { CurrencyMgr.class },
                        (p, m, a) -> m.getName().equals("getCurrency") && "EUR".equals(a[0]) ? euro : null);
        MapNamingMgr.install(CurrencyMgr.REGISTRY_NAME, currencies);
    }

    @AfterAll
    static void tearDown()
    {
        NamingMgr.setInstance(null);
    }

    @Test
    void exportedValuesImportAsTheSameValues()
    {
        // The same instant that the next test writes out in its comment.
        Date instant = new Date(1709288130000L);
        String dateTime = ConversionUtils.printImpexDateTimePattern(instant);
        // In a text shaped like yyyy-MM-ddTHH:mm:ss±hh:mm, index 22 is the colon inside the
        // offset, so the printed form has no fraction of a second and uses the extended offset.
        assertEquals(':', dateTime.charAt(22));
        assertEquals(instant, ConversionUtils.parseImpexDateTimePattern(dateTime));

        Money price = new Money("EUR", new BigDecimal("1E+3"));
        // Although the value has the exponent form 1E+3, it is printed in plain digits as "1000".
        assertEquals("1000 EUR", ConversionUtils.printImpexMoneyPattern(price));
        assertEquals(new BigDecimal("1000"), ConversionUtils.parseImpexMoneyPattern("1000 EUR").getValue());

        Quantity weight = new Quantity(new BigDecimal("2.5"), "kg");
        assertEquals(weight, ConversionUtils.parseImpexQuantityPattern(ConversionUtils.printImpexQuantityPattern(weight)));
    }

    @Test
    void dateTimeAcceptsTheBasicAndExtendedFormsAndUtcSuffix()
    {
        Date expected = new Date(1709288130000L); // 2024-03-01T10:15:30Z
        assertEquals(expected, ConversionUtils.parseDateTime("2024-03-01T10:15:30Z"));
        // Surrounding spaces are trimmed. In the basic form, 11:15:30 at +0100 is the same instant
        // as 10:15:30Z.
        assertEquals(expected, ConversionUtils.parseDateTime(" 20240301T111530+0100 "));
        // 05:15:30 at -05:00 also lands on 10:15:30Z.
        assertEquals(expected, ConversionUtils.parseDateTime("2024-03-01T05:15:30-05:00"));
        // A date with an offset but no time part is accepted too.
        assertEquals(new Date(1709251200000L), ConversionUtils.parseDateTime("2024-03-01+00:00"));
        assertThrows(IllegalArgumentException.class, () -> ConversionUtils.parseDateTime("01.03.2024"));
    }

    @Test
    void moneyOfUnknownCurrencyOrBadAmountIsNotImported()
    {
        // Three refusals: the currency is unknown, the amount is not a number, and the currency is
        // missing. Printing null money gives the empty text.
        assertNull(ConversionUtils.parseImpexMoneyPattern("12.50 XXX"));
        assertNull(ConversionUtils.parseImpexMoneyPattern("twelve EUR"));
        assertNull(ConversionUtils.parseImpexMoneyPattern("12.50"));
        assertEquals("", ConversionUtils.printImpexMoneyPattern(null));
    }
}
