/*
 * Loads the components the cartridges ship, the way the server does, from the checkout's system
 * directory. Setup builds one cartridge per listed name with a layout over its release folder, and
 * a cartridge engine whose dependency list is that fixed list. A Guice injector then binds the
 * object graph and this cartridge engine next to the component modules. The component engine is
 * started once with its initializer and shared by both tests. Each test creates a context over a
 * set of cartridges and checks the named instances and registries it yields.
 */
package com.cyrinor.beehive.component.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.app.capi.AppEngine;
import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.component.capi.common.ComponentContext;
import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentEngineInitializer;
import com.cyrinor.beehive.component.capi.module.ComponentEngineConfigurationModule;
import com.cyrinor.beehive.component.capi.module.ComponentModule;
import com.cyrinor.beehive.component.internal.common.ComponentEngineImpl;
import com.cyrinor.beehive.core.internal.app.SiteAppProviderImpl;
import com.cyrinor.beehive.core.internal.cache.CacheEngineImpl;
import com.cyrinor.beehive.objectgraph.guice.internal.GuiceObjectGraph;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.price.PriceTypeRegistry;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;
import com.cyrinor.platform.cartridge.capi.CartridgeLayout;
import com.cyrinor.platform.extension.capi.ExtensionEngine;
import com.cyrinor.beehive.core.capi.businessobject.BusinessObjectExtensionFactories;
import com.cyrinor.beehive.webhook.capi.inventory.product.ProductBOInventoryExtensionFactory;
import com.cyrinor.beehive.webhook.internal.inventory.InventoryServiceAdapter;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.service.capi.service.ServiceDefinition;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * The components the cartridges ship, loaded the way the server loads them: the component engine of
 * the object graph, started with its initializer, which reads each cartridge's descriptor and factory
 * resources from the class path and the *.component files of its components folder
 * (&lt;share&gt;/system/cartridges/&lt;name&gt;/release/components).
 */
class CartridgeComponentsTest
{
    /**
     * The cartridges with components, each after those it depends on.
     */
    private static final List<String> CARTRIDGES = List.of("component", "core", "xcs", "bts", "webhook");

    /**
     * Started once before all tests and shared by them; contexts are created from it only after
     * start.
     */
    private static ComponentEngine engine;

    @BeforeAll
    static void startEngine()
    {
        // the cartridges of the system directory of this checkout, in the layout the cartridge
        // engine gives them there
        Path system = Paths.get("server", "share", "system", "cartridges").toAbsolutePath();
        List<Cartridge> cartridges = new ArrayList<>();
        for (String name : CARTRIDGES)
        {
            Path root = system.resolve(name);
            // Each cartridge's root is its folder under the system directory, with its release
            // folder beside the root and empty properties.
            cartridges.add(new Cartridge(name, new CartridgeLayout(root, root.resolve("release")), new Properties(),
                            new Properties()));
        }
        // The override returns the fixed list as it stands, so the engine gets the cartridges in
        // the list's order instead of working them out.
        CartridgeEngine cartridgeEngine = new CartridgeEngine(new Properties())
        {
            @Override
            public synchronized List<Cartridge> getCartridgesWithDependencies()
            {
                return cartridges;
            }
        };

        Injector injector = Guice.createInjector(new ComponentModule(), new ComponentEngineConfigurationModule(),
                        new AbstractModule()
                        {
                            @Override
                            protected void configure()
                            {
                                // The object graph the component modules use, named "components".
                                bind(ObjectGraph.class).toInstance(new GuiceObjectGraph("components"));
                                bind(CartridgeEngine.class).toInstance(cartridgeEngine);
                            }
                        });
        engine = injector.getInstance(ComponentEngine.class);
        ((ComponentEngineImpl)engine).start(injector.getInstance(ComponentEngineInitializer.class));
    }

    @Test
    void theCoreCartridgeGivesTheCacheEngineAndTheApps()
    {
        // A context named "core" over just the component and core cartridges, enough for the
        // objects checked here.
        ComponentContext context = engine.createContext("global", "core", List.of("component", "core"), null);

        Object cacheEngine = context.getInstance("CacheEngine");
        assertTrue(cacheEngine instanceof CacheEngineImpl);
        // A second lookup gives the same instance, so the context holds a single cache engine.
        assertSame(cacheEngine, context.getInstance("CacheEngine"));
        // the class cache clear key provider is wired into it
        Set<CacheClearKey> keys = ((CacheEngine)cacheEngine).getCacheClearKeys(String.class);
        // String gets exactly one key, its class key, from the wired provider.
        assertEquals(Set.of(new ClassCacheClearKey(String.class)), keys);

        AppEngine appEngine = (AppEngine)context.getInstance("AppEngine");
        SiteAppProviderImpl siteAppProvider = (SiteAppProviderImpl)context.getInstance("SiteAppProvider");
        // the app engine is wired into it, so it can't be set again
        assertThrows(UnsupportedOperationException.class, () -> siteAppProvider.setAppEngine(appEngine));
        // The extension engine is also provided by the core cartridges alone.
        assertTrue(context.getInstance("ExtensionEngine") instanceof ExtensionEngine);
    }

    @Test
    void allCartridgesTogetherAreCompleteAndGiveTheNamedObjects()
    {
        // creating the context validates every configuration: each class loads, each required
        // requirement is fulfilled and each wired instance exists
        ComponentContext context = engine.createContext("global", "all", CARTRIDGES, null);

        for (String name : List.of("MBeanRegistrationProvider", "CacheEngine", "ORMCacheSyncCacheClearProcessor",
                        "InstantCacheClearProcessor", "BatchCacheClearProcessor", "StagingCacheClearProcessor",
                        "ImportBatchCacheClearProcessor", "UserGroupAssignmentsCache", "DomainRelationsCache",
                        "PreferenceDefinitionLRUCache", "BundleResourcesCache", "PageCacheKeywordsProviderResolver",
                        "AppEngine", "SiteAppProvider", "EMFEngine", "ExtensionEngine", "PasswordHashProcessorCtnr",
                        "PasswordReminderHashProcessorCtnr", "SecureCodeHashProcessorCtnr", "CSRFTokenProvider",
                        "NonSensitiveRequestParametersProvider", "urlComposerHandler", "remoteURLConvertHandler",
                        "PropertyEngine", "inventoryServiceResolver", "inventoryContextToSeverityMapper",
                        "priceTypeRegistry", "productPriceChangeEventHandler", "ProductSharingHelperCache",
                        "PaymentConfigurationLRUCache", "shippingMethodRepository", "BasketRuleSet",
                        "ProductInventoryHandler", "UpdateQuantityWebhookHandler",
                        "WebhookInventoryServiceDefinition"))
        {
            // The name is the failure message, so a missing configuration is named in the report.
            assertTrue(context.existsConfiguration(name), name);
        }

        // The resolver's instance is checked for its interface, not only for its configuration.
        assertTrue(context.getInstance("inventoryServiceResolver") instanceof InventoryServiceResolver);
        // the connector's inventory extensions reach the business objects' extension factories
        BusinessObjectExtensionFactories factories = (BusinessObjectExtensionFactories)context
                        .getInstance(BusinessObjectExtensionFactories.REGISTRY_NAME);
        // Exactly one factory serves ProductBO, and it is the connector's product inventory
        // extension factory.
        assertEquals(List.of(ProductBOInventoryExtensionFactory.class), factories.getExtensionFactories(ProductBO.class)
                        .stream().map(Object::getClass).toList());
        // the connector's three and the xcs cartridge's image types and views of a repository
        assertEquals(4, factories.getExtensionFactories().size());
        // The webhook service definition uses the inventory service adapter of the webhook
        // cartridge.
        assertEquals(InventoryServiceAdapter.class,
                        ((ServiceDefinition)context.getInstance("WebhookInventoryServiceDefinition")).getAdapterClass());
        PriceTypeRegistry registry = (PriceTypeRegistry)context.getInstance("priceTypeRegistry");
        // The default registry is the one for SalePrice, and each price type's name is its key
        // with the prefix "ES_": ListPrice gives ES_ListPrice and CostPrice gives ES_CostPrice.
        assertEquals("SalePrice", registry.getDefaultPriceTypeRegistryName());
        assertEquals("ES_SalePrice", registry.getDefaultPriceType().getName());
        assertEquals("ES_ListPrice", registry.getPriceType("ListPrice").getName());
        assertEquals("ES_CostPrice", registry.getPriceType("CostPrice").getName());
    }
}
