/*
 * Parses the text "2.5 kg" into a Quantity through AttributeHelper.convertValue, using US locale
 * information. A proxy LocaleMgr whose lead locale is that information is installed in the naming
 * registry before the test, and the registry is cleared afterwards.
 */
package com.cyrinor.beehive.core.capi.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;

class AttributeHelperTest
{
    /**
     * Every method starting with getQuantityFormat gets a fresh US format: up to three decimals,
     * then the unit where the * is. getJavaLocale gives Locale.US, and anything else gives null.
     */
    private static final LocaleInformation US = (LocaleInformation)Proxy.newProxyInstance(
                    LocaleInformation.class.getClassLoader(), new Class<?>[] { LocaleInformation.class },
                    (p, m, a) -> m.getName().startsWith("getQuantityFormat")
                                    ? new StaticQuantityFormat(DecimalFormatSymbols.getInstance(Locale.US), "#,##0.### *")
                                    : m.getName().equals("getJavaLocale") ? Locale.US : null);

    @BeforeAll
    static void setUp()
    {
        LocaleMgr localeMgr = (LocaleMgr)Proxy.newProxyInstance(LocaleMgr.class.getClassLoader(),
                        new Class<?>[] { LocaleMgr.class }, (p, m, a) -> m.getName().equals("getLeadLocale") ? US : null);
        // Registered under the LocaleMgr's registry name so that a look-up through the naming
        // service finds the proxy.
        MapNamingMgr.install(LocaleMgr.REGISTRY_NAME, localeMgr);
    }

    @AfterAll
    static void tearDown()
    {
        // Dropping the naming instance keeps later test classes from seeing this registry.
        NamingMgr.setInstance(null);
    }

    @Test
    void aQuantityTextConvertsToValueAndUnit()
    {
        Quantity quantity = (Quantity)AttributeHelper.convertValue("2.5 kg", 13, US);
        assertEquals("kg", quantity.getUnit());
        // compareTo ignores scale, whereas BigDecimal.equals would treat 2.5 and 2.50 as
        // different.
        assertEquals(0, new BigDecimal("2.5").compareTo(quantity.getValue()));
    }
}
