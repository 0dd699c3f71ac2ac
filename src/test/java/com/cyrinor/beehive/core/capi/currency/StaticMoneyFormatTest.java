/*
 * Formats Money through StaticMoneyFormat with a proxy currency manager that knows only EUR. The
 * same text must come back whether the Money overload or the general Format.format(Object) is
 * called. Because the manager is held statically, tearDown builds one more format with null to
 * undo it.
 */
package com.cyrinor.beehive.core.capi.currency;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.foundation.quantity.Money;

class StaticMoneyFormatTest
{
    /**
     * Answers only mnemonic, symbol and precision; every other method yields null.
     */
    private static final Currency EUR = (Currency)Proxy.newProxyInstance(Currency.class.getClassLoader(),
                    new Class<?>[] { Currency.class }, (p, m, a) -> {
                        switch (m.getName())
                        {
                            case "getMnemonic": return "EUR";
                            case "getCurrencySymbol": return "\u20ac";
                            // Precision 2 is why 1234.5 is printed with two decimals, as 1,234.50.
                            case "getPrecision": return 2;
                            default: return null;
                        }
                    });

    /**
     * Returns EUR only for getCurrency("EUR") and null for any other call.
     */
    private static final CurrencyMgr CURRENCIES = (CurrencyMgr)Proxy.newProxyInstance(CurrencyMgr.class.getClassLoader(),
                    new Class<?>[] { CurrencyMgr.class }, (p, m, a) -> m.getName().equals("getCurrency") && "EUR".equals(a[0]) ? EUR : null);

    @AfterAll
    static void tearDown()
    {
        // the currency manager is kept in a static field: hand the look-up back to the naming service
        new StaticMoneyFormat(DecimalFormatSymbols.getInstance(Locale.US), "#,##0.00 *", null);
    }

    @Test
    void formatAsAFormatOfObjectsFormatsTheMoneyValue()
    {
        StaticMoneyFormat format = new StaticMoneyFormat(DecimalFormatSymbols.getInstance(Locale.US), "#,##0.00 *", CURRENCIES);
        Money price = new Money("EUR", new BigDecimal("1234.5"));
        // Trace: with US symbols, "#,##0.00" turns 1234.5 into "1,234.50". The space is copied,
        // and the currency symbol stands where the * is.
        assertEquals("1,234.50 \u20ac", format.format(price));
        assertEquals("1,234.50 \u20ac", format.format((Object)price));
    }
}
