package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClearableCache;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An instance of the class {@link InstantCacheClearMessage} represents a message
 * which is send by an InstantCacheClearProcessor in order to clear cache
 * content. The message itself contains the cacheClearKeys, which represent the PKs
 * and NULL elements, which has to be cleared in the caches and also the cacheIDs.  
 */
public class InstantCacheClearMessage extends AbstractCacheClearMessage
{
	private static final long serialVersionUID = 1L;
	private final Set<CacheClearKey> cacheClearKeys;  
    
    /**
     * Standard Constructor.
     *
     * @param cacheClearProcessorID the Processor ID.
     * @param clearableCaches the clearable caches for this message
     * @param cacheClearKeys the cacheclear keys
     */
    public InstantCacheClearMessage(String cacheClearProcessorID, List<ClearableCache> clearableCaches,
                                    Collection<CacheClearKey> cacheClearKeys)
    {
        super(cacheClearProcessorID, clearableCaches);

        // The keys are copied into a new set, so later changes to the caller's collection do not
        // reach the message, and duplicate keys collapse.
        this.cacheClearKeys = new HashSet<CacheClearKey>();

        // A null or empty key collection is rejected, so a constructed message always starts with
        // at least one key.
        if (null != cacheClearKeys && !cacheClearKeys.isEmpty())
        {
            this.cacheClearKeys.addAll(cacheClearKeys);
        }
        else
        {
        	throw new IllegalArgumentException("CacheClearKeys can not be null or empty.");
        }
    }

    /**
     * @return Returns the cacheClearKeys.
     */
    public Set<CacheClearKey> getCacheClearKeys()
    {
        // Returns the internal set itself, not a copy.
        return this.cacheClearKeys;
    }
}
