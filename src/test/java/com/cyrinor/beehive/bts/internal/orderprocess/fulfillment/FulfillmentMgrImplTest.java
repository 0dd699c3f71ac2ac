/*
 * Drives one order through four transactions in the bts test environment. The first commits a
 * basket with one camera line and the order-status state definition. The second creates the order
 * from that basket and gives it a document number. The order and line-item caches are then
 * cleared, so the lookups that follow cannot be answered from objects held since creation. The
 * third sets a status, and the fourth removes the order. Each phase fetches the current
 * transaction anew from the engine's transaction manager before beginning it, and each relies on
 * what the earlier ones committed.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.TestBts;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.OrderConstants;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

/**
 * The order job through the fulfillment manager as the bts naming module binds it: an order made
 * from a basket holds copies of the basket's line items and names the basket; it is found by its
 * ID and by its document number, type and domain, takes a status by its state definition and is
 * removed.
 */
class FulfillmentMgrImplTest
{
    @BeforeAll
    static void start() throws Exception
    {
        // Starts the bts test environment under the name "fulfillment"; the engine, shop and
        // CAMERA reference used below are read from TestBts after this call.
        TestBts.start("fulfillment");
    }

    @AfterAll
    static void stop()
    {
        TestBts.stop();
    }

    @Test
    void createFindUpdateStatusAndRemoveOrder()
    {
        ORMEngine engine = TestBts.engine;
        BasketMgr basketMgr = (BasketMgr)NamingMgr.getInstance().lookupManager("BasketMgr");
        FulfillmentMgr fulfillmentMgr = (FulfillmentMgr)NamingMgr.getInstance().lookupManager("FulfillmentMgr");
        StateDefinitionMgr states = (StateDefinitionMgr)NamingMgr.getInstance().lookupManager("StateDefinitionMgr");

        // The basket, its line and the state definition are committed before any order exists, so
        // the order is made from stored data. The definition ties ORDER_NEW to the state name
        // ORDER_STATUS_NEW, which the status step looks up later.
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        Basket basket = basketMgr.createBasket(new User("U-1"), TestBts.shop, 1, "USD");
        ProductLineItem basketLine = basketMgr.addProduct(TestBts.CAMERA, new BigDecimal("2"), basket);
        states.createStateDefinition(OrderConstants.STATEGROUP_ORDERSTATUS, OrderConstants.ORDER_NEW)
            .setStateName(OrderConstants.ORDER_STATUS_NEW);
        tx.commit();

        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // The document number is set in the same transaction that creates the order, so the later
        // lookup by number, type and shop finds the committed value.
        Order order = fulfillmentMgr.createOrder(basket, OrderConstants.ORDERTYPE_SELLER);
        order.setDocumentNo("0000001");
        String orderID = order.getUUID();
        tx.commit();

        // Both classes are cleared, the order and the line item, so the finds below load the order
        // and its copied line again instead of returning the instances built in the previous
        // transaction.
        engine.getCacheManager().clearCache(engine.getDescriptionManager().getClassDescription(OrderPO.class));
        engine.getCacheManager().clearCache(engine.getDescriptionManager().getClassDescription(ProductLineItemPO.class));
        Order found = fulfillmentMgr.getOrder("0000001", OrderConstants.ORDERTYPE_SELLER, TestBts.shop);
        assertEquals(orderID, found.getUUID());
        // assertSame, not assertEquals: resolving by ID must yield the very instance the
        // document-number lookup returned.
        assertSame(found, fulfillmentMgr.resolveOrderFromID(orderID));
        assertSame(fulfillmentMgr, OrderProcessMgrHelper.getOrderProcessMgr(found));
        assertEquals(basket.getUUID(), found.getBasketID());
        assertEquals("USD", found.getPurchaseCurrencyCode());
        assertEquals(1, found.getProductLineItemsCount());
        ProductLineItem line = (ProductLineItem)found.createProductLineItemsIterator().next();
        // The order's line is a copy: its UUID differs from the basket line's, while product
        // reference, name and quantity carry over. The quantity is compared with compareTo, so a
        // value such as 2.000 still counts as 2.
        assertNotEquals(basketLine.getUUID(), line.getUUID());
        assertEquals(TestBts.CAMERA, line.getOfferProductRef());
        assertEquals("Camera", line.getProductName());
        assertEquals(0, new BigDecimal("2").compareTo(line.getQuantity().getValue()));

        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        // The status is set by the state ID of the definition committed in the first transaction;
        // its state name is read back only after the commit.
        found.setStatus(states.getStateDefinition(OrderConstants.STATEGROUP_ORDERSTATUS, OrderConstants.ORDER_STATUS_NEW)
            .getStateId());
        tx.commit();
        assertEquals(OrderConstants.ORDER_STATUS_NEW, found.getStatusStateName());

        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        fulfillmentMgr.removeOrder(found);
        tx.commit();
        // After the removal is committed in its own transaction, resolving the saved ID yields
        // null.
        assertNull(fulfillmentMgr.resolveOrderFromID(orderID));
    }
}
