/*
 * Clears cache entries for given objects. External caches are cleared directly in this VM, and
 * each run of other caches is sent as an InstantCacheClearMessage through the messenger. Instances
 * registered as listeners receive these messages and clear the named caches locally, but only when
 * the message's processor ID equals their own. The messenger must be set before startProcessor,
 * which registers this object as its listener.
 */
package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.cache.capi.common.Cache;
import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.CacheException;
import com.cyrinor.beehive.cache.capi.common.ClearableCache;
import com.cyrinor.beehive.cache.capi.common.ExternalCache;
import com.cyrinor.beehive.cache.capi.processor.InstantCacheClearProcessor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.messaging.capi.MessageListener;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.Messenger;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * @see com.cyrinor.beehive.cache.capi.processor.InstantCacheClearProcessor
 */
@MBean
@Description("InstantCacheClearProcessor which is used to clear caches on all Java VMs immediately.")
public class InstantCacheClearProcessorImpl extends AbstractCacheClearProcessor implements InstantCacheClearProcessor, MessageListener
{
    /**
     * Injected through setMessenger, and dereferenced by startProcessor and sendCacheClearMessage.
     */
    private Messenger messenger = null;
    
    @Override
    public void processCacheClear(Object... objects)
    {
        // Both early exits below only log at debug level and send nothing.
        List<ClearableCache> clearableCaches = getClearableCaches();

        if (clearableCaches.isEmpty())
        {
            Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Aborting processCacheClear(). No ClearableCaches are available.");
            return;
        }

        // The same key set is used for every message and for every external cache.
        Set<CacheClearKey> cacheClearKeys = getCacheEngine().getCacheClearKeys(objects);

        if (cacheClearKeys.isEmpty())
        {
            Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Aborting processCacheClear(). No CacheClearKeys are available.");
            return;
        }
        
        // external caches are cleared locally, all others are collected and cleared via message
        List<ClearableCache> internalCaches = new LinkedList<ClearableCache>();
        // List order is kept: for caches [A, B, external X, C], a message for A and B is sent,
        // then X is cleared, and finally a message for C is sent.
        for (ClearableCache cache : clearableCaches)
        {
            if (cache instanceof ExternalCache) 
            {
                if (!internalCaches.isEmpty())
                {
                    sendCacheClearMessage(new InstantCacheClearMessage(getProcessorID(), internalCaches, cacheClearKeys));
                    // Starts a new run so that caches after the external one go into a separate
                    // message.
                    internalCaches.clear();
                }
                clearCache(cache, cacheClearKeys);
            }
            else 
            {
                internalCaches.add(cache);
            }
        }
        
        // Sends the trailing run of non-external caches; with no external caches at all, this is
        // the only message.
        if (!internalCaches.isEmpty())
        {
            sendCacheClearMessage(new InstantCacheClearMessage(getProcessorID(), internalCaches, cacheClearKeys));
            internalCaches.clear();
        }
    }

    public void receiveTextMessage(String s) throws MessagingException
    {
        receiveMessage(s);
    }

    @Override
    public void receiveMessage(Serializable payload) throws MessagingException
    {
        try
        {
            // Other payload types, and messages that carry a different processor ID, are ignored
            // without logging.
            if (payload instanceof InstantCacheClearMessage)
            {
                InstantCacheClearMessage cacheClearMessage = (InstantCacheClearMessage) payload;
                if (getProcessorID().equals(cacheClearMessage.getCacheClearProcessorID()))
                {
                    Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Receiving InstantCacheClearMessage {}...", payload);
                    receiveCacheClearMessage(cacheClearMessage);
                }
            }
        }
        catch (Exception ce)
        {
            // Any failure, including one raised while clearing a cache, is wrapped in a
            // MessagingException.
            throw new MessagingException("Could not receive message.", ce);
        }
    }

    public Messenger getMessenger()
    {
        return this.messenger;
    }

    public void setMessenger(Messenger messenger)
    {
        this.messenger = messenger;
    }

    @Override
    public void startProcessor()
    {
        super.startProcessor();
        // Fails if no messenger has been set.
        this.messenger.registerListener(this);
    }

    @Override
    public void stopProcessor()
    {
        // The null check lets a processor with no messenger stop, and the listener is removed
        // before the base processor stops.
        if (null != messenger)
        {
            this.messenger.unregisterListener(this);
        }
        super.stopProcessor();
    }

    private void sendCacheClearMessage(InstantCacheClearMessage cacheClearMessage)
    {
        try
        {
            Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Sending InstantCacheClearMessage {}...", cacheClearMessage);
            this.messenger.sendMessage(cacheClearMessage);
        }
        catch (MessagingException ce)
        {
            // The unchecked CacheException propagates out of processCacheClear and ends its loop,
            // so the caches after this one are neither messaged nor cleared.
            throw new CacheException("Could not send InstantCacheClearMessage " + cacheClearMessage, ce);
        }
    }

    private void receiveCacheClearMessage(InstantCacheClearMessage cacheClearMessage)
    {
        // Caches are named here only by ID, and each ID is resolved against this VM's cache
        // engine.
        List<String> clearableCacheIDs = cacheClearMessage.getClearableCacheIDs();

        if (clearableCacheIDs.isEmpty())
        {
            Logger.warn(this, CACHECLEAR_PROCESSING_MARKER, "Aborting receiveCacheClearMessage(). No ClearableCaches are available.");
            return;
        }

        Set<CacheClearKey> cacheClearKeys = cacheClearMessage.getCacheClearKeys();

        if (cacheClearKeys.isEmpty())
        {
            Logger.warn(this, CACHECLEAR_PROCESSING_MARKER, "Aborting receiveCacheClearMessage(). No CacheClearKeys are available.");
            return;
        }

        for (String cacheID : clearableCacheIDs)
        {
            // A missing or non-clearable cache is logged as a warning and skipped, while the
            // remaining IDs are still processed.
            Cache cache = getCacheEngine().getCache(cacheID);
            if (null == cache)
            {
                Logger.warn(this, CACHECLEAR_PROCESSING_MARKER, "Ignoring cache {} because it does not exist.", cacheID);
            }
            else if (!(cache instanceof ClearableCache))
            {
                Logger.warn(this, CACHECLEAR_PROCESSING_MARKER, "Ignoring cache {} because it is not a ClearableCache.", cacheID);
            }
            else
            {
                clearCache((ClearableCache) cache, cacheClearKeys);
            }
        }
    }
}
