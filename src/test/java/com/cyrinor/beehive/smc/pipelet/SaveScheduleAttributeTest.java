/*
 * Runs the SaveScheduleAttribute pipelet on a dictionary holding a job, the attribute name
 * "Limit", a type name and a value string. It checks the return code and what lands in a map that
 * stands for the job's attributes. setUp installs proxy locale and currency managers into a
 * map-based naming service, so the lead locale reads amounts with German symbols and "EUR" is the
 * only known currency; tearDown undoes both. Every save builds a fresh pipelet and dictionary, so
 * only the map carries state between calls.
 */
package com.cyrinor.beehive.smc.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.currency.StaticMoneyFormat;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPO;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPOFactory;
import com.cyrinor.beehive.core.internal.job.JobConfigurationPOKey;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;
import com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl;

/**
 * An attribute saved at a job replaces the one of the same name, in the type given by its name; the
 * values are read in the lead locale (German here).
 */
class SaveScheduleAttributeTest
{
    /**
     * Answers only getPrecision, with 2; every other method returns null.
     */
    private static final Currency EUR = (Currency)Proxy.newProxyInstance(Currency.class.getClassLoader(),
        new Class<?>[] { Currency.class }, (p, m, a) -> m.getName().equals("getPrecision") ? (Object)2 : null);

    /**
     * Yields EUR only for getCurrency("EUR"); any other code or method gives null.
     */
    private static final CurrencyMgr CURRENCIES = (CurrencyMgr)Proxy.newProxyInstance(CurrencyMgr.class.getClassLoader(),
        new Class<?>[] { CurrencyMgr.class }, (p, m, a) -> m.getName().equals("getCurrency") && "EUR".equals(a[0]) ? EUR : null);

    @BeforeAll
    static void setUp()
    {
        // German symbols use ',' as the decimal separator and '.' for grouping, which is how
        // "1200,55" reads as 1200.55.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.GERMANY);
        LocaleInformation german = (LocaleInformation)Proxy.newProxyInstance(LocaleInformation.class.getClassLoader(),
            new Class<?>[] { LocaleInformation.class }, (p, m, a) -> switch (m.getName())
            {
                // Money and quantity share one pattern; the test values put the currency code or
                // unit after the amount, separated by a space.
                case "getMoneyFormatForStyle" -> new StaticMoneyFormat(symbols, "#,##0.00 *", CURRENCIES);
                case "getQuantityFormatForStyle" -> new StaticQuantityFormat(symbols, "#,##0.00 *");
                default -> null;
            });
        LocaleMgr localeMgr = (LocaleMgr)Proxy.newProxyInstance(LocaleMgr.class.getClassLoader(),
            new Class<?>[] { LocaleMgr.class }, (p, m, a) -> m.getName().equals("getLeadLocale") ? german : null);
        // Registry names and managers are passed as alternating pairs.
        MapNamingMgr.install(LocaleMgr.REGISTRY_NAME, localeMgr, CurrencyMgr.REGISTRY_NAME, CURRENCIES);
    }

    @AfterAll
    static void tearDown()
    {
        // the currency manager is kept in a static field: hand the look-up back to the naming service
        new StaticMoneyFormat(DecimalFormatSymbols.getInstance(Locale.US), "#,##0.00 *", null);
        // Drops the installed naming manager so later test classes do not see these fakes.
        NamingMgr.setInstance(null);
    }

    /** A job whose attributes are kept in the given map. */
    private static JobConfigurationPO job(Map<String, Object> attributes)
    {
        // Overrides the removing and putting methods to write into the given map, so nothing is
        // persisted; the factory gets null and an empty class description.
        return new JobConfigurationPO(new JobConfigurationPOFactory(null, new ClassDescriptionImpl()), new JobConfigurationPOKey("job"))
        {
            public void removeAttribute(String name) { attributes.remove(name); }
            public void putInteger(String name, Integer value) { attributes.put(name, value); }
            public void putText(String name, String value) { attributes.put(name, value); }
            public void putMoney(String name, Money value) { attributes.put(name, value); }
            public void putQuantity(String name, Quantity value) { attributes.put(name, value); }
        };
    }

    /** Saves the attribute "Limit" with the given type and value at a job holding the given attributes. */
    private static int save(Map<String, Object> attributes, String type, String value) throws Exception
    {
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(SaveScheduleAttribute.DN_SCHEDULE, job(attributes));
        dict.put(SaveScheduleAttribute.DN_ATTRIBUTE_NAME, "Limit");
        dict.put(SaveScheduleAttribute.DN_ATTRIBUTE_TYPE, type);
        dict.put(SaveScheduleAttribute.DN_ATTRIBUTE_VALUE, value);
        SaveScheduleAttribute pipelet = new SaveScheduleAttribute();
        pipelet.setConfiguration(new Hashtable<>());
        pipelet.init();
        return pipelet.execute(dict);
    }

    @Test
    void valueThatFailsToParseKeepsTheOldValue() throws Exception
    {
        Map<String, Object> attributes = new HashMap<>(Map.of("Limit", 5));
        // "five" is not an Integer, and "5.5" is refused for the type "Float"; both calls return
        // PIPELET_ERROR.
        assertEquals(SaveScheduleAttribute.PIPELET_ERROR, save(attributes, "Integer", "five"));
        assertEquals(SaveScheduleAttribute.PIPELET_ERROR, save(attributes, "Float", "5.5"));
        // After both failures "Limit" still holds 5, so the old value is not removed before a new
        // value parses.
        assertEquals(5, attributes.get("Limit"));
        assertEquals(SaveScheduleAttribute.PIPELET_NEXT, save(attributes, "Integer", "7"));
        assertEquals(7, attributes.get("Limit"));
    }

    @Test
    void textIsStoredAsText() throws Exception
    {
        Map<String, Object> attributes = new HashMap<>();
        assertEquals(SaveScheduleAttribute.PIPELET_NEXT, save(attributes, "Text", "a long note"));
        assertEquals("a long note", attributes.get("Limit"));
    }

    @Test
    void moneyTakesTheCurrencyAfterTheAmount() throws Exception
    {
        Map<String, Object> attributes = new HashMap<>();
        assertEquals(SaveScheduleAttribute.PIPELET_NEXT, save(attributes, "Money", "1200,55 EUR"));
        // The amount is stored as Money, whose toString puts the currency first: "EUR 1200.55".
        assertEquals("EUR 1200.55", attributes.get("Limit").toString());
    }

    @Test
    void quantityTakesTheUnitAfterTheAmount() throws Exception
    {
        Map<String, Object> attributes = new HashMap<>();
        assertEquals(SaveScheduleAttribute.PIPELET_NEXT, save(attributes, "Quantity", "250,00 kg"));
        // The quantity keeps its two fraction digits and the unit kg.
        assertEquals("Quantity: value=250.00, unit=kg", attributes.get("Limit").toString());
    }
}
