/*
 * Replaces the catalog's inventory service with a SimpleInventoryService whose rollbackBooking
 * only records the map it receives, so the tests can see what would be returned. That resolver,
 * and a severity mapper, are served through a proxy ComponentMgr handed to TestBts.start together
 * with LENS mapped to true and TRIPOD mapped to false. Each test opens a transaction, builds a
 * basket, runs a pipelet either through book or directly, and ends with a rollback. The rolledBack
 * list is static and shared by all tests: one test asserts it is empty before its rollback,
 * another reads only its last entry and clears it afterwards.
 */
package com.cyrinor.beehive.bts.pipelet.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.TestBts;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.inventory.InventoryContextToSeverityMapperImpl;
import com.cyrinor.beehive.xcs.internal.inventory.SimpleInventoryService;

/**
 * Inventory booking of a basket through the pipelet and the local inventory service of the
 * catalog: the quantities of the basket's lines are summed per product and booked in one call; a
 * rollback of the transaction, or the rollback pipelet, returns them; a product that is not
 * available fails the booking and its inventory status is handed out.
 */
class BookBasketInventoryTest
{
    private static final ProductRef LENS = new ProductRef("LENS-1", "shop");

    private static final ProductRef TRIPOD = new ProductRef("TRIPOD-1", "shop");

    /** The bookings the inventory service was asked to roll back. */
    private static final List<Map<ProductRef, BigDecimal>> rolledBack = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception
    {
        // The lambda builds a new service on each call. Only rollbackBooking is overridden, so the
        // booking itself runs the inherited logic. Every instance writes to the same static list.
        InventoryServiceResolver resolver = () -> new SimpleInventoryService()
        {
            @Override
            public void rollbackBooking(Map<ProductRef, BigDecimal> items)
            {
                // Stores the map exactly as received; the assertions later read per-product
                // quantities out of these stored maps.
                rolledBack.add(items);
            }
        };
        Map<String, Object> components = Map.of("inventoryServiceResolver", resolver,
            "inventoryContextToSeverityMapper", new InventoryContextToSeverityMapperImpl());
        TestBts.start("inventory", Map.of(ComponentMgr.class, components(components)), Map.of(LENS, true, TRIPOD, false));
    }

    private static ComponentMgr components(Map<String, Object> components)
    {
        // Answers getComponent with the map entry for its first argument, and returns null for
        // every other method. An unknown name also yields null, because Map.get finds nothing.
        return (ComponentMgr)Proxy.newProxyInstance(ComponentMgr.class.getClassLoader(),
            new Class<?>[] { ComponentMgr.class }, (proxy, method, args) -> "getComponent".equals(method.getName())
                ? components.get(args[0]) : null);
    }

    @AfterAll
    static void stop()
    {
        TestBts.stop();
    }

    /**
     * The pipelet reads the basket and the shop as its preference domain from the dictionary. The
     * dictionary is returned so callers can read the status and failure outputs it writes.
     */
    private static PipelineDictionaryImpl book(Basket basket) throws Exception
    {
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(BookBasketInventory.DN_BASKET, basket);
        dict.put(BookBasketInventory.DN_PREFERENCE_DOMAIN, TestBts.shop);
        BookBasketInventory pipelet = new BookBasketInventory();
        pipelet.setConfiguration(new Hashtable<>());
        // PIPELET_NEXT is required even for a failed booking, as the unavailable-product test
        // shows, so success or failure is read from DN_BASKET_INVENTORY_STATUS and not from the
        // exit.
        assertEquals(BookBasketInventory.PIPELET_NEXT, pipelet.execute(dict));
        return dict;
    }

    /** A basket with two lines of the camera, 2 and 3 pieces, made in the current transaction. */
    private static Basket basketWithTwoCameraLines(BasketMgr basketMgr) throws Exception
    {
        Basket basket = basketMgr.createBasket(new User("U-1"), TestBts.shop, 1, "USD");
        // Both calls use this overload so the camera stays on two separate lines; the booking
        // later adds them up to 2 + 3 = 5.
        basketMgr.addProduct(TestBts.CAMERA, new BigDecimal("2"), basket, 0, true);
        basketMgr.addProduct(TestBts.CAMERA, new BigDecimal("3"), basket, 0, true);
        return basket;
    }

    @Test
    void bookingIsSummedPerProductAndRolledBackWithTheTransaction() throws Exception
    {
        BasketMgr basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        Basket basket = basketWithTwoCameraLines(basketMgr);
        basketMgr.addProduct(LENS, BigDecimal.ONE, basket);
        PipelineDictionaryImpl dict = book(basket);
        // The status is stored as the string "true". Booking alone has made no rollbackBooking
        // call yet.
        assertEquals("true", dict.get(BookBasketInventory.DN_BASKET_INVENTORY_STATUS));
        assertEquals(List.of(), rolledBack);
        // Rolling back the transaction causes exactly one rollbackBooking call carrying the whole
        // booking in one map: CAMERA 2 + 3 = 5 and LENS 1.
        tx.rollback();
        assertEquals(1, rolledBack.size());
        assertEquals(0, new BigDecimal("5").compareTo(rolledBack.get(0).get(TestBts.CAMERA)));
        assertEquals(0, BigDecimal.ONE.compareTo(rolledBack.get(0).get(LENS)));
    }

    @Test
    void rollbackPipeletReturnsTheQuantitiesSummedPerProduct() throws Exception
    {
        BasketMgr basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        Basket basket = basketWithTwoCameraLines(basketMgr);
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(RollbackBasketInventoryBooking.DN_CART, basket);
        // The rollback pipelet runs on a basket that was never booked, and it still hands CAMERA
        // with 5 to the service. The last entry is read because the shared list may already hold
        // entries from another test.
        assertEquals(RollbackBasketInventoryBooking.PIPELET_NEXT, new RollbackBasketInventoryBooking().execute(dict));
        tx.rollback();
        assertEquals(0, new BigDecimal("5").compareTo(rolledBack.get(rolledBack.size() - 1).get(TestBts.CAMERA)));
        // Clearing keeps this test's entry out of any assertion that expects the list to be empty.
        rolledBack.clear();
    }

    @Test
    void productNotAvailableFailsTheBooking() throws Exception
    {
        BasketMgr basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        Basket basket = basketMgr.createBasket(new User("U-1"), TestBts.shop, 1, "USD");
        basketMgr.addProduct(TestBts.CAMERA, BigDecimal.ONE, basket);
        basketMgr.addProduct(TRIPOD, BigDecimal.ONE, basket);
        PipelineDictionaryImpl dict = book(basket);
        // TRIPOD was mapped to false at start, so booking CAMERA 1 and TRIPOD 1 sets the status to
        // "false".
        assertEquals("false", dict.get(BookBasketInventory.DN_BASKET_INVENTORY_STATUS));
        boolean tripodOutOfStock = false;
        // Every failed status is scanned instead of taking the first, because the test does not
        // fix the iterator's order or size. It passes if any entry is TRIPOD with isInStock false.
        for (Iterator<?> it = (Iterator<?>)dict.get(BookBasketInventory.DN_FAILED_INVENTORY_ITERATOR); it.hasNext();)
        {
            InventoryStatus status = (InventoryStatus)it.next();
            tripodOutOfStock |= TRIPOD.equals(status.getProductRef()) && !status.isInStock();
        }
        assertTrue(tripodOutOfStock);
        // The rollback discards the basket made in this test.
        tx.rollback();
    }
}
