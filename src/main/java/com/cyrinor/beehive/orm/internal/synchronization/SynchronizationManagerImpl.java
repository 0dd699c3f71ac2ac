/*
 * Connects local persistence changes with other VMs: the create, change, delete, class and cache
 * notifications clear the local cache through an optional clear processor and, when a
 * SynchronizationEventHandler is set and the key passes the include/exclude filters, send a
 * SynchronizationEvent stamped with this instance's VMID. Incoming events arrive through
 * handleEvent, which skips events carrying its own VMID and applies the rest by clearing cache
 * entries, via the processor or the engine's cache manager. start reads the filter properties and
 * must run before handleEvent acts on anything; the filter sets also grow lazily as key classes
 * are matched against package entries.
 */
package com.cyrinor.beehive.orm.internal.synchronization;

import com.cyrinor.beehive.orm.capi.cache.ORMCacheSyncCacheClearProcessor;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationEventHandler;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;

import java.net.URL;
import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynchronizationManagerImpl extends ManagerImpl implements SynchronizationManagerInternal
{

    /**
     * The logger that handles protocol messages of this class.
     */
    private final Logger logger;

    /**
     * Stores a VMID that identifies this VM.
     */
    private final VMID vmid;
    
    /**
     * Contains all classes registered for sending synchronization events.
     */
    private final Set<Class<? extends ORMObjectKey>> inclusionSet = new HashSet<Class<? extends ORMObjectKey>>();
    
    /**
     * Contains all packages registered for sending synchronization events.
     */
    private final List<String> inclusionPackages = new ArrayList<String>();
    
    /**
     * Contains all classes excluded from synchronization events.
     */
    private final Set<Class<? extends ORMObjectKey>> exclusionSet = new HashSet<Class<? extends ORMObjectKey>>();
    
    /**
     * Contains all packages that exclude classes from sending synchronization events.
     */
    private final List<String> exclusionPackages = new ArrayList<String>();
    
    /**
     * Contains classes already checked against the exclusion packages and found not excluded.
     */
    private final Set<Class<? extends ORMObjectKey>> notExcludedSet = new HashSet<Class<? extends ORMObjectKey>>();

    /**
     * Stores a reference to an ORMCacheSyncCacheClearProcessor implementation.
     */
    private ORMCacheSyncCacheClearProcessor cacheClearProcessor = null;

    /**
     * Stores a reference to an implementation of the SynchronizationEventHandler interface
     */
    private SynchronizationEventHandler syncEventHandler = null;
    
    /**
     * Gates handleEvent; only start sets it, so events received earlier are dropped.
     */
    private boolean started = false;
    
    /**
     * A new VMID per instance lets handleEvent tell this manager's own events apart from those of
     * other VMs.
     */
    public SynchronizationManagerImpl()
    {
        // create logger
        logger = LoggerFactory.getLogger(getClass());

        // create VMID
        vmid = new VMID();
    }

    /**
     * The local cache clear runs whether or not synchronization is enabled; only the outgoing
     * event depends on the handler and filters.
     */
    @Override
    public void objectCreated(final ORMObjectKey key)
    {
        if (cacheClearProcessor != null)
        {
            cacheClearProcessor.processCacheClear(true, key);
        }

        if (isSynchronizationEnabled(key))
        {
            syncEventHandler.sendSynchronizationEvent(new SynchronizationEvent(key, SynchronizationEvent.CREATED, getVMID()));
        }
    }

    /**
     * Decides whether events for this key's class are sent, caching package matches in the class
     * sets. Example: inclusionPackages holds "com.a", no exclusions, first key of class com.a.K:
     * the fast path fails since inclusionSet lacks K, the inclusion loop adds K, notExcludedSet
     * gets K, and the final test returns true; the next call for K returns true on the fast path.
     */
    private boolean isSynchronizationEnabled(final ORMObjectKey key)
    {
        if (syncEventHandler != null)
        {
            // Fast path: no inclusion filters or class already included, and no exclusion filters
            // or class already known not to be excluded.
            if (((inclusionSet.isEmpty() && inclusionPackages.isEmpty()) || inclusionSet.contains(key.getClass()))
                && ((exclusionSet.isEmpty() && exclusionPackages.isEmpty()) || notExcludedSet.contains(key.getClass())))
            {
                return true;
            }

            // A class listed in the exclusion properties, or excluded by an earlier package match,
            // is rejected at once.
            if (exclusionSet.contains(key.getClass()))
            {
                return false;
            }

            // Package matching is a plain string prefix test on the fully qualified class name;
            // the first match adds the class to inclusionSet so later calls take the fast path.
            for (final String pName : inclusionPackages)
            {
                final Class<? extends ORMObjectKey> c = key.getClass();
                if (c.getName().startsWith(pName))
                {
                    logger.debug("SynchronizationManager is implicitly adding class '{}' to the inclusion list, since it is part of the inclusion package '{}'.", c.getName(), pName);
                    inclusionSet.add(c);
                    break;
                }
            }

            boolean excluded = false;

            // The same prefix test against exclusion packages; a match records the class in
            // exclusionSet so the check at 521 rejects it next time.
            for (final String pName : exclusionPackages)
            {
                final Class<? extends ORMObjectKey> c = key.getClass();
                if (c.getName().startsWith(pName))
                {
                    logger.debug("SynchronizationManager is implicitly adding class '{}' to the exclusion list, since it is part of the exclusion package '{}'.", c.getName(), pName);
                    exclusionSet.add(c);
                    excluded = true;
                    break;
                }
            }

            // Remembering a class that passed every exclusion package lets the fast path accept it
            // without repeating the loop.
            if (!excluded)
            {
                notExcludedSet.add(key.getClass());
            }

            // Final answer after the sets were updated: included (or no inclusion filters at all)
            // and not in exclusionSet.
            return (((inclusionSet.isEmpty() && inclusionPackages.isEmpty()) || inclusionSet.contains(key.getClass())) && (exclusionSet.isEmpty() || !exclusionSet.contains(key.getClass())));
        }

        // Without a handler nothing can be sent, so the filters are not consulted.
        return false;
    }

    @Override
    public void objectDeleted(final ORMObjectKey key)
    {
        if (cacheClearProcessor != null)
        {
            cacheClearProcessor.processCacheClear(true, key);
        }

        if (isSynchronizationEnabled(key))
        {
            syncEventHandler.sendSynchronizationEvent(new SynchronizationEvent(key, SynchronizationEvent.DELETED, getVMID()));
        }
    }

    @Override
    public void objectChanged(final ORMObjectKey key)
    {
        if (cacheClearProcessor != null)
        {
            cacheClearProcessor.processCacheClear(true, key);
        }

        if (isSynchronizationEnabled(key))
        {
            syncEventHandler.sendSynchronizationEvent(new SynchronizationEvent(key, SynchronizationEvent.CHANGED, getVMID()));
        }
    }

    /**
     * The local clear works on the persistent class from the key's class description and is
     * skipped when no description is found; the outgoing event still carries the key.
     */
    @Override
    public void classChanged(final ORMObjectKey key)
    {
        if (cacheClearProcessor != null)
        {
            final ClassDescription classDescription = getEngine().getDescriptionManager().getClassDescription(key);
            if (classDescription != null)
            {
                cacheClearProcessor.processCacheClear(true, classDescription.getPersistentClass());
            }
        }

        if (isSynchronizationEnabled(key))
        {
            syncEventHandler.sendSynchronizationEvent(new SynchronizationEvent(key, SynchronizationEvent.CLASS_CHANGED, getVMID()));
        }
    }

    /**
     * Clears the whole local cache and always sends the event when a handler is set, without
     * filter checks since there is no key to test.
     */
    @Override
    public void cacheChanged()
    {
        if (cacheClearProcessor != null)
        {
            cacheClearProcessor.processCacheClear(true, ORMObject.class);
        }

        if (syncEventHandler != null)
        {
            // The event carries a null primary key; receivers act on its status alone.
            syncEventHandler.sendSynchronizationEvent(new SynchronizationEvent(null, SynchronizationEvent.CACHE_CHANGED, getVMID()));
        }
    }

    /**
     * Returns the VMID that identifies this VM.
     * 
     * @return  the VMID that identifies this VM
     */
    public VMID getVMID()
    {
        return vmid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSynchronizationEnabled()
    {
        return (syncEventHandler != null);
    }

    /**
     * 'Handles' an incoming SynchronizationEvent.
     * 
     * @param event  the SynchronizationEvent to be handled
     */
    public void handleEvent(final SynchronizationEvent event)
    {
        // Events arriving before start are logged and discarded, not queued.
        if (!started)
        {
            logger.debug("SynchronizationManager has not been started yet, ignore synchronization event {} from VMID {}.", event.getStatus(), event.getVmId());
            return;
        }

        logger.debug("Received synchronization event {} from VMID {}.", event.getStatus(), event.getVmId());

        // Only interested if event is NOT from this VM
        if (!getVMID().equals(event.getVmId()))
        {
            // Object and class events are applied only with a handler set; CACHE_CHANGED is applied
            // with or without one.
            if (syncEventHandler != null)
            {
                // Local notifications pass true to processCacheClear while remote events pass
                // false, so the processor can tell both origins apart.
                if ((event.getStatus() == SynchronizationEvent.CHANGED) || (event.getStatus() == SynchronizationEvent.DELETED) || (event.getStatus() == SynchronizationEvent.CREATED))
                {
                    if (cacheClearProcessor != null)
                    {
                        cacheClearProcessor.processCacheClear(false, event.getPrimaryKey());
                    }
                    else
                    {
                        // Without a clear processor the engine's cache manager evicts the single
                        // object by key.
                        getEngine().getCacheManager().removeObject(event.getPrimaryKey());
                    }
                }
                else if (event.getStatus() == SynchronizationEvent.CLASS_CHANGED)
                {
                    // The class is resolved from the event's primary key; an unknown class
                    // description makes the event a no-op.
                    final ClassDescription classDescription = getEngine().getDescriptionManager().getClassDescription(event.getPrimaryKey());
                    if (classDescription != null)
                    {
                        if (cacheClearProcessor != null)
                        {
                            cacheClearProcessor.processCacheClear(false, classDescription.getPersistentClass());
                        }
                        else
                        {
                            getEngine().getCacheManager().clearCache(classDescription);
                        }
                    }
                }
            }
            // Checked outside the handler test, so a remote cache-wide clear applies even in a VM
            // that sends no events itself.
            if (event.getStatus() == SynchronizationEvent.CACHE_CHANGED)
            {
                if (cacheClearProcessor != null)
                {
                    cacheClearProcessor.processCacheClear(false, ORMObject.class);
                }
                else
                {
                    getEngine().getCacheManager().clearCache();
                }
            }

        }
    }

    /**
     * This method is called on startup and initializes all synchronization
     * filter entries (classes and packages).
     */
    @Override
    public void start()
    {
        // Filters are read only when a handler is set, since isSynchronizationEnabled returns
        // false without one anyway.
        if (syncEventHandler != null)
        {
            // determine inclusion classes/packages
            String includeClasses = getEngine().getProperty("cyrinor.cacheSync.includeClasses");
            if (includeClasses != null)
            {
                ClassLoader cl = Thread.currentThread().getContextClassLoader();

                // Entries are split on whitespace, so the property lists class or package names
                // separated by spaces, tabs or newlines.
                StringTokenizer tok = new StringTokenizer(includeClasses);
                while (tok.hasMoreTokens())
                {
                    String name = tok.nextToken();

                    ClassDescription cd = null;
                    try
                    {
                        // A name that is no known class makes getClassDescription throw
                        // ORMException, which sends it to the package lookup below.
                        cd = getEngine().getDescriptionManager().getClassDescription(name);
                    }
                    catch (ORMException e)
                    {
                        // we cannot get a class description for this entry
                        String pckName = name.replace('.', '/');
                        // The package check converts dots to slashes and asks the context class
                        // loader for that resource; for example "com.x.model" becomes
                        // "com/x/model".
                        URL pck = cl.getResource(pckName);
                        if (pck == null)
                        {
                            // also cannot find this entry as a package 
                            logger.warn("SynchronizationManager can not determine the class or package from name '{}' in inclusion list. Entry ignored.", name);
                            continue;
                        }
                        logger.debug("SynchronizationManager is adding the package '{}' to the inclusion list.", name);
                        inclusionPackages.add(name);
                        continue;
                    }

                    // A lookup that returns null without throwing means neither class nor package
                    // is assumed, and the entry is dropped.
                    if (cd == null)
                    {
                        // just cannot find information for this class
                        logger.warn("SynchronizationManager can not determine the class description for class name '{}' in inclusion list. Entry ignored.", name);
                        continue;
                    }

                    logger.debug("SynchronizationManager is adding class '{}' to the inclusion list.", name);
                    // The primary key class is stored, not the persistent class, because
                    // isSynchronizationEnabled compares against key.getClass().
                    inclusionSet.add(cd.getPrimaryKeyClass());
                }
            }

            // determine exclusion classes/packages
            String excludeClasses = getEngine().getProperty("cyrinor.cacheSync.excludeClasses");
            if (excludeClasses != null)
            {
                ClassLoader cl = Thread.currentThread().getContextClassLoader();

                // Same parsing as for inclusions, filling exclusionPackages and exclusionSet
                // instead.
                StringTokenizer tok = new StringTokenizer(excludeClasses);
                while (tok.hasMoreTokens())
                {
                    String name = tok.nextToken();

                    ClassDescription cd = null;
                    try
                    {
                        cd = getEngine().getDescriptionManager().getClassDescription(name);
                    }
                    catch (ORMException e)
                    {
                        // we cannot get a class description for this entry
                        String pckName = name.replace('.', '/');
                        URL pck = cl.getResource(pckName);
                        if (pck == null)
                        {
                            // also cannot find this entry as a package 
                            logger.warn("SynchronizationManager can not determine the class or package from name '{}' in exclusion list. Entry ignored.", name);
                            continue;
                        }
                        logger.debug("SynchronizationManager is adding the package '{}' to the exclusion list.", name);
                        exclusionPackages.add(name);
                        continue;
                    }

                    if (cd == null)
                    {
                        // just cannot find information for this class
                        logger.warn("SynchronizationManager can not determine the class description for class name '{}' in exclusion list. Entry ignored.", name);
                        continue;
                    }

                    logger.debug("SynchronizationManager is adding class '{}' to the exclusion list.", name);
                    // Listing a primary key class here makes the check at 521 reject it directly.
                    exclusionSet.add(cd.getPrimaryKeyClass());
                }
            }
        }
        
        // Set even when no handler exists, so remote CACHE_CHANGED events can still be applied.
        started = true;
    }

    /**
     * Sets an ORMCacheSyncCacheClearProcessor implementation.
     * Throws <tt>IllegalArgumentException</tt> if a ORMCacheSyncCacheClearProcessor is already defined
     * or the given one is <code>null</code>.
     * 
     * @param aCacheClearProcessor  an ORMCacheSyncCacheClearProcessor implementation
     */
    @Override
    public void setORMCacheSyncCacheClearProcessor(final ORMCacheSyncCacheClearProcessor aCacheClearProcessor)
    {
        // The processor can be set only once; a second call throws even when it passes the same
        // instance.
        if (cacheClearProcessor != null)
        {
            throw new IllegalArgumentException("ORMCacheSyncCacheClearProcessor is already defined for SynchronizationManagerImpl.");
        }

        if (null == aCacheClearProcessor)
        {
            throw new IllegalArgumentException("ORMCacheSyncCacheClearProcessor can not be null.");
        }

        cacheClearProcessor = aCacheClearProcessor;
    }

    /**
     * Sets an SyncronizationEventHandler implementation.
     * 
     * @param syncEventHandler  an SynchronizationEventHandler implementation
     */
    @Override
    public void setSynchronisationEventHandler(final SynchronizationEventHandler syncEventHandler)
    {
        // set reference to SynchronizationEventHandler
        this.syncEventHandler = syncEventHandler;
    }

}
