package com.cyrinor.beehive.orm.internal.cache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;
import com.cyrinor.beehive.jmx.capi.registration.MBeanRegistrationProvider;
import com.cyrinor.beehive.orm.capi.cache.ORMCache;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.engine.ORMEngineProvider;
import com.cyrinor.beehive.orm.capi.monitoring.ClassMonitor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.management.MBeanRegistrationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the {@link ORMCache}.
 * 
 * @MT.safe
 */
@MBean
@Description("Implementation of the ORMCache.")
public class ORMCacheImpl implements ORMCache {

    /**
     * This is the ID of this cache.
     * 
     * @MT.safe
     */
    private String cacheID;

    /**
     * This is the injected ORMEngineProvider used to fetch the ORMEngine.
     */
    private ORMEngineProvider ormEngineProvider;

    /**
     * This is the actual injected ORMEngine.
     */
    private ORMEngine ormEngine;

    /**
     * The logger for this class.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The registration provider used to register mbeans.
     */
    private MBeanRegistrationProvider mBeanRegistrationProvider;

    /**
     * Used to indicate a full cache clear
     */
    private static final ClassCacheClearKey FULLCLEAR_CACHECLEARKEY = new ClassCacheClearKey(ORMObject.class);

    /**
     * @see com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor#canBeClearedForCacheClearKey(com.cyrinor.beehive.cache.capi.common.CacheClearKey)
     * @MT.may
     */
    public boolean canBeClearedForCacheClearKey(CacheClearKey cacheClearKey) {
        // A null key is never clearable here, so this processor is simply skipped for it instead
        // of failing.
        if (null == cacheClearKey) {
            return false;
        }
        // Any ORMObjectKey is accepted without checking its class; keys whose class has no
        // description are dropped later in consolidateCacheClearKeys.
        if (cacheClearKey instanceof ORMObjectKey) {
            return true;
        }
        else if (cacheClearKey instanceof ClassCacheClearKey) {
            // Make sure that the class described in the cache clear key is assignable to ORMObject
            return ORMObject.class.isAssignableFrom(((ClassCacheClearKey) cacheClearKey).getIdentifiedClass());
        }
        else {
            // Other key kinds are left to other processors.
            return false;
        }
    }

    /**
     * @see com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor#clearCache(java.util.Set)
     * @MT.may
     */
    public void clearCache(Set<CacheClearKey> cacheClearKeys) {
        // Check if whole cache should be cleared
        if (cacheClearKeys.contains(FULLCLEAR_CACHECLEARKEY)) {
            // The full-clear key is the ClassCacheClearKey for ORMObject itself and covers every
            // other key in the set, so none are handled one by one. The set must not be null.
            clearCache();
            return;
        }
        // Consolidation drops keys for classes without a ClassDescription and object keys already
        // covered by a class key, so no class is cleared twice and no object is removed after its
        // class was cleared.
        Collection<CacheClearKey> consolidatedCacheClearKeys = consolidateCacheClearKeys(cacheClearKeys);
        for (CacheClearKey cacheClearKey : consolidatedCacheClearKeys) {
            if (cacheClearKey instanceof ORMObjectKey) {
                clearCacheForORMObjectKey((ORMObjectKey) cacheClearKey);
            }
            else if (cacheClearKey instanceof ClassCacheClearKey) {
                clearCacheForClassCacheClearKey((ClassCacheClearKey) cacheClearKey);
            }
        }
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#getCacheID()
     * @MT.safe
     */
    @ManagedAttribute
    @Description("The ID of this cache.")
    public String getCacheID() {
        return cacheID;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#setCacheID(java.lang.String)
     * @MT.move
     */
    public void setCacheID(String aCacheID) {
        // Blank IDs such as "  " are rejected too, since the ID is used in MBean object names and
        // log output.
        if (null == aCacheID || aCacheID.trim().length() == 0) {
            throw new IllegalArgumentException("CacheID can not be null or empty.");
        }
        this.cacheID = aCacheID;
    }

    /**
     * Returns the {@link #ormEngineProvider}.
     * 
     * @MT.safe
     */
    public ORMEngineProvider getOrmEngineProvider() {
        return ormEngineProvider;
    }

    /**
     * Sets the {@link #ormEngineProvider}.
     * 
     * @MT.move
     */
    public void setOrmEngineProvider(ORMEngineProvider anORMEngineProvider) {
        this.ormEngineProvider = anORMEngineProvider;
    }

    /**
     * Returns the {@link #mBeanRegistrationProvider}.
     * 
     * @MT.safe
     */
    public MBeanRegistrationProvider getMBeanRegistrationProvider() {
        return mBeanRegistrationProvider;
    }

    /**
     * Sets the {@link #mBeanRegistrationProvider}.
     * 
     * @MT.move
     */
    public void setMBeanRegistrationProvider(MBeanRegistrationProvider aMBeanRegistrationProvider) {
        this.mBeanRegistrationProvider = aMBeanRegistrationProvider;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#getCacheSize()
     * @MT.safe
     */
    @ManagedAttribute
    @Description("The current size of the cache. The returned value represents the total number of cache references "
                    + "that are currently in memory. However, the actual number of objects held in the cache may "
                    + "be smaller, as some cache references may have lost their values because of garbage collection.")
    public long getCacheSize() {
        // Only valid after startCache has set ormEngine; before that this throws a
        // NullPointerException.
        return ormEngine.getCacheManager().getCacheSize();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#isCacheSynchronizationEnabled()
     */
    @ManagedAttribute
    @Description("True, if cache synchronization is enabled and active.")
    public Boolean isCacheSynchronizationEnabled() {
        return ormEngine.getSynchronizationManager().isSynchronizationEnabled();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#containsCachedObject(com.cyrinor.beehive.cache.capi.common.CacheClearKey)
     * @MT.safe
     */
    public boolean containsCachedObject(CacheClearKey cacheClearKey) {
        if (cacheClearKey instanceof ORMObjectKey) {
            ORMObject ormObject = ormEngine.getCacheManager().getObject((ORMObjectKey) cacheClearKey);
            // A key whose object is in the cache but not loaded, or marked removed, counts as not
            // cached.
            return ormObject != null && ormObject.isLoaded() && !ormObject.isRemoved();
        }
        else if (cacheClearKey instanceof ClassCacheClearKey) {
            // For a supertype key this may scan all loaded objects, and then checks only the first
            // matching class.
            ClassDescription classDescription = findClassDescription((ClassCacheClearKey) cacheClearKey);
            return classDescription != null && !ormEngine.getCacheManager().getLoadedObjects(classDescription).isEmpty();
        }
        else {
            return false;
        }
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#resetMonitors()
     * @MT.safe
     */
    @ManagedOperation
    @Description("Resets all monitors to zero.")
    public void resetMonitors() {
        ormEngine.getMonitoringManager().reset();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#refreshMBeans()
     * @MT.safe
     */
    @ManagedOperation
    @Description("Registers or refreshes MBeans for this cache. MBeans are created for ClassMonitors, "
        + "ConnectionMonitors and TransactionMonitors.")
    public void refreshMBeans() throws MBeanRegistrationException {
        // Class Monitors
        for (ClassMonitor monitor : getClassMonitors()) {
            // One MBean per class monitor, e.g.
            // "type=CacheInformation,cache=X,monitorgroup=ClassMonitors,persistentclass=a.b.Product".
            mBeanRegistrationProvider.registerMBean("type=CacheInformation,cache=" + getCacheID()
                            + ",monitorgroup=ClassMonitors,persistentclass="
                            + monitor.getClassDescription().getPersistentClass().getName(),
                            monitor);
        }
        // Connection Monitors
        mBeanRegistrationProvider.registerMBean("type=CacheInformation,cache=" + getCacheID()
                        + ",monitorgroup=ConnectionMonitor,monitor="
                        + ormEngine.getMonitoringManager().getConnectionMonitor().getClass().getName(),
                        ormEngine.getMonitoringManager().getConnectionMonitor());
        // Transaction Monitors
        mBeanRegistrationProvider.registerMBean("type=CacheInformation,cache=" + getCacheID()
                        + ",monitorgroup=TransactionMonitor,monitor="
                        + ormEngine.getMonitoringManager().getTransactionMonitor().getClass().getName(),
                        ormEngine.getMonitoringManager().getTransactionMonitor());
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#clearCache()
     * @MT.may
     */
    @ManagedOperation
    @Description("Drops the shared states of all objects that are currently held in the cache. Transactional states are "
        + "kept, as they may have been modified.")
    public void clearCache() {
        ormEngine.getCacheManager().clearCache();
        logger.debug(CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Removed all objects from cache {}.", new Object[] {cacheID });
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#startCache()
     * @MT.move
     */
    public void startCache() {
        // The engine must be fetched first: refreshMBeans and every other method read it.
        ormEngine = ormEngineProvider.getORMEngine();
        try {
            refreshMBeans();
        }
        catch (MBeanRegistrationException e) {
            // Registration failure is rethrown unchecked so startCache keeps its signature and the
            // start fails.
            throw new IllegalStateException("Could not refresh MBeans for Cache " + cacheID, e);
        }
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.cache.ORMCache#stopCache()
     * @MT.move
     */
    public void stopCache() {
        // Nothing to do here, yet
    }

    /**
     * @MT.may
     */
    private void clearCacheForClassCacheClearKey(ClassCacheClearKey classCacheClearKey) {
        // A supertype key without its own description covers every persistent class with matching
        // loaded objects, so all of them are collected before any is cleared.
        ClassDescription cd = ormEngine.getDescriptionManager().getClassDescription(classCacheClearKey.getIdentifiedClass());
        Set<ClassDescription> cds = (null != cd) ? Collections.singleton(cd) : findSubclassDescriptions(classCacheClearKey);
        // Can still be empty after consolidation, because the subclass lookup depends on which
        // objects are loaded at the moment; the other keys are still processed.
        if (cds.isEmpty()) {
            logger.warn(CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Aborting clearCacheForClassCacheClearKey(). Could not find ClassDescription for ClassCacheClearKey {}.", new Object[] {classCacheClearKey });
            return;
        }
        for (ClassDescription aClassDescription : cds) {
            ormEngine.getCacheManager().clearCache(aClassDescription);
            logger.debug(CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Removed all objects of class {} from cache {}.", new Object[] {aClassDescription.getPersistentClass().getName(), cacheID });
        }
    }

    /**
     * Returns the class descriptions of all cached objects assignable to the class of the key.
     * 
     * @MT.safe
     */
    private Set<ClassDescription> findSubclassDescriptions(ClassCacheClearKey cacheClearKey) {
        Set<ClassDescription> result = new HashSet<ClassDescription>();
        for (ClassDescription aClassDescription : ormEngine.getDescriptionManager().getClassDescriptions()) {
            for (Object aObject : ormEngine.getCacheManager().getLoadedObjects(aClassDescription)) {
                if (cacheClearKey.getIdentifiedClass().isAssignableFrom(aObject.getClass())) {
                    result.add(aClassDescription);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @MT.may
     */
    private void clearCacheForORMObjectKey(ORMObjectKey key) {
        ormEngine.getCacheManager().removeObject(key);
        logger.debug(CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Removed object with key {} from cache {}.", new Object[] {key, cacheID });
    }

    /**
     * @MT.may
     */
    private Set<CacheClearKey> consolidateCacheClearKeys(Collection<CacheClearKey> cacheClearKeys) {
        // A HashSet collapses duplicate keys; the order in which they are cleared is not defined.
        Set<CacheClearKey> consolidatedCacheClearKeys = new HashSet<CacheClearKey>();
        // Get ClassCacheClearKeys out of the way
        for (CacheClearKey key : cacheClearKeys) {
            if (key instanceof ClassCacheClearKey) {
                // The key may name a supertype or interface, resolved through loaded subclass
                // objects.
                ClassDescription cd = findClassDescription((ClassCacheClearKey) key);
                // if ClassDescription does not exist, the class is not handled by ORM and can therefore be ignored
                if (cd != null) {
                    consolidatedCacheClearKeys.add(key);
                }
            }
        }
        // Now check all ORMObjectKeys to see which need to be cleared, based on available ClassCacheClearKeys
        for (CacheClearKey key : cacheClearKeys) {
            if (key instanceof ORMObjectKey) {
                ORMObjectKey ormObjectKey = (ORMObjectKey) key;
                ClassDescription cd = ormEngine.getDescriptionManager().getClassDescription(ormObjectKey);
                // only handle keys that are handled by ORM
                if (cd != null && !consolidatedCacheClearKeys.contains(new ClassCacheClearKey(cd.getPersistentClass()))) {
                    consolidatedCacheClearKeys.add(ormObjectKey);
                }
            }
        }
        return consolidatedCacheClearKeys;
    }

    /**
     * @MT.safe
     */
    private ClassDescription findClassDescription(ClassCacheClearKey cacheClearKey) {
        // Try to find a Class Description for the class itself
        ClassDescription classDescription = ormEngine.getDescriptionManager().getClassDescription(
                        cacheClearKey.getIdentifiedClass());
        // Direct lookup first, because the scan below walks every loaded object of every described
        // class.
        if (classDescription != null) {
            return classDescription;
        }
        // Otherwise, try to find a class description for one of the subclasses among the cached objects
        for (ClassDescription aClassDescription : ormEngine.getDescriptionManager().getClassDescriptions()) {
            for (Object aObject : ormEngine.getCacheManager().getLoadedObjects(aClassDescription)) {
                if (cacheClearKey.getIdentifiedClass().isAssignableFrom(aObject.getClass())) {
                    // The first match wins, so a supertype shared by several persistent classes
                    // resolves to only one of them, in getClassDescriptions order.
                    return aClassDescription;
                }
            }
        }
        // No described class and no loaded object of the class: the class is not handled here.
        return null;
    }

    /**
     * Returns the collection of class monitors known in this class cache.
     * 
     * @return the collection of all monitors.
     * @MT.safe
     */
    private Collection<ClassMonitor> getClassMonitors() {
        // A set, so a monitor returned for several descriptions is registered only once; classes
        // without a monitor get no MBean.
        Set<ClassMonitor> classMonitors = new HashSet<ClassMonitor>();
        List<ClassDescription> cds = ormEngine.getDescriptionManager().getClassDescriptions();
        for (ClassDescription cd : cds) {
            ClassMonitor monitor = ormEngine.getMonitoringManager().getClassMonitor(cd);
            if (monitor != null) {
                classMonitors.add(monitor);
            }
        }
        return classMonitors;
    }
}
