/*
 * Collects per-class statistics for one persistent class and exposes them as managed attributes
 * through the MBean annotations. Callers bump the atomic counters through the inc and dec methods
 * as objects enter or leave the cache and as lookups hit or miss the cache or database, and the
 * getters read them without locking. Read totals and hit ratios are worked out from the hit and
 * miss counters on each call rather than stored. The loaded count is fetched live from the
 * engine's cache manager.
 */
package com.cyrinor.beehive.orm.internal.monitoring;

import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;
import com.cyrinor.beehive.orm.capi.cache.CacheManager;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.monitoring.ClassMonitor;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Implementation of {@link com.cyrinor.beehive.orm.capi.monitoring.ClassMonitor ClassMonitor}.
 */
@MBean
public class ClassMonitorImpl implements ClassMonitor
{
    /**
     * Description of the observed class; getClassName, getTableName and getReferenceType all read
     * through it.
     */
    private final ClassDescription classDescription;

    /**
     * Moved up and down by incCacheCount and decCacheCount; reset leaves it as it is.
     */
    private final AtomicLong cacheCount = new AtomicLong();
    /**
     * Cache lookups are split into a hit and a miss counter; their sum gives the read count, so no
     * separate read counter is kept.
     */
    private final AtomicLong cacheHitCount = new AtomicLong();
    private final AtomicLong cacheMissCount = new AtomicLong();

    /**
     * Same hit and miss split for database lookups, summed by getDatabaseReadCount.
     */
    private final AtomicLong databaseHitCount = new AtomicLong();
    private final AtomicLong databaseMissCount = new AtomicLong();

    /**
     * Kept so getLoadedCount can ask the engine for its current cache manager on each call.
     */
    private final ORMEngine engine;


    public ClassMonitorImpl(ClassDescription cd, ORMEngine e)
    {
        classDescription = cd;
        engine = e;
    }


    /** {@inheritDoc} */
    @Override
    public ClassDescription getClassDescription()
    {
        return classDescription;
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The number of objects in the cache.")
    public long getCacheCount()
    {
        return cacheCount.get();
    }

    public void incCacheCount()
    {
        cacheCount.incrementAndGet();
    }

    public void decCacheCount()
    {
        // No lower bound is enforced: a dec without a matching inc takes the count below zero.
        cacheCount.decrementAndGet();
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("Tthe number of objects in the cache that have a loaded state.")
    public long getLoadedCount()
    {
        // Counted on demand from the engine's cache manager, so the value reflects the cache at
        // call time and no counter has to be kept in step.
        CacheManager cMgr = engine.getCacheManager();
        return cMgr.getLoadedObjects(classDescription).size();
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often objects of the observed type were looked up from the cache.")
    public long getCacheReadCount()
    {
        // Worked out on each read as hits plus misses, e.g. 7 hits and 3 misses give 10.
        return cacheHitCount.get() + cacheMissCount.get();
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often objects of the observed type were not found in the cache.")
    public long getCacheMissCount()
    {
        return cacheMissCount.get();
    }

    public void incCacheMissCount()
    {
        cacheMissCount.incrementAndGet();
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often objects of the observed type were found in the cache.")
    public long getCacheHitCount()
    {
        return cacheHitCount.get();
    }

    public void incCacheHitCount()
    {
        cacheHitCount.incrementAndGet();
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The ratio between cache hits and total cache requests in percent.")
    public float getCacheHitRatio()
    {
        long hitCount = cacheHitCount.get();
        // Checking hits first avoids dividing by zero when nothing was read, and it returns 0 for
        // an all-miss history as well. The float literal makes the product and division floating
        // point, e.g. 3 hits and 1 miss give 300 / 4 = 75.0.
        return (hitCount > 0) ? (hitCount * 100f) / (hitCount + cacheMissCount.get()) : 0f;
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often objects of the observed type were looked up from the database.")
    public long getDatabaseReadCount()
    {
        // Same sum as getCacheReadCount, taken over the database counters.
        return databaseHitCount.get() + databaseMissCount.get();
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often objects of the observed type were not found in the database.")
    public long getDatabaseMissCount()
    {
        return databaseMissCount.get();
    }

    public void incDatabaseMissCount()
    {
        databaseMissCount.incrementAndGet();
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The count how often objects of the given type were found in the database.")
    public long getDatabaseHitCount()
    {
        return databaseHitCount.get();
    }

    public void incDatabaseHitCount()
    {
        databaseHitCount.incrementAndGet();
    }


    /** {@inheritDoc} */
    @Override
    @ManagedAttribute
    @Description("The ratio between database hits and total database requests in percent.")
    public float getDatabaseHitRatio()
    {
        long hitCount = databaseHitCount.get();
        // Same guard and percentage as getCacheHitRatio, e.g. 1 hit and 4 misses give 100 / 5 =
        // 20.0.
        return (hitCount > 0) ? (hitCount * 100f) / (hitCount + databaseMissCount.get()) : 0f;
    }


    @ManagedAttribute
    @Description("The name of the class which is monitored.")
    public String getClassName()
    {
        // Fully qualified name of the persistent class, taken from Class.getName.
        return getClassDescription().getPersistentClass().getName();
    }


    @ManagedAttribute
    @Description("The name of the database table for this class.")
    public String getTableName()
    {
        return getClassDescription().getTableName();
    }


    @ManagedAttribute
    @Description("The configured reference type for instances of this class.")
    public String getReferenceType()
    {
        // Rendered through toString so the attribute reaches JMX clients as a plain string.
        return getClassDescription().getReferenceType().toString();
    }


    /** {@inheritDoc} */
    @Override
    @ManagedOperation
    @Description("Resets all counters to zero.")
    public synchronized void reset()
    {
        // Only the four hit and miss counters are cleared here; cacheCount keeps its current
        // value.
        cacheMissCount.set(0);
        cacheHitCount.set(0);
        databaseMissCount.set(0);
        databaseHitCount.set(0);
    }
}
