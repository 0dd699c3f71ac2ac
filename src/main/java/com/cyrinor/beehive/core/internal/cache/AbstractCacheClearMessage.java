package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.cache.capi.common.ClearableCache;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * This class serves as a base class for all messages that are produced to send information about cache
 * clear processing requirements between VMs. It provides helper methods and attributes that are
 * required in all messages.<br/>
 */
public class AbstractCacheClearMessage
    implements Serializable
{
    /**
     * The serial version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ID of the processor where this message is destined.
     */
    private String cacheClearProcessorID;

    /**
     * The list of ClearableCache IDs that should be cleared.
     */
    private final List<String> clearableCacheIDs = new LinkedList<String>();

    /**
     * Constructs this message from the given parameters.<br/>
     *
     * @param theCacheClearProcessorID
     *            the ID of the processor where this message is destined.
     * @param clearableCaches
     *            the list of ClearableCache instances that should be cleared. Must not be null or empty.
     * @throws IllegalArgumentException
     *             if the given clearableCaches is null or empty.
     * @throws IllegalArgumentException
     *             if the given cacheClearProcessorID is null or an empty String.
     */
    public AbstractCacheClearMessage(final String theCacheClearProcessorID, final List<ClearableCache> clearableCaches)
    {
        super();

        // The cache list is checked before the processor ID, so when both are invalid the message
        // about ClearableCaches is the one thrown.
        if (null == clearableCaches || clearableCaches.isEmpty())
        {
            throw new IllegalArgumentException("ClearableCaches can not be null or empty.");
        }
        // isBlank also rejects whitespace-only IDs such as "  ", not just null and "".
        if (null == theCacheClearProcessorID || StringUtils.isBlank(theCacheClearProcessorID))
        {
            throw new IllegalArgumentException("CacheClearProcessorID can not be null or empty.");
        }

        this.cacheClearProcessorID = theCacheClearProcessorID;

        // Only the cache IDs are copied into the message, so it carries plain strings between VMs
        // and the receiver looks the caches up by ID. Order and duplicates are kept as given.
        for (final ClearableCache cache : clearableCaches)
        {
            this.clearableCacheIDs.add(cache.getCacheID());
        }
    }

    /**
     * Returns the ID of the CacheClearProcessorImpl this message is destined for.
     *
     * @return the requested ID
     */
    public String getCacheClearProcessorID()
    {
        return this.cacheClearProcessorID;
    }

    /**
     * Returns the list of IDs of ClearableCache instances which should be cleared.
     *
     * @return the requested list
     */
    public List<String> getClearableCacheIDs()
    {
        // Returns the internal list itself, so changes made by a caller alter this message.
        return this.clearableCacheIDs;
    }

    /**
     * Returns the representation of the object as String.
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder(this.getClass().getName());
        builder.append("[");
        builder.append("cacheClearProcessorID=").append(this.cacheClearProcessorID);
        builder.append(",clearableCacheIDs=");
        // IDs are joined by commas with no trailing comma, e.g.
        // "...AbstractCacheClearMessage[cacheClearProcessorID=p1,clearableCacheIDs=a,b]".
        for (final Iterator<String> clearableCacheIDs = this.clearableCacheIDs.iterator(); clearableCacheIDs
                        .hasNext();)
        {
            builder.append(clearableCacheIDs.next());
            if (clearableCacheIDs.hasNext())
            {
                builder.append(",");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
