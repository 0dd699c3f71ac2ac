/*
 * Counts the lookups of one object cache that found or missed an object and exposes them, with the
 * cache's ID and current size, as attributes of a managed bean. Callers record each lookup through
 * incCacheHitCount or incCacheMissCount. The getters read the atomic counters or ask the observed
 * cache directly, and resetCounts zeroes both counters.
 */
package com.cyrinor.beehive.cache.capi.objectcache;

import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the hits and misses of an {@link ObjectCache}; registered as an MBean by the cache.
 */
@MBean
@Description("Hit and miss statistics of a cache.")
public class ObjectCacheMonitor
{
    /**
     * The observed cache.
     */
    private final ObjectCache<?, ?> cache;

    /**
     * Atomic, so lookups on several threads can be counted without a lock.
     */
    private final AtomicLong hitCount = new AtomicLong();

    private final AtomicLong missCount = new AtomicLong();

    /**
     * @param cache
     *            the observed cache
     */
    public ObjectCacheMonitor(ObjectCache<?, ?> cache)
    {
        this.cache = cache;
    }

    public void incCacheHitCount()
    {
        this.hitCount.incrementAndGet();
    }

    public void incCacheMissCount()
    {
        this.missCount.incrementAndGet();
    }

    @ManagedAttribute
    @Description("The ID of the cache.")
    public String getCacheID()
    {
        return this.cache.getCacheID();
    }

    @ManagedAttribute
    @Description("The number of objects in the cache.")
    public int getSize()
    {
        return this.cache.size();
    }

    @ManagedAttribute
    @Description("The number of lookups that found an object.")
    public long getCacheHitCount()
    {
        return this.hitCount.get();
    }

    @ManagedAttribute
    @Description("The number of lookups that found no object.")
    public long getCacheMissCount()
    {
        return this.missCount.get();
    }

    @ManagedAttribute
    @Description("The share of lookups that found an object, in percent.")
    public double getCacheHitRatio()
    {
        long hits = this.hitCount.get();
        long all = hits + this.missCount.get();
        // The multiplication by 100.0 makes the division a double division. For example, 3 hits
        // and 1 miss give 300.0 / 4 = 75.0. With no lookups the method returns 0.0 instead of
        // dividing by zero.
        return all == 0 ? 0.0 : (hits * 100.0) / all;
    }

    @ManagedOperation
    @Description("Sets the hit and miss counts to zero.")
    public void resetCounts()
    {
        // The two counters are zeroed one after the other, not together, so a lookup counted
        // between these lines keeps its count.
        this.hitCount.set(0);
        this.missCount.set(0);
    }
}
