package com.cyrinor.beehive.orm.internal.cache;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.DescriptionManager;
import com.cyrinor.beehive.orm.capi.description.ReferenceType;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;
import com.cyrinor.beehive.orm.internal.monitoring.ClassMonitorImpl;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The CacheManagerImpl class is the core per engine implementation class of
 * the CacheManager.
 */
public class CacheManagerImpl extends ManagerImpl implements CacheManagerInternal {

    private final ReferenceQueue<ORMObject> queue;
    
    /**
     * Every description of a class hierarchy maps to the same map as its root description. A
     * lookup through a subclass therefore sees all objects of the hierarchy, and the locks below
     * are shared across it. This map is only filled in start().
     */
    private final Map<ClassDescription, Map<ORMObjectKey, ObjectReference>> caches = new HashMap<>();    
    private DescriptionManager descriptionManager;
    private MonitoringManager monitoringManager;
    /**
     * These record keys known to be absent. The value always equals the key, so only presence
     * matters. There is only an entry for non-abstract classes with a positive configured size.
     */
    private final Map<ClassDescription, Map<ORMObjectKey, ORMObjectKey>> missCaches = new HashMap<>();
            
    //-----------------------------------------------------------------------
    // *** constructors ***
    //-----------------------------------------------------------------------
    
    /**
     * Create an instance of {@link CacheManagerImpl}.
     */
    public CacheManagerImpl() {
        queue = new ReferenceQueue<ORMObject>();
    }

    //-----------------------------------------------------------------------
    // *** ManagerImpl overrides ***
    //-----------------------------------------------------------------------
    
    /**
     * @see com.cyrinor.beehive.orm.internal.engine.ManagerImpl#start()
     */
    @Override
    public void start() {        
        descriptionManager = getEngine().getDescriptionManager();
        monitoringManager = getEngine().getMonitoringManager();
        
        // create caches for all known descriptions
        List<ClassDescription> cds = descriptionManager.getClassDescriptions();
        for(int i=0; i<cds.size(); i++) {
            ClassDescription cd = cds.get(i);
            
            // find root description of the class description
            ClassDescription root = null;
            // Walk up the superclass chain until it ends; the last description reached is the
            // root.
            for(ClassDescription scd = cd; scd != null; scd = scd.getSuperclassDescription()) {
                root = scd;
            }

            // use the root class description as the key in the cache but register each description object
            Map<ORMObjectKey, ObjectReference> cache = caches.get(root);
            // The first description of a hierarchy to be visited creates the shared map, whatever
            // order the descriptions come in.
            if(cache == null) {
                cache = new HashMap<>();
                caches.put(root, cache);
            }
            
            // Register each description under its own key as well, so caches.get(cd) works for any
            // description without walking to the root.
            caches.put(cd, cache);
            
            //create the miss cache for the given class
            createMissCache(cd);
        }
    }
            
    //-----------------------------------------------------------------------
    // *** CacheManager.put, get and remove methods ***
    //-----------------------------------------------------------------------

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal#putObject(com.cyrinor.beehive.orm.capi.common.ORMObjectKey, com.cyrinor.beehive.orm.capi.common.ORMObject)
     */
    @Override
    public void putObject(ORMObjectKey key, ORMObject object) {
        // Drop entries whose referents the garbage collector has already cleared before adding a
        // new one.
        checkReferences();
        
        // get the class description to decide which reference type to use
        ClassDescription cd = object.getClassDescription();

        ObjectReference ref = null;
        ReferenceType policy = cd.getReferenceType();
        // Objects with the NONE policy are never cached and are not counted in the monitor.
        if(policy == ReferenceType.NONE) {
            // do not create a reference for NONE policy
            return;
        }
        else if(policy == ReferenceType.WEAK) {
            // Weak and soft references are registered with the queue so checkReferences can remove
            // them once they are collected.
            ref = new WeakObjectReference(key, object, queue);
        }
        else if(policy == ReferenceType.STRONG) {
            // A strong reference is never enqueued. It stays in the map until it is replaced or
            // removed explicitly.
            ref = new StrongObjectReference(key, object);
        }
        else {
            // Any other ReferenceType value falls back to a soft reference.
            ref = new SoftObjectReference(key, object, queue);
        }

        ClassMonitorImpl cm = (ClassMonitorImpl)monitoringManager.getClassMonitor(cd);
        cm.incCacheCount();
        Map<ORMObjectKey, ObjectReference> cache = caches.get(cd);
        synchronized(cache) {
            cache.put(key, ref);
        }
        
        //get miss cache for the given cd and remove the key
        Map<ORMObjectKey, ORMObjectKey> missCache = this.missCaches.get(cd);
        if (missCache != null){
            synchronized(missCache){
                // The object is now cached, so its key must no longer be reported as known to be
                // missing.
                missCache.remove(key);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal#addToMissCache(com.cyrinor.beehive.orm.capi.description.ClassDescription, com.cyrinor.beehive.orm.capi.common.ORMObjectKey)
     */
    @Override
    public void addToMissCache(ClassDescription cd, ORMObjectKey key){
        
        // Classes without a miss cache (abstract or not configured) ignore this call.
        Map<ORMObjectKey, ORMObjectKey> missCache = this.missCaches.get(cd);
        if (missCache != null){
            synchronized(missCache){
                missCache.put(key, key);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.cache.CacheManager#getObject(com.cyrinor.beehive.orm.capi.common.ORMObjectKey)
     */
    @Override
    public ORMObject getObject(ORMObjectKey key) {
        // check which class description is needed to get the object for the given key
        ClassDescription cd = descriptionManager.getClassDescription(key);
        if(cd == null) {
            return null;
        }
        return getObject(cd, key);
    }

    
    /**
     * This method returns the cached object for the given class
     * description and the given key
     * @param cd 
     *          describes the class type
     * @param key
     *          the key of the object
     * @return
     *          the object itself or null if not found 
     */
    @SuppressWarnings("squid:S1698")
    private ORMObject getObject(ClassDescription cd, ORMObjectKey key) {

        ClassMonitorImpl cm = (ClassMonitorImpl)monitoringManager.getClassMonitor(cd);
        //should be synchronized cache since there is put and clear method
        // null for a get means that the object could not be found in the cache
        ObjectReference ref;
        ORMObject object = null;
        Map<ORMObjectKey, ObjectReference> cache = caches.get(cd);
        synchronized (cache) {
            ref = cache.get(key);
            if (ref != null) {
                // A reference whose referent was collected yields null and counts as a miss, the
                // same as an absent key.
                object = ref.getObject();
            }
        }
        // object == null means miss
        if (object == null){
            // The counters go to the monitor of the requested description, not to the monitor of
            // the root.
            cm.incCacheMissCount();
        }
        else{
            cm.incCacheHitCount();
        }
        return object;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal#isInMissCache(com.cyrinor.beehive.orm.capi.description.ClassDescription, com.cyrinor.beehive.orm.capi.common.ORMObjectKey)
     */
    @Override
    public boolean isInMissCache(ClassDescription cd, ORMObjectKey key){
        
        Map<ORMObjectKey, ORMObjectKey> missCache = this.missCaches.get(cd); 
        if (missCache != null){
            synchronized(missCache){
                return missCache.get(key) == null ? false : true; 
            }
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.cache.CacheManager#getObjects(com.cyrinor.beehive.orm.capi.description.ClassDescription)
     */
    @Override
    public Collection<ORMObject> getObjects(ClassDescription cd) {
        // The map is shared by the whole hierarchy, so objects are filtered by the persistent
        // class. Alternate-key entries point to the same reference, and the set removes those
        // duplicates.
        Set<ORMObject> objects = new HashSet<>();
        Class<?> clazz = cd.getPersistentClass();
        Map<ORMObjectKey, ObjectReference> cache = caches.get(cd);
        synchronized(cache) {
            for(ObjectReference ref : cache.values()) {
                ORMObject obj = ref.getObject();
                if((obj != null) && clazz.isAssignableFrom(obj.getClass())) {
                    objects.add(obj);
                }
            }
        }
        return objects;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.cache.CacheManager#getLoadedObjects(com.cyrinor.beehive.orm.capi.description.ClassDescription)
     */
    @Override
    public Collection<ORMObject> getLoadedObjects(ClassDescription cd) {
        Set<ORMObject> objects = new HashSet<>();
        Class<?> clazz = cd.getPersistentClass();
        Map<ORMObjectKey, ObjectReference> cache = caches.get(cd);
        synchronized(cache) {
            for(ObjectReference ref : cache.values()) {
                ORMObject obj = ref.getObject();
                // This is the same as getObjects, but objects that are not loaded or are marked
                // removed are skipped.
                if((obj != null) && clazz.isAssignableFrom(obj.getClass()) && obj.isLoaded() && !obj.isRemoved()) {
                    objects.add(obj);
                }
            }
        }
        return objects;
    }
    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.cache.CacheManager#removeObject(com.cyrinor.beehive.orm.capi.common.ORMObjectKey)
     */
    @Override
    public void removeObject(ORMObjectKey key) {
        // check which class description is needed to get the object for the given key
        ClassDescription cd = descriptionManager.getClassDescription(key);
        
        if(cd == null) {
            return;
        }
        
        // This lookup also counts a hit or a miss on the class monitor.
        ORMObject object = getObject(cd, key);
        
        // A cached object is released here rather than removed from the map. Only when it is not
        // cached is the key dropped from the miss cache.
        if(object  != null) {
            // the object has not been invalidated yet
            object.release();
        }
        else{            
            // get miss cache for key
            Map<ORMObjectKey, ORMObjectKey> missCache = this.missCaches.get(cd);
            // remove object from miss cache
            if (missCache != null){
                synchronized(missCache){
                    missCache.remove(key);
                }
            }
        }
        
        // check if the object exists in the miss cache of the alternate key
        this.removeAlternateKeysFromMissCache(cd);
    }
    
    //-----------------------------------------------------------------------
    // *** CacheManager other methods ***
    //-----------------------------------------------------------------------
    
    /**
     * @see com.cyrinor.beehive.orm.capi.cache.CacheManager#getCacheSize()
     */
    @Override
    public int getCacheSize() {
        // Purge collected references first, so they are not counted in the size.
        checkReferences();
        int size = 0;
        for(ClassDescription cd : caches.keySet()) {
            // Only roots are counted, because subclass descriptions share their root's map. For
            // example, root A with subclasses B and C sharing 10 entries gives 10, not 30.
            // Alternate-key entries count too.
            if(cd.getSuperclassDescription() == null) {
                Map<ORMObjectKey, ObjectReference> cache = caches.get(cd);
                synchronized(cache) {
                    size += cache.size();
                }
            }
        }
        return size;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.cache.CacheManager#clearCache()
     */
    @Override
    public void clearCache() {
        for(ClassDescription cd : caches.keySet()) {
            // The root's persistent class is assignable from every class in the hierarchy, so
            // clearing the root releases every object in it.
            if(cd.getSuperclassDescription() == null) {
                // only send release messages for root elements in the hierarchy, for lower level elements do nothing
                clearCache(cd);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.cache.CacheManager#clearCache(com.cyrinor.beehive.orm.capi.description.ClassDescription)
     */
    @Override
    public void clearCache(ClassDescription cd) {
        Class<?> clazz = cd.getPersistentClass();
        Map<ORMObjectKey, ObjectReference> cache = caches.get(cd);
        ArrayList<ObjectReference> values = new ArrayList<>();
        // Copy the values under the lock and release them afterwards. This way release never runs
        // while the map lock is held or while the live map is being iterated.
        synchronized(cache) {
            values.addAll(cache.values());
        }
        for(ObjectReference ref : values) {
            ORMObject obj = ref.getObject();
            if((obj != null) && clazz.isAssignableFrom(obj.getClass())) {
                obj.release();
            }
        }
        Map<ORMObjectKey, ORMObjectKey> missCache = this.missCaches.get(cd);
        if (missCache != null){
            synchronized(missCache){
                missCache.clear();
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal#removeAlternateKeysFromMissCache(com.cyrinor.beehive.orm.capi.description.ClassDescription)
     */
    @Override
    public void removeAlternateKeysFromMissCache(ClassDescription cd){
        //get class of alternate key
        Class<ORMObjectAlternateKey> akClass = cd.getAlternateKeyClass();
        // Miss cache entries are not tagged by key type, so all of them are dropped whenever the
        // class has an alternate key.
        if (akClass != null){   
            // an alternate key is registered
            Map<ORMObjectKey, ORMObjectKey> missCache = this.missCaches.get(cd);
            if (missCache != null){
                synchronized(missCache){
                    missCache.clear();
                }
            }
        }
    }
    
    //-----------------------------------------------------------------------
    // *** reference cleanup ***
    //-----------------------------------------------------------------------
    
    /**
     * This method removes references that were enqueued by the garbage collector from the caches
     * and decrements the class monitor value for the reference counter.
     */
    private void checkReferences() {     
        ObjectReference ref = null;
        // poll does not block, so this drains only the references already enqueued and then
        // returns.
        while((ref = (ObjectReference)queue.poll()) != null) {
            ORMObjectKey key = ref.getPrimaryKey();
            // find class description and therefore the cache the key is stored in
            ClassDescription cd = descriptionManager.getClassDescription(key);
            ClassMonitorImpl cm = (ClassMonitorImpl)monitoringManager.getClassMonitor(cd);
            cm.decCacheCount();
            Map<ORMObjectKey, ObjectReference> cache = caches.get(cd);
            synchronized(cache) {
                // Remove the alternate-key entry as well, so no entry is left pointing to a
                // collected reference; an entry that already holds a newer reference stays.
                if(ref.getAlternateKey() != null) {
                    cache.remove(ref.getAlternateKey(), ref);
                }
                cache.remove(key, ref);
            }
        }
    }

    //-----------------------------------------------------------------------
    // *** Alternate Key specializations ***
    //-----------------------------------------------------------------------
    
    /**
     * @see com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal#putObjectByAlternateKey(com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey, com.cyrinor.beehive.orm.capi.common.ORMObject)
     */
    @Override
    public void putObjectByAlternateKey(ORMObjectAlternateKey alternateKey, ORMObject object) {
        // find root description of the object for which the alternate key is defined
        ClassDescription cd = descriptionManager.getClassDescription(alternateKey);
        if(cd == null) {
            return;
        }
        // check for validity
        if(alternateKey.isNullKey()) {
            return;
        }

        // get object from cache using primary key
        Map<ORMObjectKey, ObjectReference> cache = caches.get(cd);
        synchronized(cache) {
	        // An alternate key is only registered for an object already cached under its primary
	        // key. Otherwise this call does nothing.
	        ObjectReference ref = cache.get(object.getPrimaryKey());
	        if(ref != null) {
	            // register the reference under the alternate key as well and
	            // remember the alternate key for later removal
	            cache.put(alternateKey, ref);
	            // The reference remembers its alternate key so that checkReferences and
	            // removeAlternateKey can remove the second entry.
	            ref.setAlternateKey(alternateKey);
	        }
		}
    }

    /**
     * @see com.cyrinor.beehive.orm.internal.cache.CacheManagerInternal#removeAlternateKey(com.cyrinor.beehive.orm.capi.common.ORMObject)
     */
    @Override
    public void removeAlternateKey(ORMObject akOwner) {
        if(akOwner == null) {
            return;
        }

        //get miss cache for the given class description of the ak owner 
        Map<ORMObjectKey, ORMObjectKey> missCache = this.missCaches.get(akOwner.getClassDescription());
        //get caches for the given owner
        Map<ORMObjectKey, ObjectReference> cache = caches.get(akOwner.getClassDescription());
        // if the alternate key can be removed from the key cache a missCache lookup
        // for this key may no longer succeed, hence it has to be removed
        // from the miss cache as well
        if (missCache != null){
            synchronized(missCache){
                //look up the reference of the given owner
                ObjectReference ref = cache.get(akOwner.getPrimaryKey());
                if (ref != null){
                    // When the alternate key is known, only that entry is dropped. Otherwise it is
                    // unknown which miss cache entry could refer to this object, so all of them
                    // go. Without a cached reference, the miss cache is left untouched.
                    if (ref.getAlternateKey() != null){
                        missCache.remove(ref.getAlternateKey());
                    }
                    else{
                        //clear complete miss cache
                        missCache.clear();
                    }
                }
            }
        }
        //clear the cache for alternate keys
        synchronized (cache) {
            //look up the reference of the given owner
            ObjectReference ref = cache.get(akOwner.getPrimaryKey());
	        // remove the reference 
	        if(ref != null && ref.getAlternateKey() != null) {
	            cache.remove(ref.getAlternateKey());
	            // The reference forgets its alternate key, so later cleanup does not remove a key
	            // it no longer owns.
	            ref.setAlternateKey(null);
	        }
        }
    }

    /**
     * This method creates a miss cache for the given class description
     * @param cd
     *          the class description for which the miss cache should be created
     */
    private void createMissCache(final ClassDescription cd) {
        //only create miss cache for non abstract classes
        if (cd.isAbstract()){
            // Abstract classes never get a miss cache, so miss cache calls for them are no-ops.
            return;
        }
        // For example, a persistent class a.b.Item is configured through the property
        // "a.b.Item.missCache".
        String propName = cd.getPersistentClass().getName() + ".missCache";
        String missCacheSizeConfig = getEngine().getProperty(propName);
        if (missCacheSizeConfig != null){
            try{
                int missCacheSize = Integer.valueOf(missCacheSizeConfig);
                // A zero or negative size leaves the class without a miss cache.
                if (missCacheSize>0){
                    // The map is in access order, so get and put move an entry to the end. Once
                    // the size exceeds the limit, the least recently used entry is evicted. For
                    // example, with size 2 holding A and B, getting A and then putting C evicts B.
                    // The 101 is only the initial capacity.
                    missCaches.put(cd, new LinkedHashMap<ORMObjectKey, ORMObjectKey>(101, 0.75f, true) {
                        private static final long serialVersionUID = 1L;
    
                        @Override
                        protected boolean removeEldestEntry(Map.Entry<ORMObjectKey, ORMObjectKey> eldest) {
                            return size() > missCacheSize;
                        }
                    });
                }
            }catch (NumberFormatException e){
                // A non-numeric size fails start with this exception. The NumberFormatException is
                // not attached as its cause.
                throw new ORMException("Can not parse miss cache size for setting: " + propName);
            }
        }
    }
}
