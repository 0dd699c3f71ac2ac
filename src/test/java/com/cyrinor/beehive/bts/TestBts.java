/*
 * Builds a test environment shared through static fields: start deploys the ORM classes of three
 * cartridges on the named database, creates a site and a shop domain in one transaction, then
 * installs managers, fakes and Guice modules into the naming manager. stop resets the naming
 * manager and shuts the ORM down. Tests must call start before reading ormMgr, engine or shop,
 * which stay null until then, and stop afterwards, since the registrations are static and outlive
 * a single test. Product lookups are answered by a proxy from a map that holds the default camera
 * offer plus any offers a caller passes in.
 */
package com.cyrinor.beehive.bts;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyrinor.beehive.btc.internal.modules.BtcNamingModule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedProductLineItemImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedServiceLineItemImpl;
import com.cyrinor.beehive.bts.capi.payment.calculation.ComputedPaymentInstrumentItemImpl;
import com.cyrinor.beehive.bts.internal.modules.BtsAdditionalModule;
import com.cyrinor.beehive.bts.internal.modules.BtsNamingModule;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.DirectCustomAttributesMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.license.LicenseMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.ORMFactoriesModule;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.domain.DirectCustomAttributesMgrImpl;
import com.cyrinor.beehive.core.internal.domain.DomainInformationPO;
import com.cyrinor.beehive.core.internal.domain.DomainInformationPOFactory;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;
import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItemTypesRegistry;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.google.inject.AbstractModule;

/**
 * Test helper: the ORM engine of the cartridges 'core', 'bts' and 'btc' on H2 (see TestORM), a site
 * with a shop named "shop", and the naming manager with the bts and btc naming modules and a factory
 * binding for each deployed class, as the program's ORM factories module makes them. The managers of
 * other cartridges are fakes: the currency is USD (2 digits), the shop's product catalog holds an
 * offer, CAM-1@shop (1 pcs minimum and step, 99.00 USD, tax class FullTax, online and available), the
 * current session is S-1 of the shop, and the licence manager grants nothing.
 */
public final class TestBts
{
    /**
     * The offer every environment has; its offered product is reported under the SKU "CAM-1-DEF"
     * (see offer).
     */
    public static final ProductRef CAMERA = new ProductRef("CAM-1", "shop");

    public static ORMMgrImpl ormMgr;

    public static ORMEngine engine;

    public static DomainPO shop;

    private TestBts()
    {
    }

    public static void start(String database) throws Exception
    {
        // No extra managers and no extra offers, so only the camera is in the catalog.
        start(database, Map.of(), Map.of());
    }

    /**
     * As {@link #start(String)}, with further managers and further offers of the shop (see
     * {@link #offer}), available or not.
     */
    public static void start(String database, Map<Class<? extends Manager>, Manager> more,
        Map<ProductRef, Boolean> offers) throws Exception
    {
        // A LinkedHashMap keeps the cartridges in the insertion order core, bts, btc when handed
        // to TestORM.start.
        Map<String, List<String>> classes = new LinkedHashMap<>();
        classes.put("core", TestORM.classes("core"));
        classes.put("bts", TestORM.classes("bts"));
        classes.put("btc", TestORM.classes("btc"));
        ormMgr = TestORM.start(database, classes);
        // the computed item types, as the cartridge's start (BTSCartridge.onInitHook) registers them
        ComputedItemTypesRegistry.registerType(ComputedProductLineItemImpl.class);
        ComputedItemTypesRegistry.registerType(ComputedServiceLineItemImpl.class);
        ComputedItemTypesRegistry.registerType(ComputedPaymentInstrumentItemImpl.class);
        // Read after TestORM.start, since the engine comes from the started manager.
        engine = ormMgr.getORMEngine();
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        DomainPOFactory domains = (DomainPOFactory)engine.getFactory(DomainPO.class);
        DomainPO site = domains.create("SITE", "site", 3);
        // The site is its own site and the shop points at the site, so both domains resolve to the
        // same site.
        site.setSitePO(site);
        shop = domains.create("SHOP", "shop", 1);
        shop.setSitePO(site);
        // the shop's name, which tax codes and payment configurations are qualified with
        ((DomainInformationPOFactory)engine.getFactory(DomainInformationPO.class)).create("shop", shop);
        tx.commit();

        // The session reports the shop's domain ID "SHOP", so code that takes the current domain
        // from the session lands on the shop created above.
        Session session = TestNaming.fake(Session.class, Map.of("getSessionID", "S-1", "getDomainID", "SHOP", "getMode", 1));
        LocaleInformation lead = TestNaming.fake(LocaleInformation.class, Map.of("getLocaleID", "en_US"));
        Map<Class<? extends Manager>, Manager> managers = new LinkedHashMap<>();
        managers.put(ORMMgr.class, ormMgr);
        managers.put(DirectCustomAttributesMgr.class, new DirectCustomAttributesMgrImpl());
        // Both the lead-currency and the plain currency lookups answer with this one USD fake of
        // precision 2.
        Currency usd = TestNaming.fake(Currency.class, Map.of("getMnemonic", "USD", "getPrecision", 2));
        managers.put(CurrencyMgr.class, TestNaming.fake(CurrencyMgr.class, Map.of("getLeadCurrencyMnemonic", "USD",
            "getLeadCurrency", usd, "getCurrency", usd)));
        // Name and ID lookups both answer with the shop; only getSystemDomain gives the site.
        managers.put(DomainMgr.class, TestNaming.fake(DomainMgr.class, Map.of("getDomainByName", shop, "resolveDomainFromID", shop,
            "getSystemDomain", site)));
        managers.put(SessionMgr.class, TestNaming.fake(SessionMgr.class, Map.of("getCurrentSession", session)));
        managers.put(LocaleMgr.class, TestNaming.fake(LocaleMgr.class, Map.of("getLeadLocale", lead)));
        // Fakes with empty answer maps: they exist so that lookups of these managers find an
        // instance, but answer no method with a configured value.
        managers.put(UserMgr.class, TestNaming.fake(UserMgr.class, Map.of()));
        managers.put(ProfileMgr.class, TestNaming.fake(ProfileMgr.class, Map.of()));
        Map<ProductRef, Product> products = new HashMap<>();
        // The camera is put before the caller's offers, so an entry keyed CAMERA in offers
        // replaces it, e.g. to make the camera unavailable.
        products.put(CAMERA, offer(CAMERA, true));
        for (Map.Entry<ProductRef, Boolean> entry : offers.entrySet())
        {
            products.put(entry.getKey(), offer(entry.getKey(), entry.getValue()));
        }
        // A plain JDK proxy answers only getProductByProductRef, from the map by its first
        // argument; every other method returns null, which makes any method with a primitive
        // return type throw NullPointerException on unboxing.
        managers.put(ProductMgr.class, (ProductMgr)Proxy.newProxyInstance(ProductMgr.class.getClassLoader(),
            new Class<?>[] { ProductMgr.class }, (proxy, method, args) -> "getProductByProductRef".equals(method.getName())
                ? products.get(args[0]) : null));
        // for the order check auditor the module registers
        managers.put(LicenseMgr.class, TestNaming.fake(LicenseMgr.class, Map.of()));
        managers.put(PerformanceMgr.class, TestNaming.fake(PerformanceMgr.class, Map.of()));
        // Added last, so a manager in more replaces the fake of the same class put above.
        managers.putAll(more);
        // Besides the managers, binds the engine, the real ConfigurationMgr instance and two more
        // fakes, then one ORM factories module per cartridge and the naming modules of bts and
        // btc.
        TestNaming.install(managers, Map.of(ORMEngine.class, engine, ConfigurationMgr.class, ConfigurationMgr.getInstance(),
            PipelineEngine.class, TestNaming.fake(PipelineEngine.class, Map.of()), LocalizationProvider.class,
            TestNaming.fake(LocalizationProvider.class, Map.of())),
            new ORMFactoriesModule("core"), new ORMFactoriesModule("bts"), new ORMFactoriesModule("btc"), new BtsNamingModule(),
            new BtsAdditionalModule(), new BtcNamingModule(), new AbstractModule()
            {
                // Each ObjectGraph injection asks NamingMgr for the graph at that moment instead
                // of capturing one instance when the module is configured.
                @Override
                protected void configure()
                {
                    // for the components made over the graph
                    bind(ObjectGraph.class).toProvider((com.google.inject.Provider<ObjectGraph>)NamingMgr::getObjectGraph);
                }
            });
    }

    /**
     * An offer of the shop, named "Camera", and the product it offers: 1 pcs minimum and step,
     * 99.00 USD, online, available or not.
     */
    private static Product offer(ProductRef ref, boolean available)
    {
        // Copied into a HashMap because Map.of is immutable and the offer's answers are added to
        // this map below.
        Map<String, Object> answers = new HashMap<>(Map.of("getProductRef", new ProductRef(ref.getProductSKU() + "-DEF", "shop"),
            "getDomain", shop, "getName", "Camera", "createOrderRequiredAttributesIterator", Collections.emptyIterator(),
            "getMinOrderQuantity", new Quantity(BigDecimal.ONE, "pcs"), "getStepQuantity", new Quantity(BigDecimal.ONE, "pcs"),
            "getMaxOrderQuantityValueNull", true, "getPrice", new Money("USD", new BigDecimal("99.00")),
            "getTaxClassID", "FullTax"));
        // The definition gets its own copy, so the putAll that follows changes only the offer's
        // answers; for CAMERA the definition keeps ref "CAM-1-DEF" while the offer reports
        // "CAM-1".
        Product definition = TestNaming.fake(Product.class, new HashMap<>(answers));
        // Overrides getProductRef and adds the offer-only answers; all price, quantity and tax
        // answers are shared with the definition.
        answers.putAll(Map.of("getProductRef", ref, "isOnline", true, "isOffer", true, "getOfferedProduct", definition,
            "isAvailable", available));
        return TestNaming.fake(Product.class, answers);
    }

    public static void stop()
    {
        // Naming is reset before the ORM shuts down, so no installed binding still points at the
        // stopped engine.
        TestNaming.reset();
        ormMgr.onShutdownHook();
    }
}
