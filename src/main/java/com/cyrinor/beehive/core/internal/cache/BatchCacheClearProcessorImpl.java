/*
 * Defers cache clears by storing CacheClearKey sets in CacheClearKeyBatchContainerPO records and
 * applying them later across VMs. batchCacheClear turns the given objects into keys through the
 * CacheEngine and stores them in one container tagged with either a process ID or a desired clear
 * date. processCacheClear loads the matching containers, clears ExternalCache instances itself,
 * sends BatchCacheClearMessage instances that name the internal caches, and then deletes the
 * containers. receiveMessage handles those messages by reading the keys again from the containers
 * by the same process ID or date and clearing each named cache. startProcessor needs a Messenger
 * set through setMessenger, because it registers this instance as a listener.
 */
package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.cache.capi.common.Cache;
import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.CacheException;
import com.cyrinor.beehive.cache.capi.common.ClearableCache;
import com.cyrinor.beehive.cache.capi.common.ExternalCache;
import com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.util.TransactionalTaskExecutor;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.messaging.capi.MessageListener;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.Messenger;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * BatchCacheClearProcessorImpl implementation which utilizes the CacheClearKeyBatchContainerPO for
* synchronization of the cache clear actions across several VMs.<br/>
*
 */
@MBean
@Description("BatchCacheClearProcessor which is used to clear caches on all Java VMs deferred.")
public class BatchCacheClearProcessorImpl
    extends AbstractCacheClearProcessor
    implements BatchCacheClearProcessor, MessageListener
{
    /**
     * Factory for instances of the class CacheClearKeyBatchContainerPO.
     */
    @Inject
    private CacheClearKeyBatchContainerPOFactory cacheClearKeyBatchContainerPOFactory;
    
    /**
     * The Messenger instance required to send or receive the messages between VMs. May be null
     * if not set via {@link #setMessenger(Messenger)}.
     */
    private Messenger messenger = null;
    
    /**
     * Used by batchCacheClear to decide whether the container joins the caller's active
     * transaction or is created through txExecutor.
     */
    @Inject
    private TransactionManager transactionManager;
    
    /**
     * Runs container creation and container removal as transactional tasks through
     * execute(Runnable).
     */
    @Inject
    private TransactionalTaskExecutor txExecutor;
    
    /**
     * Checked first by both batchCacheClear and processCacheClear; in DB init mode they return
     * without doing anything.
     */
    @Inject
    private ServerEnvironment serverEnvironment;
    
    /**
     * Supplies RuntimeSensor instances that time each phase; every sensor obtained from start is
     * finished in a finally block or closed by try-with-resources.
     */
    @Inject
    private PerformanceMgr performanceMgr;
    
    /**
     * Supplies the UUID string passed to the factory for each new container.
     */
    @Inject
    private UUIDGenerator uuidGen;
    
    /**
     * Construct a new {@link BatchCacheClearProcessorImpl} instance and inject {@link BatchCacheClearProcessorImpl} with its dependencies.<br/>
     * 
     * @see NamingMgr#injectMembers(Object)
     */
    public BatchCacheClearProcessorImpl()
    {
        // Fills the @Inject fields; every other method depends on them, so this has to run before
        // any of them is called.
        NamingMgr.injectMembers(this);
    }

    /**
     * @see com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor#batchCacheClear(String, Object...)
     */
    @Override
    public void batchCacheClear(final String cacheClearProcessID, final Object... objects)
    {
        // Blank IDs are rejected as well as null, so the private overload gets a usable process ID
        // and a null date.
        if (null == cacheClearProcessID || cacheClearProcessID.trim().length() == 0)
        {
            throw new IllegalArgumentException("Cache clear process ID can not be null or empty.");
        }
        
        // A null date makes createCacheClearKeyBatchContainer store the process ID instead of a
        // desired date.
        batchCacheClear(cacheClearProcessID, null, objects);
    }

    /**
     * @see com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor#batchCacheClear(Date,
     *      Object...)
     */
    @Override
    public void batchCacheClear(final Date desiredCacheClearDate, final Object... objects)
    {
        if (null == desiredCacheClearDate)
        {
            throw new IllegalArgumentException("Desired cache clear date can not be null.");
        }
        
        // A non-null date makes createCacheClearKeyBatchContainer store the date, and the process
        // ID is not stored.
        batchCacheClear(null, desiredCacheClearDate, objects);
    }
    
    /**
     * @see com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor#batchCacheClear(String, Object...)
     */
    private void batchCacheClear(final String cacheClearProcessID, final Date desiredCacheClearDate, final Object... objects)
    {
        // Shared by both public overloads; exactly one of cacheClearProcessID and
        // desiredCacheClearDate is non-null here.
        if (this.serverEnvironment.isDBInitMode())
        {
            return; // do not use cache while the persistence layer is initalized.
        }
        
        RuntimeSensor batchCacheClearSensor = this.performanceMgr.start("CLASS", getProcessorID() + ".batchCacheClear() - Overall");
        try
        {
            // With no ClearableCache in any assigned CacheGroup, no container is written, so a
            // later processCacheClear finds nothing for this call.
            final List<ClearableCache> clearableCaches = getClearableCaches();
            
            if (clearableCaches.isEmpty())
            {
                Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Aborting processCacheClear(). No ClearableCaches are available.");
                return;
            }
            
            // The CacheEngine maps the arbitrary objects to keys; if none result, no empty
            // container is stored.
            final Collection<CacheClearKey> cacheClearKeys = getCacheEngine().getCacheClearKeys(objects);
            
            if (cacheClearKeys.isEmpty())
            {
                Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Aborting processCacheClear(). No CacheClearKeys are available.");
                return;
            }
                
            RuntimeSensor cacheClearKeyContainerSensor = this.performanceMgr.start("CLASS", getProcessorID() + ".batchCacheClear() - Create CacheClearKeyBatchContainerPOs");
            try
            {
                Transaction currentTransaction = this.transactionManager.getCurrentTransaction();
                // Creating the container in the caller's active transaction makes it commit or
                // roll back together with the caller's changes.
                if (currentTransaction != null && currentTransaction.isActive())
                {
                    //Create container in current transaction
                    try
                    {
                        createCacheClearKeyBatchContainer(cacheClearProcessID, desiredCacheClearDate, cacheClearKeys);
                    }
                    catch (final Exception ex)
                    {
                        // A failed creation rolls back the whole caller transaction, not just the
                        // container; a rollback failure is only logged, so the CacheException
                        // below still carries the original cause.
                        if (currentTransaction.isActive())
                        {
                            try
                            {
                                currentTransaction.rollback();
                            }
                            catch (final Exception rollbackEx)
                            {
                                Logger.error(this, "Could not rollback transaction.", rollbackEx);
                            }
                        }
                        
                        throw new CacheException("Could not create CacheClearKeyBatchContainerPO.", ex);
                    }
                }
                else
                {
                    //Create container in new transaction
                    this.txExecutor.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // This branch only runs when no transaction is active, so txExecutor
                            // supplies its own transaction for the insert.
                            BatchCacheClearProcessorImpl.this.createCacheClearKeyBatchContainer(
                                            cacheClearProcessID, desiredCacheClearDate, cacheClearKeys);
                        }
                    });
                }
            }
            finally
            {
                // The null check allows performanceMgr.start to return null, for example when
                // measuring is off.
                if (cacheClearKeyContainerSensor != null)
                {
                    this.performanceMgr.finish(cacheClearKeyContainerSensor);
                }
            }
        }
        finally
        {
            if (batchCacheClearSensor != null)
            {
                this.performanceMgr.finish(batchCacheClearSensor);
            }
        }
    }
    
    /**
     * @see com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor#processCacheClear(Date)
     */
    @Override
    public void processCacheClear(final Date cacheClearProcessingDate)
    {
        if (null == cacheClearProcessingDate)
        {
            throw new IllegalArgumentException("Cache clear processing date can not be null.");
        }
        
        // A null process ID makes getProcessableCacheClearKeyBatchContainers select containers by
        // date instead.
        processCacheClear(null, cacheClearProcessingDate);
    }

    /**
     * @see com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor#processCacheClear(java.lang.String)
     */
    @Override
    public void processCacheClear(String cacheClearProcessID)
    {
        if (null == cacheClearProcessID || cacheClearProcessID.trim().length() == 0)
        {
            throw new IllegalArgumentException("Cache clear process ID can not be null or empty.");
        }
        
        // A non-null process ID takes precedence over the date in
        // getProcessableCacheClearKeyBatchContainers.
        processCacheClear(cacheClearProcessID, null);
    }
    
    /**
     * @see com.cyrinor.beehive.cache.capi.processor.BatchCacheClearProcessor#processCacheClear(String)
     */
    private void processCacheClear(String cacheClearProcessID, final Date cacheClearProcessingDate)
    {
        if (this.serverEnvironment.isDBInitMode())
        {
            return; // do not use cache while the persistence layer is initalized.
        }
        
        RuntimeSensor processCacheClearSensor = this.performanceMgr.start("CLASS", getProcessorID() + ".processCacheClear() - Overall");
        try
        {
            // Only caches from this processor's groups take part; caches elsewhere are neither
            // cleared nor named in messages.
            final List<ClearableCache> clearableCaches = getClearableCaches();
            
            if (clearableCaches.isEmpty())
            {
                Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Aborting processCacheClear(). No ClearableCaches are available.");
                return;
            }
            
            // The containers are kept, not only their keys, because these same objects are removed
            // at the end of this method.
            final Collection<CacheClearKeyBatchContainerPO> containers = getProcessableCacheClearKeyBatchContainers(cacheClearProcessID, cacheClearProcessingDate);
            final Set<CacheClearKey> cacheClearKeys = getProcessableCacheClearKeys(containers);
            
            if (cacheClearKeys.isEmpty())
            {
                Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Aborting processCacheClear(). No CacheClearKeys are available.");
                return;
            }
            
            // external caches are cleared here, internal caches are cleared on all VMs via messages
            final List<ClearableCache> internalCaches = new LinkedList<ClearableCache>();
            // Caches are handled in list order and internal ones are grouped into runs. For
            // example [A, B, X, C] with X external sends a message for A and B, clears X locally,
            // then sends a message for C.
            for (final ClearableCache cache : clearableCaches)
            {
                if (cache instanceof ExternalCache)
                {
                    if (!internalCaches.isEmpty())
                    {
                        if (cacheClearProcessingDate != null)
                        {
                            // The message constructor copies the cache IDs into its own list, so
                            // clearing internalCaches afterwards does not change a message already
                            // built.
                            sendCacheClearMessage(new BatchCacheClearMessage(getProcessorID(), internalCaches, cacheClearProcessingDate));
                        }
                        else
                        {
                            sendCacheClearMessage(new BatchCacheClearMessage(getProcessorID(), internalCaches, cacheClearProcessID));
                        }

                        internalCaches.clear();
                    }

                    // External caches are cleared once here with the keys already loaded, not once
                    // per VM through a message.
                    clearCache(cache, cacheClearKeys);
                }
                else
                {
                    internalCaches.add(cache);
                }
            }
            
            // Sends the last run of internal caches, which has no external cache after it to
            // trigger the send inside the loop.
            if (!internalCaches.isEmpty())
            {
                if (cacheClearProcessingDate != null)
                {
                    sendCacheClearMessage(new BatchCacheClearMessage(getProcessorID(), internalCaches, cacheClearProcessingDate));
                }
                else
                {
                    sendCacheClearMessage(new BatchCacheClearMessage(getProcessorID(), internalCaches, cacheClearProcessID));
                }

                internalCaches.clear();
            }

            // Containers are removed only after every message was sent and every external cache
            // was cleared; an exception earlier leaves them in place.
            try (RuntimeSensor cacheClearKeyContainerSensor = this.performanceMgr.start("CLASS", getProcessorID() + ".processCacheClear() - Remove CacheClearKeyBatchContainerPOs"))
            {
                this.txExecutor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (final CacheClearKeyBatchContainerPO container : containers)
                        {
                            // Each removal runs inside the single transaction that txExecutor
                            // supplies for this Runnable.
                            container.remove();
                        }
                    }
                });
            }
        }
        finally
        {
            if (processCacheClearSensor != null)
            {
                this.performanceMgr.finish(processCacheClearSensor);
            }
        }
    }
    
    /**
     * @see com.cyrinor.beehive.messaging.capi.MessageListener#receiveMessage(Serializable)
     */
    @Override
    public void receiveMessage(final Serializable message)
            throws MessagingException
    {
        try
        {
            // Other message types, including plain Strings, fail this check and are ignored
            // without an error.
            if (message instanceof BatchCacheClearMessage)
            {
                final BatchCacheClearMessage cacheClearMessage = (BatchCacheClearMessage) message;
                // Requires a processor ID on this instance; messages meant for other processors on
                // the same Messenger are skipped.
                if (getProcessorID().equals(cacheClearMessage.getCacheClearProcessorID()))
                {
                    Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Receiving BatchCacheClearMessage {}...", message);
                    receiveCacheClearMessage(cacheClearMessage);
                }
            }
        }
        catch (final Exception e)
        {
            // Any failure while clearing, including a CacheException, reaches the messaging layer
            // as a MessagingException.
            throw new MessagingException("Could not receive message.", e);
        }
    }

    /**
     * Passes the given text message on to {@link #receiveMessage(Serializable)}.
     */
    public void receiveTextMessage(final String message)
        throws MessagingException
    {
        // A String never passes the BatchCacheClearMessage check, so receiveMessage ignores it.
        receiveMessage(message);
    }

    /**
     * Returns the Messenger instance.
     *
     * @return the requested Messenger instance. May be null if the instance was not set via {@link #setMessenger(Messenger)}.
     */
    public Messenger getMessenger()
    {
        return this.messenger;
    }

    /**
     * Sets the Messenger instance required to send or receive messages.<br/>
     *
     * @param messenger
     *            the Messenger instance to be set.
     */
    public void setMessenger(final Messenger messenger)
    {
        this.messenger = messenger;
    }

    /**
     * Starts the processing of this CacheClearProcessor instance.
     */
    @Override
    public void startProcessor()
    {
        super.startProcessor();
        // Registration happens after the MBean refresh in super.startProcessor; a missing
        // Messenger fails here.
        this.messenger.registerListener(this);
    }

    /**
     * Stops the processing of this CacheClearProcessor instance.
     */
    @Override
    public void stopProcessor()
    {
        // The null check lets stopProcessor run even if no Messenger was ever set.
        if (null != this.messenger)
        {
            this.messenger.unregisterListener(this);
        }
        super.stopProcessor();
    }

    /**
     * Returns the CacheClearKeyBatchContainerPO instances for the given process ID or, if that is null,
     * those due at the given processing date.
     *
     * @param cacheClearProcessID
     *            the cache clear process ID. May be null.
     * @param cacheClearProcessingDate
     *            the processing date, used if no process ID is given.
     * @return the matching containers
     */
    private Collection<CacheClearKeyBatchContainerPO> getProcessableCacheClearKeyBatchContainers(final String cacheClearProcessID, final Date cacheClearProcessingDate)
    {
        RuntimeSensor sensor = this.performanceMgr.start("CLASS", getProcessorID() + ".getProcessableCacheClearKeyBatchContainers() - Overall");
        try
        {
            // A process ID selects only its own containers; otherwise every container whose
            // desired date is at or before the given date is due. For example a date of noon
            // selects containers dated 9:00 and 12:00 but not 13:00.
            if (cacheClearProcessID != null)
            {
                // Containers created with a desired date have no process ID set, so they are never
                // matched here.
                return this.cacheClearKeyBatchContainerPOFactory.getObjectsBySQLWhere("cacheclearprocessid=?", new Object[] { cacheClearProcessID });
            }
            else
            {
                return this.cacheClearKeyBatchContainerPOFactory.getObjectsBySQLWhere("desiredcachecleardate<=?", new Object[] { cacheClearProcessingDate });
            }
        }
        finally
        {
            if (sensor != null)
            {
                this.performanceMgr.finish(sensor);
            }
        }
    }
    
    /**
     * Collects the CacheClearKeys of all processable containers.
     *
     * @param cacheClearProcessID
     *            the cache clear process ID. May be null.
     * @param cacheClearProcessingDate
     *            the processing date, used if no process ID is given.
     * @return the collected CacheClearKeys
     */
    private Set<CacheClearKey> getProcessableCacheClearKeys(String cacheClearProcessID, final Date cacheClearProcessingDate)
    {
        final Set<CacheClearKey> cacheClearKeys = new HashSet<CacheClearKey>();
        // Receivers look the containers up again instead of reading keys from the message, which
        // carries only cache IDs; the result depends on which containers exist at the time of this
        // query.
        final Collection<CacheClearKeyBatchContainerPO> containers = getProcessableCacheClearKeyBatchContainers(cacheClearProcessID, cacheClearProcessingDate);
        for (final CacheClearKeyBatchContainerPO container : containers)
        {
            // The HashSet merges keys that occur in several containers, so each key is applied
            // once per cache.
            cacheClearKeys.addAll(container.getCacheClearKeys());
        }
        
        return cacheClearKeys;
    }
    
    /**
     * Collects the CacheClearKeys of the given containers.
     *
     * @param containers
     *            the containers to read the keys from
     * @return the collected CacheClearKeys
     */
    private Set<CacheClearKey> getProcessableCacheClearKeys(final Collection<CacheClearKeyBatchContainerPO> containers)
    {
        final Set<CacheClearKey> cacheClearKeys = new HashSet<CacheClearKey>();
        for (final CacheClearKeyBatchContainerPO container : containers)
        {
            // Same merging as the other overload, but over containers the caller already loaded
            // and later removes.
            cacheClearKeys.addAll(container.getCacheClearKeys());
        }
        
        return cacheClearKeys;
    }
    
    /**
     * Sends the given message via the Messenger.
     *
     * @param message
     *            the message to send
     */
    private void sendCacheClearMessage(final BatchCacheClearMessage message)
    {
        try
        {
            Logger.debug(this, CACHECLEAR_PROCESSING_MARKER, "Sending BatchCacheClearMessage {}...", message);
            // Requires a Messenger; a send failure is rethrown as CacheException, which stops
            // processCacheClear before the containers are removed.
            this.messenger.sendMessage(message);
        }
        catch (final MessagingException e)
        {
            throw new CacheException("Could not send BatchCacheClearMessage " + message, e);
        }
    }
    
    /**
     * Clears the caches named in the given message.
     *
     * @param message
     *            the received message
     */
    private void receiveCacheClearMessage(final BatchCacheClearMessage message)
    {
        // Exactly one of these two values is set, depending on which message constructor the
        // sender used.
        final String cacheClearProcessID = message.getCacheClearProcessID();
        final Date cacheClearProcessingDate = message.getCacheClearProcessingDate();
        final List<String> clearableCacheIDs = message.getClearableCacheIDs();
        
        // The message constructor rejects empty cache lists, so this only guards against a list
        // emptied after construction.
        if (clearableCacheIDs.isEmpty())
        {
            Logger.warn(this, CACHECLEAR_PROCESSING_MARKER, "Aborting receiveCacheClearMessage(). No ClearableCaches are available.");
            return;
        }

        final Set<CacheClearKey> cacheClearKeys = getProcessableCacheClearKeys(cacheClearProcessID, cacheClearProcessingDate);
        
        if (cacheClearKeys.isEmpty())
        {
            Logger.warn(this, CACHECLEAR_PROCESSING_MARKER, "Aborting receiveCacheClearMessage(). No CacheClearKeys are available.");
            return;
        }
        
        for (final String cacheID : clearableCacheIDs)
        {
            // Cache IDs are resolved through this VM's CacheEngine; an ID unknown here is skipped
            // with a warning and does not stop the others.
            final Cache cache = getCacheEngine().getCache(cacheID);
            
            if (null == cache)
            {
                Logger.warn(this, CACHECLEAR_PROCESSING_MARKER, "Ignoring cache {} because it does not exist.", cacheID);
                continue;
            }
            if (!(cache instanceof ClearableCache))
            {
                Logger.warn(this, CACHECLEAR_PROCESSING_MARKER, "Ignoring cache {} because it is not a ClearableCache.", cacheID);
                continue;
            }
            
            // Goes through the overridden clearCache, so each cache is timed by its own sensor.
            clearCache((ClearableCache) cache, cacheClearKeys);
        }
    }
    
    /**
     * @see com.cyrinor.beehive.core.internal.cache.AbstractCacheClearProcessor#clearCache(com.cyrinor.beehive.cache.capi.common.ClearableCache, java.util.Set)
     */
    @Override
    protected void clearCache(final ClearableCache cache, final Set<CacheClearKey> cacheClearKeys)
    {
        // The sensor name holds the cache ID, so clear times are recorded per cache, both for
        // local external clears and for clears from received messages.
        RuntimeSensor sensor = this.performanceMgr.start("CLASS", getProcessorID() + ".processCacheClear() - Clear cache " + cache.getCacheID() + "");
        try
        {
            // The superclass keeps only the keys the cache accepts and skips the call entirely
            // when none apply.
            super.clearCache(cache, cacheClearKeys);
        }
        finally
        {
            if (sensor != null)
            {
                this.performanceMgr.finish(sensor);
            }
        }
    }
    
    /**
     * Creates CacheClearKeyBatchContainerPO for the provided CacheClearKeys for the given cacheclear process
     * 
     * @param cacheClearProcessID
     *            the cache clear process ID, used if no desired date is given
     * @param desiredCacheClearDate
     *            the desired cache clear date. May be null.
     * @param cacheClearKeys
     *            the CacheClearKeys to store
     * @return the created container
     */
    private CacheClearKeyBatchContainerPO createCacheClearKeyBatchContainer(final String cacheClearProcessID, final Date desiredCacheClearDate, final Collection<CacheClearKey> cacheClearKeys)
    {
        // Each call creates one new container with a fresh UUID string, the keys and the current
        // time; repeated calls with the same process ID add more containers rather than merging
        // into one.
        final CacheClearKeyBatchContainerPO container = this.cacheClearKeyBatchContainerPOFactory.create(this.uuidGen.createUUIDString(), cacheClearKeys, new Date());
            
        // The date takes precedence; only one of the two selectors is stored, and that decides
        // which query in getProcessableCacheClearKeyBatchContainers can find this container.
        if (desiredCacheClearDate != null)
        {
            container.setDesiredCacheClearDate(desiredCacheClearDate);
        }
        else
        {
            container.setCacheClearProcessID(cacheClearProcessID);
        }
        
        return container;
    }
}
