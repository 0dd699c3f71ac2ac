package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.TestBts;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.common.ProductRef;

/**
 * The basket job through the basket manager as the bts naming module binds it, on the ORM engine of
 * the cartridges 'core' and 'bts': a session basket for a user in a shop, a product added twice
 * (the quantities merge into one line), the line's quantity changed and adjusted, the basket's
 * expiry after its lifetime, and the end of the session moving the basket to the history.
 */
class BasketMgrImplTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestBts.start("basket");
    }

    @AfterAll
    static void stop()
    {
        TestBts.stop();
    }

    @Test
    void createFillExpireAndEndSessionOfBasket() throws Exception
    {
        BasketMgr basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        ProductRef camera = TestBts.CAMERA;

        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        Basket basket = basketMgr.createBasket(new User("U-1"), TestBts.shop, 1, null);
        ProductLineItem first = basketMgr.addProduct(camera, new BigDecimal("2"), basket);
        ProductLineItem merged = basketMgr.addProduct(camera, new BigDecimal("3"), basket);
        assertSame(first, merged);
        assertEquals(0, new BigDecimal("5").compareTo(merged.getQuantity().getValue()));
        String basketID = basket.getUUID();
        tx.commit();

        TestBts.engine.getCacheManager().clearCache(TestBts.engine.getDescriptionManager().getClassDescription(BasketPO.class));
        Basket found = basketMgr.getOpenBasket(basketID);
        assertNotNull(found);
        assertEquals("USD", found.getPurchaseCurrencyCode());
        assertEquals("USD", found.getLeadCurrencyCode());
        assertFalse(found.getUserNull());
        assertTrue(found.isSessionBased());
        assertEquals(1, found.getProductLineItemsCount());
        ProductLineItem line = (ProductLineItem)found.createProductLineItemsIterator().next();
        assertEquals("Camera", line.getProductName());
        assertEquals("pcs", line.getQuantity().getUnit());
        assertNotNull(found.getLastModified());

        // an updated quantity below the minimum order quantity is raised to it
        tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        line.setQuantity(new Quantity(new BigDecimal("0.5"), "pcs"));
        assertTrue(basketMgr.adjustQuantity(line));
        assertEquals(0, BigDecimal.ONE.compareTo(line.getQuantity().getValue()));

        tx.commit();

        // a basket untouched for longer than its lifetime (240 minutes) has expired
        assertFalse(basketMgr.isBasketExpired(found));
        try (Connection con = TestORM.connect("basket");
            PreparedStatement ps = con.prepareStatement("UPDATE Basket SET lastTouched = ? WHERE UUID = ?"))
        {
            ps.setTimestamp(1, new Timestamp(System.currentTimeMillis() - 241 * 60 * 1000L),
                Calendar.getInstance(TimeZone.getTimeZone("GMT")));
            ps.setString(2, basketID);
            ps.executeUpdate();
        }
        TestBts.engine.getCacheManager().clearCache(TestBts.engine.getDescriptionManager().getClassDescription(BasketPO.class));
        assertTrue(basketMgr.isBasketExpired(basketMgr.getOpenBasket(basketID)));

        // the end of the session moves its session baskets to the history
        ((BasketMgrImpl)basketMgr).sessionTerminated(TestNaming.fake(Session.class,
            Map.of("getSessionID", "S-1", "getDomainID", "SHOP", "getMode", 1)));
        TestBts.engine.getCacheManager().clearCache(TestBts.engine.getDescriptionManager().getClassDescription(BasketPO.class));
        assertNull(basketMgr.getOpenBasket(basketID));
        Basket history = basketMgr.resolveBasketFromID(basketID);
        assertEquals(4, history.getStatus());
        assertNotNull(history.getHistoryDate());
    }
}
