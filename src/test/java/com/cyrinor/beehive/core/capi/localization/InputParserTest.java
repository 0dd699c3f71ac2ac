/*
 * Checks InputParser against two locales made as dynamic proxies of LocaleInformation, and a
 * LocaleMgr proxy whose lead locale is US. That LocaleMgr is put in the naming registry before the
 * parser is built. Each test passes raw text, an optional pattern and a locale, or null so the
 * lead locale applies. It then asserts the parsed number, percentage, date or quantity, or a
 * ParseException when the text does not parse in full. The parser and registry are shared by all
 * tests and reset once at the end.
 */
package com.cyrinor.beehive.core.capi.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;

/**
 * Parsing of user input by locale: an explicit pattern first, then the locale's own formats, and
 * the lead locale when no locale is given.
 */
public class InputParserTest
{
    /**
     * The JDK symbols of Locale.GERMANY make "." the grouping sign and "," the decimal sign, so "
     * 1.234,50 " below reads as 1234.50.
     */
    private static final LocaleInformation GERMAN = locale(Locale.GERMANY, "dd.MM.yyyy");
    private static final LocaleInformation US = locale(Locale.US, "MM/dd/yyyy");

    /** A locale with the JDK's number formats and the given date format for every style. */
    private static LocaleInformation locale(Locale javaLocale, String datePattern)
    {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(javaLocale);
        return (LocaleInformation)Proxy.newProxyInstance(LocaleInformation.class.getClassLoader(),
                        new Class<?>[] { LocaleInformation.class }, (p, m, a) -> {
                            // Only the ...ForPattern variants pass a pattern, as the first
                            // argument. For ...ForStyle and the plain getters, pattern stays null,
                            // so the defaults below serve whatever style is asked for.
                            String pattern = m.getName().endsWith("ForPattern") ? (String)a[0] : null;
                            // Stripping the ForPattern or ForStyle suffix lets the plain, style
                            // and pattern forms of each getter share one case; any method not
                            // listed returns null.
                            switch (m.getName().replaceAll("For(Pattern|Style)$", ""))
                            {
                                case "getJavaLocale": return javaLocale;
                                // A new format is built on every call, so nothing the parser sets
                                // on one format carries over to the next lookup.
                                case "getDecimalFormat": return new StaticDecimalFormat(new DecimalFormat(pattern == null ? "#,##0.###" : pattern, symbols));
                                case "getIntegerFormat": return new StaticDecimalFormat(new DecimalFormat(pattern == null ? "#,##0" : pattern, symbols));
                                case "getQuantityFormat": return new StaticQuantityFormat(symbols, pattern == null ? "#,##0.### *" : pattern);
                                // One date pattern per locale, so every date style resolves to
                                // dd.MM.yyyy for GERMAN and MM/dd/yyyy for US.
                                case "getDateFormat": return new StaticDateFormat(new SimpleDateFormat(pattern == null ? datePattern : pattern, javaLocale));
                                default: return null;
                            }
                        });
    }

    private static InputParser parser;

    @BeforeAll
    static void setUp()
    {
        // Every LocaleMgr method other than getLeadLocale returns null; calls below with a null
        // locale get US from here.
        LocaleMgr localeMgr = (LocaleMgr)Proxy.newProxyInstance(LocaleMgr.class.getClassLoader(),
                        new Class<?>[] { LocaleMgr.class }, (p, m, a) -> m.getName().equals("getLeadLocale") ? US : null);
        // Registered under LocaleMgr.REGISTRY_NAME before the parser is built; both stay in place
        // for every test, since parser is static.
        MapNamingMgr.install(LocaleMgr.REGISTRY_NAME, localeMgr);
        parser = new InputParser();
    }

    @AfterAll
    static void tearDown()
    {
        // Resets the static NamingMgr instance once all tests of the class are done.
        NamingMgr.setInstance(null);
    }

    @Test
    void numbersFollowTheLocaleAndTheLeadLocaleWithoutOne() throws ParseException
    {
        // Blanks around the text are tolerated and the scale is kept. BigDecimal.equals compares
        // scale, so the result must be 1234.50 with two decimals; 1234.5 would fail.
        assertEquals(new BigDecimal("1234.50"), parser.parseDecimal(" 1.234,50 ", null, GERMAN));
        // No locale: the US lead locale reads "," as grouping and "." as the decimal sign.
        assertEquals(new BigDecimal("1234.50"), parser.parseDecimal("1,234.50", null, null));
        assertEquals(Long.valueOf(1234567L), parser.parseLong("1,234,567", null, null));
        assertEquals(Integer.valueOf(42), parser.parseInteger("42", null, GERMAN));
        assertThrows(ParseException.class, () -> parser.parseLong("abc", null, GERMAN));
        // past the int range an integer is a parse error, not a wrapped number
        assertThrows(ParseException.class, () -> parser.parseInteger("4294967301", null, US));
    }

    @Test
    void patternThatDoesNotFitFallsBackToTheLocaleFormat() throws ParseException
    {
        // The input lacks the " EUR" suffix the pattern asks for, so GERMAN's default decimal
        // format reads it instead and "0,5" becomes 0.5.
        assertEquals(Double.valueOf(0.5), parser.parseDouble("0,5", "0.00 EUR", GERMAN));
        // "12" lacks the EUR suffix too; the US default format reads it with scale 0, which equals
        // BigDecimal "12" but not "12.0".
        assertEquals(new BigDecimal("12"), parser.parseDecimal("12", "0 EUR", US));
        // No pattern is given, so GERMAN's default quantity format applies, and its decimal comma
        // makes "2,5" the value 2.5 with unit kg.
        assertEquals(new BigDecimal("2.5"), parser.parseQuantity("2,5 kg", "kg", null, GERMAN).getValue());
    }

    @Test
    void trailingTextIsRejected()
    {
        // "50%" alone parses; anything after the percent sign makes the whole input an error, not
        // a partial 0.5.
        assertThrows(ParseException.class, () -> parser.parsePercentage("50%abc", US));
        assertThrows(ParseException.class, () -> parser.parseDate("03/01/2024 x", null, US, null));
        // The offset 1 is the position right after "2", the end of the input, where the expected
        // unit "k g" was not found.
        ParseException spaced = assertThrows(ParseException.class, () -> parser.parseQuantity("2", "k g", null, US));
        assertEquals(1, spaced.getErrorOffset());
    }

    @Test
    void percentagesAndDatesInTheGivenZone() throws ParseException
    {
        // The US percent format divides by the hundred, so "50%" gives 0.5.
        assertEquals(Double.valueOf(0.5), parser.parsePercentage("50%", US));
        // Parsed in UTC, the German date lands on midnight UTC, the instant in milliseconds
        // asserted next.
        Date date = parser.parseDate("01.03.2024", null, GERMAN, TimeZone.getTimeZone("UTC"));
        assertEquals(1709251200000L, date.getTime());
        // The explicit pattern wins over GERMAN's dd.MM.yyyy. Midnight in GMT+01:00 is one hour
        // before midnight UTC, hence 3600000 ms less than the UTC case.
        Date patterned = parser.parseDate("2024-03-01", "yyyy-MM-dd", GERMAN, TimeZone.getTimeZone("GMT+01:00"));
        assertEquals(1709251200000L - 3600000L, patterned.getTime());
    }
}
