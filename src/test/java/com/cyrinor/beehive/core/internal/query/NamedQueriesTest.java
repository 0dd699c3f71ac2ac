package com.cyrinor.beehive.core.internal.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.core.internal.license.counting.ECounterType;
import com.cyrinor.beehive.core.internal.license.counting.LicenseCountingCacheImpl;
import com.cyrinor.beehive.xcs.TestXcs;

/**
 * Runs the license counting job through the query manager over the queries the cartridge 'core'
 * ships (server/share/system/cartridges/core/release/queries/license), on H2: two saves of the
 * counts, the second chained to the latest stored entry, summed per domain for a period, and the
 * checksum chain validated from the last initial entry on.
 */
class NamedQueriesTest
{
    @AfterEach
    void reset()
    {
        TestNaming.reset();
    }

    @Test
    void licenseCountsAreChainedSummedAndValidatedThroughTheQueries() throws Exception
    {
        TestXcs.start("namedqueries");
        Date start = new Date(System.currentTimeMillis() - 1000);
        LicenseCountingCacheImpl cache = new LicenseCountingCacheImpl(ECounterType.SESSION);
        cache.setInitialChecksum("initial");
        cache.increaseCounter("D-1");
        cache.increaseCounter("D-1");
        cache.increaseCounter("D-2");
        Thread.sleep(20);
        cache.saveToDatabase();
        Thread.sleep(20);
        Date between = new Date();
        Thread.sleep(20);
        cache.increaseCounter("D-1");
        cache.saveToDatabase();
        Thread.sleep(20);
        Date stop = new Date();

        // another counter type is not summed
        LicenseCountingCacheImpl orders = new LicenseCountingCacheImpl(ECounterType.ORDER);
        orders.increaseCounter("D-1");
        orders.saveToDatabase();

        assertEquals(Map.of("D-1", 3L, "D-2", 1L), cache.getTotalCountForPeriodPerDomain(start, new Date(stop.getTime() + 1000)));
        // the second save starts where the latest stored entry stopped, before 'between'
        assertEquals(Map.of(), cache.getTotalCountForPeriodPerDomain(between, new Date(stop.getTime() + 1000)));
        // the stop date is exclusive: the second save stopped after 'between'
        assertEquals(Map.of("D-1", 2L, "D-2", 1L), cache.getTotalCountForPeriodPerDomain(start, between));

        assertTrue(cache.checkChecksumConsistenceForPeriod(start, new Date(stop.getTime() + 1000)));
        // a counter type saved without an initial checksum has no chain to validate
        assertFalse(orders.checkChecksumConsistenceForPeriod(start, new Date(stop.getTime() + 1000)));
    }
}
