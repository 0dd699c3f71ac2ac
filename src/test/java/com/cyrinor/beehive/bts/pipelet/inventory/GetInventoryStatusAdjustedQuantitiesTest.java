/*
 * Runs GetInventoryStatusAdjustedQuantities without a server. setUp swaps Logger's static
 * loggingEngine for one that has its own MDCHelper, installs proxy ProductMgr, LocaleMgr and
 * CurrencyMgr in a MapNamingMgr, and binds a Request with a US locale to the thread. The locale's
 * quantity format "#,##0.###" is what turns results into strings such as "5" and "0". run builds a
 * proxy basket holding the single line PLI-1 plus a stock status for REF, executes the pipelet,
 * and returns the dictionary whose Quantity_PLI-1, adjusted-items and not-available outputs the
 * tests check. tearDown undoes the three global changes: it unbinds the thread's request, clears
 * the naming instance and restores the saved logging engine.
 */
package com.cyrinor.beehive.bts.pipelet.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;
import com.cyrinor.beehive.core.internal.log.MDCHelper;
import com.cyrinor.beehive.core.internal.naming.MapNamingMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryStatus;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;

/**
 * The available quantity of a line: raised to the minimum order quantity, capped at the stock,
 * zero when the stock does not cover the minimum, else rounded down to the minimum plus whole steps.
 */
class GetInventoryStatusAdjustedQuantitiesTest
{
    private static final ProductRef REF = new ProductRef("LENS-1", "shop");

    /** An offer with a minimum order quantity of 5 and a step of 1. */
    private static final Product PRODUCT = fake(Product.class, Map.of("getProductRef", REF,
        "getMinOrderQuantityValue", new BigDecimal("5"), "getStepQuantityValue", BigDecimal.ONE));

    /**
     * The logging engine Logger held before setUp; tearDown puts it back.
     */
    private static Object logging;

    @BeforeAll
    static void setUp() throws Exception
    {
        // a request records its site in the logging context
        logging = loggingEngine().get(null);
        // The anonymous engine returns one and the same MDCHelper, built on empty Properties, on
        // every call.
        loggingEngine().set(null, new LoggingEngineImpl()
        {
            private final MDCHelper mdc = new MDCHelper(new Properties());

            @Override
            public MDCHelper getMDCHelper()
            {
                return mdc;
            }
        });
        // A fake locale that answers only getQuantityFormat: US symbols with up to three fraction
        // digits, so five is written "5" and not "5.000".
        LocaleInformation us = fake(LocaleInformation.class, Map.of("getQuantityFormat",
            new StaticQuantityFormat(DecimalFormatSymbols.getInstance(Locale.US), "#,##0.###")));
        // ProductMgr answers every getProductByProductRef with PRODUCT, whatever reference is
        // passed. CurrencyMgr gets an empty answer map, so each of its methods returns FALSE, 0 or
        // null according to its return type.
        MapNamingMgr.install(ProductMgr.REGISTRY_NAME, fake(ProductMgr.class, Map.of("getProductByProductRef", PRODUCT)),
            LocaleMgr.REGISTRY_NAME, fake(LocaleMgr.class, Map.of("getLeadLocale", us)),
            CurrencyMgr.REGISTRY_NAME, fake(CurrencyMgr.class, Map.of()));
        // Creating the Request binds it to the current thread, which is why tearDown has to unbind
        // it; its locale is the fake US one.
        new Request(null, null, null).setLocale(us);
    }

    @AfterAll
    static void tearDown() throws Exception
    {
        // the request made in setUp is bound to this thread; unbind it for the tests that follow
        java.lang.reflect.Method remove = com.cyrinor.beehive.core.internal.request.RequestImpl.class
            .getDeclaredMethod("removeCurrent");
        // removeCurrent is not public, so it is made accessible and then invoked statically with a
        // null target.
        remove.setAccessible(true);
        remove.invoke(null);
        // Drops the MapNamingMgr that setUp installed, so later tests do not see these fakes.
        NamingMgr.setInstance(null);
        loggingEngine().set(null, logging);
    }

    private static Field loggingEngine() throws Exception
    {
        // loggingEngine is a private static field, so both get and set on the returned Field take
        // null as the target.
        Field engine = Logger.class.getDeclaredField("loggingEngine");
        engine.setAccessible(true);
        return engine;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Map<String, Object> answers)
    {
        // Answers by method name alone, ignoring arguments and overloads. A method that is not
        // listed returns Boolean.FALSE for boolean, 0 for int, and null for every other return
        // type.
        return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
            (proxy, method, args) -> answers.containsKey(method.getName()) ? answers.get(method.getName())
                : method.getReturnType() == boolean.class ? Boolean.FALSE
                : method.getReturnType() == int.class ? (Object)0 : null);
    }

    /** Runs the pipelet on a basket with one line of the given quantity and the given stock. */
    private static PipelineDictionaryImpl run(String requested, String stock) throws Exception
    {
        // getUUID is "PLI-1", which is why the pipelet's outputs are keyed Quantity_PLI-1;
        // getQuantity returns the requested amount.
        ProductLineItem pli = fake(ProductLineItem.class, Map.of("getUUID", "PLI-1", "getOfferProductRef", REF,
            "getQuantity", new Quantity(new BigDecimal(requested), "")));
        // The basket returns the same iterator object on every call, so
        // createProductLineItemsIterator yields the line only on its first use within a run.
        Basket basket = fake(Basket.class, new HashMap<>(Map.of("getProductLineItemsCount", 1,
            "createProductLineItemsIterator", List.of(pli).iterator())));
        // The stock is the given number. A negative value such as -1 is what the third test uses
        // for stock that does not cap the quantity.
        InventoryStatus status = fake(InventoryStatus.class, Map.of("getProductRef", REF, "getStock", new BigDecimal(stock)));
        PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
        dict.put(GetInventoryStatusAdjustedQuantities.DN_BASKET, basket);
        dict.put(GetInventoryStatusAdjustedQuantities.DN_INVENTORY_STATUS_MAP, Map.of(REF, status));
        GetInventoryStatusAdjustedQuantities pipelet = new GetInventoryStatusAdjustedQuantities();
        pipelet.setConfiguration(new Hashtable<>());
        // init runs after setConfiguration and before execute, in the same order each run.
        pipelet.init();
        // Every case tested continues on PIPELET_NEXT, including a line that drops to zero.
        assertEquals(GetInventoryStatusAdjustedQuantities.PIPELET_NEXT, pipelet.execute(dict));
        return dict;
    }

    @Test
    void quantityRaisedToTheMinimumIsCappedAtTheStock() throws Exception
    {
        // 1 raised to 5, but only 3 in stock: the minimum is not covered
        PipelineDictionaryImpl dict = run("1", "3");
        // Trace: 1 is raised to the minimum 5, the stock 3 is below 5, so the line becomes "0" and
        // the first not-available product is PRODUCT itself.
        assertEquals("0", dict.get("Quantity_PLI-1"));
        assertSame(PRODUCT, ((Iterator<?>)dict.get(GetInventoryStatusAdjustedQuantities.DN_NOT_AVAILABLE_PRODUCTS)).next());
    }

    @Test
    void stockBelowTheMinimumIsNotRoundedBackToSteps() throws Exception
    {
        // 4 capped at 3, below the minimum of 5: nothing can be ordered
        PipelineDictionaryImpl dict = run("4", "3");
        assertEquals("0", dict.get("Quantity_PLI-1"));
        // No adjusted-items map is written at all in this case, so the cut to zero is not reported
        // as an adjustment.
        assertNull(dict.get(GetInventoryStatusAdjustedQuantities.DN_ADJUSTED_ITEMS));
    }

    @Test
    void unrestrictedStockDoesNotCutTheMinimum() throws Exception
    {
        // Stock -1 sets no cap: 1 is raised to 5, and the only reason recorded for PLI-1 is
        // MinOrderQuantity.
        PipelineDictionaryImpl dict = run("1", "-1");
        assertEquals("5", dict.get("Quantity_PLI-1"));
        assertEquals(Map.of("PLI-1", List.of("MinOrderQuantity")), dict.get(GetInventoryStatusAdjustedQuantities.DN_ADJUSTED_ITEMS));
    }
}
