package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.cache.capi.common.Cache;
import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.CacheGroup;
import com.cyrinor.beehive.cache.capi.common.ClearableCache;
import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;
import com.cyrinor.beehive.jmx.capi.registration.MBeanRegistrationProvider;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.management.MBeanRegistrationException;

/**
 * The management related CacheClearProcessor implementation.<br/>
 * This implementation provides common functionality for processors handling cache clear of
 * caches.<br/>
 *
 */
@MBean
public abstract class AbstractCacheClearProcessor
    implements CacheClearProcessor
{
    /**
     * The set of CacheGroup instances should be processed by this processor.
     */
    private final LinkedList<CacheGroup> cacheGroups = new LinkedList<CacheGroup>();

    /**
     * The CacheEngine instance.
     */
    private CacheEngine cacheEngine = null;

    /**
     * The MBeanRegistrationProvider instance required to refresh this processor MBean.
     */
    private MBeanRegistrationProvider mBeanRegistrationProvider = null;

    /**
     * The ID of the processor.
     */
    private String processorID;

    /**
     * Returns the CacheEngine which is used to produce this CacheClearProcessor.<br/>
     *
     * @return the requested CacheEngine instance. May be null.
     */
    public CacheEngine getCacheEngine()
    {
        return this.cacheEngine;
    }

    /**
     * Sets the CacheEngine which is used to produce this CacheClearProcessor.<br/>
     *
     * @param theCacheEngine
     *            the requested CacheEngine. May not be null.
     */
    public void setCacheEngine(final CacheEngine theCacheEngine)
    {
        // The engine is required because it resolves caches and CacheClearKeys during processing.
        if (null == theCacheEngine)
        {
            throw new IllegalArgumentException("CacheEngine can not be null.");
        }
        this.cacheEngine = theCacheEngine;
    }

    /**
     * Returns the comma separated list of CacheGroup instances assigned to this processor.<br/>
     *
     * @return the requested list
     */
    @ManagedAttribute
    @Description("The comma separated list of CacheGroups assigned to this processor.")
    public String getCacheGroupsList()
    {
        final StringBuilder builder = new StringBuilder();

        // Group IDs are joined in insertion order without a trailing comma, e.g. "g1,g2". The
        // result is "" when no group is assigned.
        for (final Iterator<CacheGroup> cacheGroupsIter = this.cacheGroups.iterator(); cacheGroupsIter.hasNext();)
        {
            builder.append(cacheGroupsIter.next().getGroupID());

            if (cacheGroupsIter.hasNext())
            {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Assigns the given CacheGroup to this processor.<br/>
     *
     * @param aCacheGroup
     *            the requested CacheGroup instance. May not be null.
     */
    public void addCacheGroup(final CacheGroup aCacheGroup)
    {
        if (null == aCacheGroup)
        {
            throw new IllegalArgumentException("CacheGroup can not be null.");
        }
        // Group IDs that are null, empty or whitespace-only are rejected, so every listed group
        // has a readable ID.
        if (null == aCacheGroup.getGroupID() || aCacheGroup.getGroupID().trim().length() == 0)
        {
            throw new IllegalArgumentException("GroupID of CacheGroup can not be null or empty.");
        }
        // Duplicates are not rejected. A group added twice is processed twice, and its caches
        // appear twice in getClearableCaches().
        this.cacheGroups.add(aCacheGroup);
    }

    /**
     * Returns the MBeanRegistrationProvider instance of this bean.<br/>
     *
     * @return the requested MBeanRegistrationProvider instance. May be null.
     */
    public MBeanRegistrationProvider getMBeanRegistrationProvider()
    {
        return this.mBeanRegistrationProvider;
    }

    /**
     * Sets the MBeanRegistrationProvider instance into this bean.<br/>
     *
     * @param aMBeanRegistrationProvider
     *            the requested MBeanRegistrationProvider. May not be null.
     */
    public void setMBeanRegistrationProvider(final MBeanRegistrationProvider aMBeanRegistrationProvider)
    {
        if (null == aMBeanRegistrationProvider)
        {
            throw new IllegalArgumentException("MBeanRegistrationProvider can not be null.");
        }
        this.mBeanRegistrationProvider = aMBeanRegistrationProvider;
    }

    /**
     * Starts the CacheClearProcessor.<br/>
     */
    public void startProcessor()
    {
        // A registration failure is rethrown as an unchecked IllegalStateException, so start fails
        // instead of continuing without an MBean. The MBeanRegistrationProvider must be set before
        // this call.
        try
        {
            refreshMBean();
        }
        catch (final MBeanRegistrationException e)
        {
            throw new IllegalStateException("Could not register MBean for CacheClearProcessor.", e);
        }
    }

    /**
     * Stops the CacheClearProcessor.<br/>
     */
    public void stopProcessor()
    {
        // nothing to do
    }

    /**
     * Refreshes the MBean for this CacheClearProcessor.
     *
     * @throws MBeanRegistrationException
     *             if the refreshing of the MBean could not be performed.
     */
    @ManagedOperation
    @Description("Registers or refreshes the MBean for this processor.")
    public void refreshMBean()
        throws MBeanRegistrationException
    {
        // The object name is built from the processor ID. An unset ID is concatenated as "null",
        // giving "type=CacheClearProcessor,id=null".
        this.mBeanRegistrationProvider.registerMBean("type=CacheClearProcessor,id=" + getProcessorID(), this);
    }

    /**
     * Returns the list of ClearableCache instances assigned to all CacheGroup instances.
     *
     * @return the requested list. May not be null but may be empty.
     */
    public List<ClearableCache> getClearableCaches()
    {
        // A new list is built on every call from the current groups. A cache in two groups is
        // listed twice, and caches that are not ClearableCache are skipped.
        final List<ClearableCache> clearableCaches = new LinkedList<ClearableCache>();

        for (final CacheGroup group : this.cacheGroups)
        {
            for (final Cache cache : group.getCaches())
            {
                if (cache instanceof ClearableCache)
                {
                    clearableCaches.add((ClearableCache) cache);
                }
            }
        }

        return clearableCaches;
    }

    /**
     * Removes cache entries from the given cache for the given set of CacheClearKey
     * instances.<br/>
     *
     * @param cache
     *            the ClearableCache from where cache entries for the CacheClearKey
     *            instances are to be removed. May not be null.
     * @param cacheClearKeys
     *            the set of CacheClearKey instances for which cache entries are to be
     *            removed.<br/>
     *            May not be null.
     */
    protected void clearCache(final ClearableCache cache, final Set<CacheClearKey> cacheClearKeys)
    {
        // The cache decides which keys apply to it. Only those are passed on, in a single bulk
        // call.
        final Set<CacheClearKey> applicableCacheClearKeys = new HashSet<CacheClearKey>();

        for (final CacheClearKey cacheClearKey : cacheClearKeys)
        {
            if (cache.canBeClearedForCacheClearKey(cacheClearKey))
            {
                // collected to clear all applicable keys in one bulk call
                applicableCacheClearKeys.add(cacheClearKey);
            }
        }

        // When no key applies, the cache is not called at all, so clearCache never receives an
        // empty set from here.
        if (!applicableCacheClearKeys.isEmpty())
        {
            cache.clearCache(applicableCacheClearKeys);
        }
    }

    /**
     * Returns the ID of the processor.
     *
     * @return the requested ID. May be null if not set via {@link #setProcessorID(String)}.
     */
    @ManagedAttribute
    @Description("The ID of this processor.")
    public String getProcessorID()
    {
        return this.processorID;
    }

    /**
     * Sets the ID of the processor.
     *
     * @param processorID
     *            the ID to be set. May be null.
     */
    public void setProcessorID(final String processorID)
    {
        // A null ID is accepted here. It is used in the MBean name and in the sensor names of
        // subclasses.
        this.processorID = processorID;
    }
}
