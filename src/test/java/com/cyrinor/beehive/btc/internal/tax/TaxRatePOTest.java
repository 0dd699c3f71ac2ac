/*
 * Checks that a tax rate stored through the ORM engine reports its previous rate for dates before
 * its valid-from date and its current rate after it, that primary-key lookups find rates by tax
 * class and country and return null for other pairs, and that removing a rate deletes it. Rates
 * are written in one committed transaction and read back after the class cache is cleared, so the
 * lookups cannot return the instances just created.
 */
package com.cyrinor.beehive.btc.internal.tax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.internal.environment.ORMMgrImpl;
import com.cyrinor.beehive.core.internal.environment.TestORM;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

/**
 * Tax rates of the basic tax cartridge, stored through the ORM engine on H2: a rate changed with a
 * valid-from date keeps the previous rate for earlier dates.
 */
class TaxRatePOTest
{
    @Test
    void rateChangeKeepsThePreviousRateBeforeItsValidFromDate() throws Exception
    {
        ORMMgrImpl ormMgr = TestORM.start("btc", Collections.singletonMap("btc",
            Collections.singletonList(TaxRatePO.class.getName())));
        ORMEngine engine = ormMgr.getORMEngine();
        TaxRatePOFactory factory = (TaxRatePOFactory)engine.getFactory(TaxRatePO.class);
        // A fixed instant; the checks read one millisecond on each side of it, so the boundary
        // instant itself is not asserted.
        Date validFrom = new Date(1_700_000_000_000L);
        Transaction tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        TaxRatePO rate = factory.create("FullTax", "DE", new BigDecimal("19.00"));
        rate.setPreviousRate(new BigDecimal("16.00"));
        rate.setValidFrom(validFrom);
        factory.create("ReducedTax", "DE", new BigDecimal("7.00"));
        tx.commit();

        engine.getCacheManager().clearCache(engine.getDescriptionManager().getClassDescription(TaxRatePO.class));
        TaxRatePO found = factory.getObjectByPrimaryKey(new TaxRatePOKey("FullTax", "DE"));
        // compareTo instead of equals because BigDecimal.equals also compares scale: "16" (scale
        // 0) and "16.00" (scale 2) are unequal but compare as 0.
        assertEquals(0, new BigDecimal("16").compareTo(found.getRateByDate(new Date(validFrom.getTime() - 1))));
        assertEquals(0, new BigDecimal("19").compareTo(found.getRateByDate(new Date(validFrom.getTime() + 1))));
        TaxRatePO reduced = factory.getObjectByPrimaryKey(new TaxRatePOKey("ReducedTax", "DE"));
        // ReducedTax has no previous rate or valid-from date set, so even the epoch date gets the
        // current 7.
        assertEquals(0, new BigDecimal("7").compareTo(reduced.getRateByDate(new Date(0))));
        // Same tax class, other country: the key is the pair, so this finds nothing.
        assertNull(factory.getObjectByPrimaryKey(new TaxRatePOKey("FullTax", "AT")));

        // The first transaction was committed, so the removal is run in a new begin/commit pair.
        tx = engine.getTransactionManager().getCurrentTransaction();
        tx.begin();
        factory.remove(new TaxRatePOKey("FullTax", "DE"));
        tx.commit();
        assertNull(factory.getObjectByPrimaryKey(new TaxRatePOKey("FullTax", "DE")));
        ormMgr.onShutdownHook();
    }
}
