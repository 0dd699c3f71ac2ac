/*
 * Builds a core object graph whose cartridge engine offers one cartridge, core, with localization
 * sheets written to a temporary directory. It then checks texts, number formats and regional
 * attributes through the localization provider and the locale manager. The graph is set up once
 * for the whole class, so the site, the German locale and the French locale created by the tests
 * stay in it until tearDown. The texts of a site come from the cartridges of the application type
 * registered for it, and a key missing in the requested locale falls back to the lead locale.
 */
package com.cyrinor.beehive.core.internal.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.app.AppEngineImpl;
import com.cyrinor.beehive.core.internal.app.SiteAppProviderImpl;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeLayout;
import com.google.inject.AbstractModule;
import com.google.inject.util.Modules;

/**
 * Localized texts through the localization provider of the core object graph: the texts of a
 * site come from the localization sheets of the cartridges of its default application, in the
 * requested locale, else in the lead locale, with their parameters filled in; and the number
 * formats of a locale, by which such parameters are shown and read.
 */
public class LocalizationProviderImplTest
{
    /**
     * Static so that the static setUp can write the cartridge into it; the directory lives for the
     * whole class.
     */
    @TempDir
    static Path cartridges;

    private static ORMMgrImpl orm;

    @BeforeAll
    static void setUp() throws Exception
    {
        // the cartridge 'core' with its localization sheets, in the layout of the cartridge engine
        Path release = cartridges.resolve("core").resolve("release");
        // The German sheet lacks cart.items and the English sheet lacks cart.sum, which sets up
        // the fallback and formatter cases; both are written in ISO-8859-1, the charset
        // Properties.load uses for byte streams.
        Files.createDirectories(release.resolve("localizations"));
        Files.write(release.resolve("localizations").resolve("core_en_US.properties"),
            "cart.title=Cart\ncart.items=Your cart holds {0} items.\n".getBytes(StandardCharsets.ISO_8859_1));
        Files.write(release.resolve("localizations").resolve("core_de_DE.properties"),
            "cart.title=Warenkorb\ncart.sum={1} Artikel, Summe {0,number,price}\n".getBytes(StandardCharsets.ISO_8859_1));
        // The cartridge's root is core and its release directory is core/release, where the
        // localizations folder sits.
        Cartridge core = new Cartridge("core", new CartridgeLayout(release.getParent(), release), new Properties(), new Properties());
        // Installs the default component bindings for component and core, with the CartridgeEngine
        // binding replaced by the anonymous engine below.
        orm = TestCore.install("texts", Modules.override(TestCore.components("component", "core")).with(new AbstractModule()
        {
            @Override
            protected void configure()
            {
                // The engine lists component and core as its cartridges but returns a Cartridge
                // object only for core; any other name gives null.
                bind(CartridgeEngine.class).toInstance(new CartridgeEngine(new Properties())
                {
                    @Override
                    public synchronized List<String> getCartridgeNamesWithDependencies()
                    {
                        return List.of("component", "core");
                    }

                    @Override
                    public synchronized Cartridge getCartridge(String name)
                    {
                        return "core".equals(name) ? core : null;
                    }
                });
            }
        }));
        ((ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr")).onStartupHook();
        TestCore.prepare(orm);
    }

    @AfterAll
    static void tearDown()
    {
        // Shuts the graph down before the test naming is reset.
        orm.onShutdownHook();
        TestNaming.reset();
    }

    @Test
    void textsOfTheSiteComeFromTheSheetsOfItsApplicationsCartridges() throws Exception
    {
        ComponentMgr componentMgr = (ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr");
        // An application type whose cartridge list is just core; it is added to the AppEngine
        // before the site registers it.
        ApplicationTypeImpl storefront = new ApplicationTypeImpl();
        storefront.setID("shop.storefront");
        storefront.setCartridgeListProvider(() -> List.of("core"));
        ((AppEngineImpl)componentMgr.getGlobalComponentInstance("AppEngine")).addApp(storefront);
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        TestCore.inTransaction(orm, () -> {
            // Creates a site under a fresh root site, registers the storefront type for it as its
            // application storefront, and creates the de_DE locale with EUR, all in one
            // transaction.
            Domain site = domainMgr.createSite("shop", domainMgr.createRootSite());
            ((SiteAppProviderImpl)componentMgr.getGlobalComponentInstance("SiteAppProvider"))
                .registerApp(site, site, storefront, "storefront");
            localeMgr.createLocale("de", "DE", "EUR");
            return null;
        });

        LocalizationProvider provider = (LocalizationProvider)NamingMgr.getInstance().lookupProvider("LocalizationProvider");
        Domain site = domainMgr.getSiteByName("shop");
        LocaleInformation german = localeMgr.getLocaleBy("de_DE");
        // German has its own cart.title.
        assertEquals("Warenkorb", provider.getText("cart.title", site, german));
        // a text missing in German comes in the lead locale
        assertEquals("Your cart holds 3 items.", provider.getText("cart.items", site, german, 3));
        // The lead locale gets the title from the English sheet.
        assertEquals("Cart", provider.getText("cart.title", site, localeMgr.getLeadLocale()));
        // A key that is in no sheet gives null, not the key.
        assertNull(provider.getText("no.such.key", site, german));
        // styled placeholders go to the format configurator of the site and locale, the others to MessageFormat
        provider.registerStyleFormatter(LocalizationContext.create(site, german), (type, style, value) -> type + " " + style + " " + value);
        // Worked example: the arguments (12.5, 3) put 3 into {1} through MessageFormat, and hand
        // type number, style price and value 12.5 to the registered formatter, whose output is its
        // three inputs joined by spaces.
        assertEquals("3 Artikel, Summe number price 12.5", provider.getText("cart.sum", site, german, 12.5, 3));
    }

    @Test
    void decimalFormatKeepsItsFractionsBesideTheIntegerFormatOfThePattern() throws Exception
    {
        LocaleInformation lead = ((LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr")).getLeadLocale();
        // The integer format of the pattern is fetched first on purpose: the decimal format asked
        // for next with the same pattern must still keep its fractions, so 12.5 survives format
        // and parse.
        lead.getIntegerFormatForPattern("#,##0.##");
        StaticDecimalFormat decimal = lead.getDecimalFormatForPattern("#,##0.##");
        assertEquals(12.5, decimal.parseDouble(decimal.format(12.5)));
    }

    @Test
    void regionalAttributeOfALocaleWithoutSettingsOfItsOwnIsWrittenForIt() throws Exception
    {
        LocaleMgr localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        TestCore.inTransaction(orm, () -> {
            // The cast to the PO type gives access to the setters used below.
            LocaleInformationPO french = (LocaleInformationPO)localeMgr.createLocale("fr", "FR", "EUR");
            // its settings cleared: it reads those of the lead locale
            french.setDefaultRegionalSettings(null);
            // With its own settings cleared, the attribute written now must go to the French
            // locale, not into the lead locale's settings it was reading.
            french.setRegionalAttribute("shortDatePattern", "dd/MM/yy");
            return null;
        });

        // The French locale reads the written pattern, while the lead locale still has none.
        assertEquals("dd/MM/yy", localeMgr.getLocaleBy("fr_FR").getRegionalAttribute("shortDatePattern"));
        assertNull(localeMgr.getLeadLocale().getRegionalAttribute("shortDatePattern"));
    }
}
