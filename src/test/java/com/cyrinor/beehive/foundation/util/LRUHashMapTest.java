/*
 * Checks that an LRUHashMap built with capacity 2 reports that capacity and, after a third put,
 * holds only two entries, with the first key, a, evicted.
 */
package com.cyrinor.beehive.foundation.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class LRUHashMapTest
{
    @Test
    @SuppressWarnings("deprecation")
    void theCapacityGivenAloneIsTheMostTheCacheHolds()
    {
        LRUHashMap<String, Integer> cache = new LRUHashMap<>(2);
        assertEquals(Integer.valueOf(2), cache.getCapacity());
        cache.put("a", 1);
        cache.put("b", 2);
        cache.put("c", 3);
        assertEquals(2, cache.size());
        assertFalse(cache.containsKey("a"));
    }
}
