/*
 * Exercises the cache through put, contains, getCachedValue and setMaxSize. A stored null counts
 * as a hit, while a miss throws NotInCacheException instead of returning null. The capacity bounds
 * the entries, with least-recently-used eviction, and a size below one clears the cache and keeps
 * it from storing until it is resized.
 */
package com.cyrinor.beehive.core.internal.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The bean cache remembers "no such object" answers (null values) apart from misses, and drops
 * the least recently used key when it is full.
 */
public class BeanLRUCacheWithNullValuesTest
{
    @Test
    void cachedNullIsAHitNotAMiss() throws Exception
    {
        BeanLRUCacheWithNullValues cache = new BeanLRUCacheWithNullValues(10);
        cache.put("missing-sku", null);

        assertTrue(cache.contains("missing-sku"));
        assertNull(cache.getCachedValue("missing-sku"));
        assertFalse(cache.contains("other"));
        assertThrows(NotInCacheException.class, () -> cache.getCachedValue("other"));
    }

    @Test
    void fullCacheEvictsTheLeastRecentlyUsedKey() throws Exception
    {
        BeanLRUCacheWithNullValues cache = new BeanLRUCacheWithNullValues(2);
        cache.put("a", null);
        cache.put("b", null);
        // Reading "a" makes it the most recent key, so putting "c" into the full two-slot cache
        // evicts "b", not "a".
        cache.getCachedValue("a");
        cache.put("c", null);

        assertTrue(cache.contains("a"));
        assertFalse(cache.contains("b"));
        assertTrue(cache.contains("c"));
        assertThrows(NotInCacheException.class, () -> cache.getCachedValue("b"));
    }

    @Test
    void sizeBelowOneDisablesAndEmptiesTheCache() throws Exception
    {
        BeanLRUCacheWithNullValues cache = new BeanLRUCacheWithNullValues(5);
        cache.put("a", null);
        cache.setMaxSize(0);

        assertEquals(0, cache.getMaxSize());
        assertThrows(NotInCacheException.class, () -> cache.getCachedValue("a"));
        // A put while the maximum size is 0 is not kept, which the checks after the resize
        // confirm.
        cache.put("b", null);

        // Raising the size again does not bring back "a" (dropped by the shrink) or "b" (never
        // stored).
        cache.setMaxSize(3);
        assertEquals(3, cache.getMaxSize());
        assertFalse(cache.contains("a"));
        assertFalse(cache.contains("b"));
        // After the resize the cache stores again, and the null value of "c" is a hit.
        cache.put("c", null);
        assertNull(cache.getCachedValue("c"));
    }
}
