/*
 * Starts the environment as "bundleditem", creates a bundled item in the shop that belongs to no
 * line item, and expects position 0.
 */
package com.cyrinor.beehive.bts.internal.orderprocess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.TestBts;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

/**
 * The position of a bundled item among the bundled items of its basket.
 */
class BundledProductLineItemPOTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestBts.start("bundleditem");
    }

    @AfterAll
    static void stop()
    {
        TestBts.stop();
    }

    @Test
    void itemOutsideAnyLineItemHasNoPosition()
    {
        Transaction tx = TestBts.engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        BundledProductLineItemPO item = ((BundledProductLineItemPOFactory)TestBts.engine.getFactory(BundledProductLineItemPO.class))
            .create(TestBts.shop);
        // Zero is the position reported for an item outside any line item.
        assertEquals(0, item.getPosition());
        // Rolls back, so the created item is not stored.
        tx.rollback();
    }
}
