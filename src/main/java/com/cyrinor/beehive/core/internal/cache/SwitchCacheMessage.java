package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.cache.capi.common.Cache;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.io.Serializable;

/**
 * An instance of the class SwitchCacheMessage represents a message
 * which is send by an SwitchCacheProcessor in order to set the enable
 * state of a Cache.
 */
public class SwitchCacheMessage implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String cacheID;
    private boolean cacheEnabled;
    private String serverID;

    public SwitchCacheMessage(Cache cache, boolean cacheEnabled)
    {
        if (null == cache)
        {
            throw new IllegalArgumentException("Cache can not be null.");
        }

        // The ID is checked after it is stored; null, empty or blank-only IDs such as "  " are
        // rejected.
        this.cacheID = cache.getCacheID();
        if ((null == cache.getCacheID()) || (0 == cache.getCacheID().trim().length()))
        {
            throw new IllegalArgumentException("CacheID of cache can not be null or empty.");
        }
        
        this.cacheEnabled = cacheEnabled;
        // The sender's server ID is captured when the message is built, so a receiver can
        // recognise its own messages.
        this.serverID = ServerEnvironment.getInstance().getServerInfo().getServerID();
    }
    
    public String getCacheID()
    {
        return this.cacheID;
    }

    public boolean isCacheEnabled()
    {
        return this.cacheEnabled;
    }
    
    /**
     * @return true if the message was sent by another server
     */
    public boolean needsHandling()
    {
        // Evaluated on the receiving server; returns false on the server that created the message.
        return !ServerEnvironment.getInstance().getServerInfo().getServerID().equals(this.serverID);
    }
}
