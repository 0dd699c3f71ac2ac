/*
 * Starts an InventoryServiceStub that reads stock from a temporary properties file, then boots a
 * test application with the inventory connector module. The settings point the service URI at that
 * server and the warehouse at WH1, and a ServiceConfiguration row SC-1 is inserted for the
 * application's domain with key WebhookInventoryServiceDefinition. The tests then use
 * BookBasketInventory, ProductInventoryHandler, a product's inventory extension,
 * UpdateQuantityWebhookHandler and the global inventoryServiceResolver, each inside a forced
 * application context. The stock file and SC-1 are shared by all tests: one test rewrites the file
 * to change reported stock, and the hard-off test resets SC-1 in a finally block.
 */
package com.cyrinor.beehive.webhook.internal.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.pipelet.inventory.BookBasketInventory;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.domain.TestApplication;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.internal.modules.TestCore;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.webhook.basket.orm.internal.handlers.ProductInventoryHandler;
import com.cyrinor.beehive.webhook.basket.orm.internal.handlers.UpdateQuantityWebhookHandler;
import com.cyrinor.beehive.webhook.capi.inventory.product.ProductBOInventoryExtension;
import com.cyrinor.beehive.webhook.inventory.module.InventoryConnectorServiceModule;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.product.configuration.DefaultProductConfigurationProvider;
import com.cyrinor.beehive.xcs.internal.inventory.SimpleInventoryService;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketValidationContext;
import com.cyrinor.component.basket.capi.RemoveFromBasketResult;
import com.cyrinor.component.basket.capi.UpdateQuantityContext;
import com.cyrinor.component.basket.internal.BasketValidationResultImpl;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPO;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPOFactory;
import com.cyrinor.component.service.internal.service.ServiceConfigurationPOKey;
import com.google.inject.AbstractModule;

import inventoryservice.InventoryServiceStub;

/**
 * The inventory connector behind the licence check, asking the inventory service stand-in on this
 * machine that the setting names: the inventory of a basket is booked through the program's
 * resolver, which finds the connector's adapter through the service configuration of the
 * application's domain; its validation removes the line whose product the service has none of in
 * the warehouse of the channel, and a product's inventory extension reports the stock the service
 * reports, as it changes.
 */
class InventoryConnectorTest
{
    /**
     * All three products belong to channel outlet. The stock file lists the camera and tripod
     * under WH1 and the lens only under WH2.
     */
    private static final ProductRef CAMERA = new ProductRef("CAM-1", "outlet");

    private static final ProductRef LENS = new ProductRef("LENS-1", "outlet");

    private static final ProductRef TRIPOD = new ProductRef("TRIPOD-1", "outlet");

    /**
     * Started in start and stopped in stop. The port it reports goes into the service URI setting.
     */
    private static InventoryServiceStub service;

    /**
     * The file the server reads stock from. Tests overwrite it to change the reported stock, and
     * stop deletes it.
     */
    private static Path stock;

    /**
     * Created once in start and shared by every test, which each force its context as needed.
     */
    private static Application application;

    @BeforeAll
    static void start() throws Exception
    {
        stock = Files.createTempFile("stock", ".properties");
        // the lens is in stock in another warehouse only
        Files.writeString(stock, "WH1/CAM-1 = 5\nWH1/TRIPOD-1 = 3\nWH2/LENS-1 = 4\n");
        // The server is created with port 0, and the port in use is read back through getPort once
        // it has started.
        service = new InventoryServiceStub(0, stock);
        service.start();
        // ProductConfigurationProvider is bound to DefaultProductConfigurationProvider in an extra
        // module installed after the connector module.
        application = TestApplication.start("connector", List.of("core", "bts"),
            List.of("component", "core", "xcs", "bts", "webhook"), new InventoryConnectorServiceModule(), new AbstractModule()
            {
                @Override
                protected void configure()
                {
                    bind(ProductConfigurationProvider.class).to(DefaultProductConfigurationProvider.class);
                }
            });
        // the settings: the service on this machine, and the warehouse of the channel
        Configuration.Configurable settings = ConfigurationMgr.getInstance().getConfiguration().getConfigurable();
        // The URI carries the port from getPort, so this must come after service.start().
        settings.setString("inventoryservice.basic.service.uri", "http://127.0.0.1:" + service.getPort());
        // With WH1 as the warehouse, the lens's WH2 stock does not count, which is why it is
        // reported as 0 below.
        settings.setString("inventoryservice.basic.service.warehouseid", "WH1");
        // the service configuration of the site that uses the connector's service definition
        try (Connection c = TestORM.connect("connector");
             PreparedStatement insert = c.prepareStatement(
                 "INSERT INTO ServiceConfiguration (UUID, domainID, oca, name, serviceDefinitionKeyID, hardOffFlag) VALUES (?, ?, 0, ?, ?, ?)"))
        {
            // The row goes in directly over JDBC on TestORM's connection, with oca 0 and hard off
            // false. The hard-off test later loads it by the key SC-1.
            insert.setString(1, "SC-1");
            insert.setString(2, application.getDomainID());
            insert.setString(3, "Inventory");
            insert.setString(4, "WebhookInventoryServiceDefinition");
            insert.setBoolean(5, false);
            insert.executeUpdate();
        }
    }

    @AfterAll
    static void stop() throws Exception
    {
        // The server stops first, then the ORM shutdown hook runs, the naming is reset and the
        // temporary file is removed.
        service.stop();
        TestApplication.orm.onShutdownHook();
        TestNaming.reset();
        Files.deleteIfExists(stock);
    }

    private static ProductLineItem line(ProductRef product, int quantity)
    {
        // Answers only the offer product ref and the quantity in pcs. Every other ProductLineItem
        // method goes to TestNaming.fake's default.
        return TestNaming.fake(ProductLineItem.class, Map.of("getOfferProductRef", product, "getQuantity",
            new Quantity(new BigDecimal(quantity), "pcs")));
    }

    @Test
    void bookingAsksTheServiceAndValidationRemovesTheLineOutOfStock() throws Exception
    {
        // Closing the forced context at the end of the try block leaves the application
        // non-current for the next test.
        try (ApplicationContext context = application.forceApplicationContext())
        {
            // booking: the pipelet books through the program's resolver
            List<ProductLineItem> lines = List.of(line(CAMERA, 2), line(LENS, 1), line(TRIPOD, 1));
            PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
            // The basket hands out one iterator over the lines, so the pipelet can walk them only
            // once.
            dict.put(BookBasketInventory.DN_BASKET, TestNaming.fake(Basket.class, Map.of("createProductLineItemsIterator",
                lines.iterator())));
            dict.put(BookBasketInventory.DN_PREFERENCE_DOMAIN, application.getDomain());
            BookBasketInventory pipelet = new BookBasketInventory();
            // An empty configuration table is set before execute.
            pipelet.setConfiguration(new Hashtable<>());
            assertEquals(BookBasketInventory.PIPELET_NEXT, pipelet.execute(dict));
            // The status string is false because the lens, asked 1, has no stock in WH1.
            assertEquals("false", dict.get(BookBasketInventory.DN_BASKET_INVENTORY_STATUS));
            Map<ProductRef, BigDecimal> reported = new HashMap<>();
            // Statuses for all three lines come back, not only the lens. The camera has 5 and the
            // tripod 3 from WH1, and the lens has 0.
            for (Iterator<?> it = (Iterator<?>)dict.get(BookBasketInventory.DN_FAILED_INVENTORY_ITERATOR); it.hasNext();)
            {
                InventoryStatus status = (InventoryStatus)it.next();
                reported.put(status.getProductRef(), status.getStock());
            }
            assertEquals(Map.of(CAMERA, new BigDecimal(5), LENS, BigDecimal.ZERO, TRIPOD, new BigDecimal(3)), reported);

            // validation: the handler removes the lens and keeps the others
            List<String> removed = new ArrayList<>();
            List<BasketProductLineItemBO> items = new ArrayList<>();
            // Each booked line becomes a line item with the same ref and quantity and a product
            // with minimum and step 1, so stock alone decides the outcome.
            for (ProductLineItem line : lines)
            {
                ProductBO product = TestNaming.fake(ProductBO.class, Map.of("getSKU", line.getOfferProductRef().getProductSKU(),
                    "getMinOrderQuantity", new Quantity(BigDecimal.ONE, "pcs"), "getStepQuantity", new Quantity(BigDecimal.ONE, "pcs")));
                items.add(TestNaming.fake(BasketProductLineItemBO.class, Map.of("getOfferProductRef", line.getOfferProductRef(),
                    "getProductBO", product, "getQuantity", line.getQuantity())));
            }
            // This basket is live. removeLineItem drops the item from items by identity and logs
            // its SKU, while getProductLineItemBOs answers a copy, so a removal does not alter a
            // list the handler already holds.
            BasketBO basket = (BasketBO)Proxy.newProxyInstance(BasketBO.class.getClassLoader(),
                new Class<?>[] { BasketBO.class }, (p, m, a) -> {
                    if ("removeLineItem".equals(m.getName()))
                    {
                        items.removeIf(item -> item == a[0]);
                        removed.add(((BasketProductLineItemBO)a[0]).getProductBO().getSKU());
                        return TestNaming.fake(RemoveFromBasketResult.class, Map.of());
                    }
                    return "getProductLineItemBOs".equals(m.getName()) ? new ArrayList<>(items) : null;
                });
            List<BasketValidationResultImpl> adjustments = new ArrayList<>();
            List<BasketValidationResultImpl> failures = new ArrayList<>();
            // Adjustments are allowed, so a missing product should be removed with an adjustment
            // rather than fail. Unknown methods answer null.
            BasketValidationContext validation = (BasketValidationContext)Proxy.newProxyInstance(
                BasketValidationContext.class.getClassLoader(), new Class<?>[] { BasketValidationContext.class }, (p, m, a) -> {
                    switch (m.getName())
                    {
                        case "getBasket": return basket;
                        case "getAllowAdjustments": return true;
                        case "addAdjustment": return adjustments.add((BasketValidationResultImpl)a[0]);
                        case "addFailure": return failures.add((BasketValidationResultImpl)a[0]);
                        default: return null;
                    }
                });
            // The handler comes from the application's object graph rather than being built here,
            // so it runs with the application's own bindings.
            NamingMgr.getObjectGraph().getInstance(ProductInventoryHandler.class).invoke(validation);
            assertEquals(List.of("LENS-1"), removed);
            assertEquals(List.of("ProductRemovedNoInventory"), adjustments.stream().map(BasketValidationResultImpl::getCode).toList());
            assertEquals(List.of(), failures);
            // Camera and tripod stay, in their original order.
            assertEquals(List.of(CAMERA, TRIPOD), items.stream().map(BasketProductLineItemBO::getOfferProductRef).toList());
        }
    }

    /** Whether the quantity update handler fails an update of the camera's line to the quantity. */
    private static boolean updateFails(int quantity)
    {
        // A one-element array lets the lambda set the flag, because a captured local variable must
        // be effectively final. Only setFailure sets it.
        boolean[] failed = { false };
        new UpdateQuantityWebhookHandler().invoke((UpdateQuantityContext)Proxy.newProxyInstance(
            UpdateQuantityContext.class.getClassLoader(), new Class<?>[] { UpdateQuantityContext.class }, (p, m, a) -> {
                switch (m.getName())
                {
                    case "getProductRef": return CAMERA;
                    case "getRequestedQuantity": return new Quantity(new BigDecimal(quantity), "pcs");
                    case "setFailure": failed[0] = true; return null;
                    default: return null;
                }
            }));
        return failed[0];
    }

    /** A product of the business object context of the current application. */
    static class Product extends AbstractBusinessObject implements ProductBO
    {
        /**
         * Supplies both the SKU, which also serves as the business object ID given to the
         * superclass, and the product ref.
         */
        private final ProductRef ref;

        Product(ProductRef ref, BusinessObjectContext context)
        {
            super(ref.getProductSKU(), context);
            this.ref = ref;
        }

        @Override
        public String getSKU()
        {
            return ref.getProductSKU();
        }

        @Override
        public ProductRef getProductRef()
        {
            return ref;
        }

        @Override
        public Quantity getMinOrderQuantity()
        {
            // Minimum and step are both one piece, so any whole quantity is valid.
            return new Quantity(BigDecimal.ONE, "pcs");
        }

        @Override
        public Quantity getStepQuantity()
        {
            return getMinOrderQuantity();
        }

        @Override
        public RepositoryBO getRepository()
        {
            return null;
        }
    }

    @Test
    void aStockChangeTheServiceReportsReachesTheProduct() throws Exception
    {
        try (ApplicationContext context = application.forceApplicationContext())
        {
            // The forced context's BOContext variable supplies the business object context the
            // Product is built on.
            ProductBO camera = new Product(CAMERA, context.getVariable("BOContext"));
            ProductBOInventoryExtension inventory = camera.getExtension(ProductBOInventoryExtension.EXTENSION_ID);
            assertTrue(inventory.isServiceEnabled());
            // The first read gives the camera's WH1 stock of 5 from the file written in start.
            assertEquals(new BigDecimal(5), inventory.getInventoryStatus(BigDecimal.ONE, "ProcessBasket").getStock());
            Files.writeString(stock, "WH1/CAM-1 = 7\n");
            // Rewriting the file to 7 shows up in the next call's status.
            assertEquals(new BigDecimal(7), inventory.getInventoryStatus(BigDecimal.ONE, "ProcessBasket").getStock());
            // a quantity update to more than the stock fails
            assertEquals(List.of(false, true), List.of(updateFails(7), updateFails(8)));
            Files.writeString(stock, "WH1/CAM-1 = 0\n");
            // At 0 the camera is reported as not in stock.
            assertFalse(inventory.getInventoryStatus(BigDecimal.ONE, "ProcessBasket").isInStock());
        }
    }

    @Test
    void aServiceSwitchedOffLeavesTheLocalInventory() throws Exception
    {
        // ComponentMgr is looked up before the context is forced, and the resolver is fetched from
        // it inside the context.
        ComponentMgr componentMgr = (ComponentMgr)NamingMgr.getInstance().lookupManager("ComponentMgr");
        // SC-1 is loaded by the key inserted in start. Its hard-off flag is committed in its own
        // transaction before the context is forced.
        ServiceConfigurationPO configuration = ((ServiceConfigurationPOFactory)NamingMgr.getInstance()
            .lookupFactory(ServiceConfigurationPO.class)).getObjectByPrimaryKey(new ServiceConfigurationPOKey("SC-1"));
        TestCore.inTransaction(TestApplication.orm, () -> {
            configuration.setHardOff(true);
            return null;
        });
        try (ApplicationContext context = application.forceApplicationContext())
        {
            InventoryServiceResolver resolver = componentMgr.getGlobalComponentInstance("inventoryServiceResolver");
            // With SC-1 hard off, the resolver answers SimpleInventoryService instead of the
            // connector's service.
            assertTrue(resolver.getInventoryService() instanceof SimpleInventoryService);
        }
        finally
        {
            // Resetting hard off in finally runs even if the assertion fails, so later tests still
            // reach the server.
            TestCore.inTransaction(TestApplication.orm, () -> {
                configuration.setHardOff(false);
                return null;
            });
        }
    }
}
