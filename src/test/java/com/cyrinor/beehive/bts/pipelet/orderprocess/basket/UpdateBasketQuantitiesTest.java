/*
 * Tests the basket pipelet that reads each line's new quantity from a dictionary entry "Quantity_"
 * plus the line's UUID. Setup starts a test engine and then logging once for the class, and
 * teardown stops them in reverse order. The test binds a request with a US quantity format to the
 * thread, changes a camera line inside a transaction, and reads the outcome both from the
 * dictionary's "RejectedItems" and from the line itself. The finally block rolls the transaction
 * back and unbinds the request, so later tests see neither the basket nor the request.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.TestBts;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.request.RequestImpl;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

/**
 * A quantity the line does not allow, with AdjustQuantities false: the line is listed as rejected
 * and keeps its quantity.
 */
class UpdateBasketQuantitiesTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestBts.start("basket-quantities");
        // the logging engine, in whose context a request records its site
        Logger.onInitHook();
    }

    @AfterAll
    static void stop()
    {
        Logger.onShutdownHook();
        TestBts.stop();
    }

    @Test
    void rejectedQuantityIsNotSetOnTheLine() throws Exception
    {
        BasketMgr basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        UpdateBasketQuantities pipelet = new UpdateBasketQuantities();
        // AdjustQuantities "false" selects the case checked below, where a disallowed quantity is
        // reported and left unset rather than changed.
        pipelet.setConfiguration(new Hashtable<>(Map.of("AdjustQuantities", "false")));
        pipelet.init();
        // The request is made with nulls and given only a locale; its US symbols make '.' the
        // decimal separator, so the pipelet parses "1.5" as one and a half, and the pattern allows
        // up to three decimals.
        new Request(null, null, null).setLocale(TestNaming.fake(LocaleInformation.class, Map.of("getQuantityFormat",
            new StaticQuantityFormat(DecimalFormatSymbols.getInstance(Locale.US), "#,##0.###"))));
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        try
        {
            // The basket is made inside the open transaction, so the rollback in finally discards
            // it with its line.
            Basket basket = basketMgr.createBasket(new User("U-1"), TestBts.shop, 1, null);
            ProductLineItem line = basketMgr.addProduct(TestBts.CAMERA, new BigDecimal("2"), basket);
            PipelineDictionaryImpl dict = new PipelineDictionaryImpl();
            dict.put("Basket", basket);
            // the camera is sold in whole pieces
            dict.put("Quantity_" + line.getUUID(), "1.5");
            // The pipelet returns 1 even though a line was rejected; the rejection shows only in
            // the dictionary.
            assertEquals(1, pipelet.execute(dict));
            // RejectedItems maps each rejected line's UUID to its list of reasons: here one line
            // with the single reason "InvalidQuantity".
            assertEquals(Map.of(line.getUUID(), List.of("InvalidQuantity")), dict.get("RejectedItems"));
            // compareTo instead of equals, so a stored value with another scale, such as 2.000,
            // still counts as the unchanged 2.
            assertEquals(0, new BigDecimal("2").compareTo(line.getQuantity().getValue()));
        }
        finally
        {
            tx.rollback();
            // the request is bound to this thread; unbind it for the tests that follow
            Method remove = RequestImpl.class.getDeclaredMethod("removeCurrent");
            remove.setAccessible(true);
            remove.invoke(null);
        }
    }
}
