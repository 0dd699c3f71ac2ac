package com.cyrinor.beehive.foundation.util;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.ClassCacheClearKey;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;
import com.cyrinor.beehive.cache.capi.processor.CacheClearProcessor;
import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 *              
 * A object cache specialisation for JavaBeans that remembers at max the N most
 * appropriate objects. This cache relies on the implementation of a key-interface
 * called ORMObjectKey. The correct factory for an object is derived from the objects
 * key.<br>
 * <br>
 * This class is thread safe.<br>
 * <br>
 * It is only possible to store ORMObjects in this cache. Only the keys of the stored
 * ORMObjects are used on a get; the object itself is retrieved again via its factory.
 * While a transaction is active, no objects are put into the cache.
 * 
 * 
 * @param <K> 
 * 			Key-Type of this cache.
 * @param <V> 
 * 			Value-Type of this cache.
 */
public class BeanLRUCache<K, V extends ORMObject>
    extends TransactionalLRUHashMap<K, V>
    implements LRUCache<K, V>    
{
    // ---------------------------------------------------------------
	// --- private static final --------------------------------------
	// ---------------------------------------------------------------
    
	/**
	 * the serial version UID used to serialize the cache
	 */
	private static final long serialVersionUID = 1L;
	
	// ---------------------------------------------------------------
	// --- instance variables ----------------------------------------
	// ---------------------------------------------------------------
    
	/**
	 * The cache that provides mappings from cache keys to ORMObject keys.
	 */
    protected Map<K, ORMObjectKey> keyCache;
	
    /**
     * The mapping from ORMObject keys to cache keys. This is the reverse mapping
     * to the key cache.
     */
    protected Map<ORMObjectKey, Set<K>> reverseKeyCache;

	/**
	 * Class cache clear key for ORMObject instances.
	 */
    protected static final ClassCacheClearKey ORMOBJECT_CLASSCACHECLEARKEY =
        new ClassCacheClearKey(ORMObject.class);

	/**
	 * Class cache clear key for PersistentObject instances.
	 */
    protected static final ClassCacheClearKey PERSISTENTOBJECT_CLASSCACHECLEARKEY =
        new ClassCacheClearKey(PersistentObject.class);
    
    /**
     * The transaction manger.
     */
    @Inject
    TransactionManager transactionMgr;
	
    // ---------------------------------------------------------------
	// --- constructor -----------------------------------------------
	// ---------------------------------------------------------------
	
	/**
     * Default constructor. Creates an empty cache.
     * A Default of 100 stored object is chosen.
     */	
	public BeanLRUCache()
	{
         // Every shorter constructor ends in the four-argument one with access order on; the
         // defaults are 100 entries and load factor 0.75.
         this(100);
	}

    /**
     * Creates an empty cache.
     * 
     * @param initialCapacity initial capacity of cache.
     */
	public BeanLRUCache(int initialCapacity)
	{
        this(initialCapacity, 0.75f);
	}

    /**
     * Creates an empty cache.
     * 
     * @param initialCapacity initial capacity of cache
     * @param loadFactor is a measure of how full the hashtable can be before it is rehashed.
     */
	public BeanLRUCache(int initialCapacity, float loadFactor)
	{
		this(initialCapacity, loadFactor, true);				
	}

	public BeanLRUCache(int initialCapacity, float loadFactor, boolean accessOrder)
	{
		super(initialCapacity, loadFactor, accessOrder);
        // The side maps hold one entry per cached key and one per distinct object key, so the
        // cache capacity bounds both.
        keyCache = new HashMap<K, ORMObjectKey>(initialCapacity);
        reverseKeyCache = new HashMap<ORMObjectKey, Set<K>>(initialCapacity);				
	}

	
	// ---------------------------------------------------------------
	// --- public methods --------------------------------------------
	// ---------------------------------------------------------------
    
    /**
     * This is a special implementation of the get method defined in <code>Map</code>.
     * The ORMObject key stored for the given cache key is used to retrieve the
     * object from its factory. If no factory or no object is found, the mapping
     * is removed and null is returned.
	 * 
     * @param key Object
     * @return V
     */
	@Override
	public synchronized V get(Object key)
	{
		// A disabled cache returns null without touching any map or counting a miss.
		if(!isEnabled())
		{
			return null;
		}

        // A null key or a capacity of zero or less returns null without counting a miss.
        if ((key != null) && (getCapacity().intValue() > 0))
        {
        	ORMObjectKey ormKey = keyCache.get(key);
        	if(ormKey == null)
        	{
        		getCacheMonitor().incCacheMissCount();
        		return null;
        	}
			// The value is fetched from the factory by object key on every hit, so a hit returns
			// what the factory currently has, not the stored instance.
			Factory factory = getFactory(ormKey);
			if (factory == null)
			{
				getCacheMonitor().incCacheMissCount();
				// Dropping the mapping keeps the key map, the reverse map and the main map in
				// step; the nested synchronized call reuses the lock already held.
				this.remove(key);
				return null;
			}
			V result = (V) factory.getObjectByPrimaryKeyObject(ormKey);
            if (result == null)
        	{
        		getCacheMonitor().incCacheMissCount();
        		// The mapping data is incorrect, so remove the key mapping
                this.remove(key);
        	} 
        	else 
        	{
        		// Touch the cache to reflect that this entry has been recently accessed.
                super.get(key);
        		getCacheMonitor().incCacheHitCount();
        	}
        	return result;
        }
        else
        {
        	// no key or zero or negative capacity
        	return null;
        }
    }
	
	/**
     * Allows to put a ORMObject into the cache. The object is stored
     * only when the following conditions are met:<br>
     * - the cache is enabled<br>
     * - the cache capacity is strictly positive<br>
     * - the stored object is not null (a null value removes the key)<br>
     * - no transaction is in progress<br>
     * 
     * @param key K
     * @param value V
     * @return V
     */
	@Override
	public synchronized V put(K key, V value)
	{
		if(!isEnabled())
		{
			return null;
		}

        if (getCapacity().intValue() <= 0)
        {
        	// no caching
        	return null;
        }
        
        // This check comes before the transaction test, so a null value removes the key even while
        // a transaction is active.
        if (value == null)
        {
        	return remove(key);
        }        
        
        // Nothing is added while a transaction is active, and null is returned rather than any
        // previous value.
        if (transactionMgr.getCurrentTransaction().isActive())
        {
            return null;
        }        
        
        ORMObjectKey objectKey = value.getPrimaryKey();

        // When a key is re-put for another object, the key must leave the old object's reverse
        // set; otherwise clearing the old object would evict the new entry.
        ORMObjectKey oldObjectKey = keyCache.put(key, objectKey);
        if(null != oldObjectKey)
        {
            removeReverseMapping(key, oldObjectKey);
        }
        addReverseMapping(key, objectKey);

        // put element in cache
        return super.put(key, value);
	}

    /**
     * Sets are created lazily; two cache keys holding the same object share one set.
     */
    private void addReverseMapping(K key, ORMObjectKey objectKey)
    {
        Set<K> keys = reverseKeyCache.get(objectKey);
        if(null == keys)
        {
            keys = new HashSet<K>();
            reverseKeyCache.put(objectKey, keys);
        }
        keys.add(key);
    }
	
    /**
     * Removes the object and its key mappings for the given key from the cache.
     * 
	 * @param key Object
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	@Override
	public synchronized V remove(Object key)
	{
		if(!isEnabled())
		{
			return null;
		}

        // A disabled cache removes nothing, so mappings made while it was enabled remain.
        ORMObjectKey objectKey = keyCache.remove(key);
        if(null != objectKey)
        {
            removeReverseMapping((K)key, objectKey);
        }

		return super.remove(key);
	}

    /**
     * Empty sets are dropped so the reverse map only holds object keys that at least one cache key
     * still points to.
     */
    private void removeReverseMapping(K key, ORMObjectKey objectKey)
    {
        Set<K> reverseKeys = reverseKeyCache.get(objectKey);
        if(null != reverseKeys)
        {
            reverseKeys.remove(key);
            if(reverseKeys.isEmpty())
            {
                reverseKeyCache.remove(objectKey);
            }
        }
    }

	// management functions -----------------------------------------------------
	
	/**
	 * Clears the content of the cache.
	 */
	@Override
	@ManagedOperation
	@Description("Removes all object from the cache on the local VM.")		
    public synchronized void clear()
	{
		// A disabled cache keeps its content on clear.
		if(!isEnabled())
		{
			return;
		}

        // All three maps are cleared together to keep them in step.
        keyCache.clear();
        reverseKeyCache.clear();
		super.clear();
	}
     
	/**
	 * Set the new capacity
	 */
	@Override
	@ManagedAttribute
	@Description("Sets a new max.capacity on the local VM.")		
	public void setCapacity(Integer newCapacity)
	{
		super.setCapacity(newCapacity);
	}
	
	
	// ---------------------------------------------------------------
	// --- protected/private methods ---------------------------------
	// ---------------------------------------------------------------
	
	/**
	 * Creates the clear handler for the object cache.
	 */
	@Override
	protected void initCacheClearHandler()
	{
		setCacheClearHandler(new BeanLRUCacheClearHandler());
	}
	
	protected Factory getFactory(ORMObjectKey ormKey)
	{
		// the factory name is the key class name without its trailing "Key"
		String keyName = ormKey.getClass().getName();
	    // The factory name is the full key class name minus its last three characters, e.g.
	    // "a.b.ItemKey" gives "a.b.Item"; the key class name is expected to end in "Key".
	    String factoryName = keyName.substring(0,keyName.length()-3);
	    // A null factory is treated by get as a miss and the mapping is dropped.
	    return NamingMgr.getInstance().lookupFactory(factoryName);
	}
		
	
	/**
	 * Not static, so it can reach the reverse map and the outer remove.
	 */
	class BeanLRUCacheClearHandler 
		implements ObjectCacheClearHandler<K,V>
	{
	   	/**
		 * Test, if a entry can be handled with the given clearing key, which is
		 * an ORMObjectKey or a class key of a
	     * <code>PersistentObject</code> or <code>ORMObject</code>.
		 * @param cache Cache to be maintained
		 * @param cacheClearKey Clearing key
		 * @return True, if the entry can be cleared with the given key
		 * @see com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler#canBeClearedForCacheClearKey(com.cyrinor.beehive.cache.capi.objectcache.ObjectCache, com.cyrinor.beehive.cache.capi.common.CacheClearKey)
		 */
		@Override
		public boolean canBeClearedForCacheClearKey(ObjectCache<K,V> cache, CacheClearKey cacheClearKey)
		{
			boolean result = false;
            // A null clear key or an empty cache reports that nothing can be cleared.
            if((null == cacheClearKey) || cache.isEmpty())
            {
                result = false;
            }
            else
            {
                if(cacheClearKey instanceof ORMObjectKey)
                {
                    // Any object key is accepted here without checking whether it is cached;
                    // clearCache looks up the matches.
                    result = true;
                }
                else if(cacheClearKey instanceof ClassCacheClearKey)
                {
                    ClassCacheClearKey classCacheClearKey = (ClassCacheClearKey)cacheClearKey;

                    // If the cache clear key is a class key, then check whether it
                    // contains a ORMObject or PersistentObject class.
                    Class<?> identifiedClass = classCacheClearKey.getIdentifiedClass();

                    // A class key qualifies only if its class is or extends ORMObject or
                    // PersistentObject.
                    if((ORMObject.class).isAssignableFrom(identifiedClass) || (PersistentObject.class).isAssignableFrom(identifiedClass))
                    {
                        result = true;
                    }
                }
            }
            return result;
		}
	
		/**
		 * Logic to remove the desired elements from the cache.
		 * @param cache Cache to be maintained
		 * @param cacheClearKeys Clearing key
		 * @see com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler#clearCache(com.cyrinor.beehive.cache.capi.objectcache.ObjectCache, java.util.Set)
		 */
		@Override
		public void clearCache(ObjectCache<K,V> cache, Set<CacheClearKey> cacheClearKeys)
		{
            if(cache.isEmpty() || cacheClearKeys.isEmpty())
            {
                // nothing to clear
                return;
            }

            String cacheID = cache.getCacheID();

            // Only keys equal to the ORMObject or PersistentObject class keys clear everything;
            // keys for subclasses go through the per-entry search.
            if(cacheClearKeys.contains(ORMOBJECT_CLASSCACHECLEARKEY) || cacheClearKeys.contains(PERSISTENTOBJECT_CLASSCACHECLEARKEY))
            {
                // delete everything
                synchronized(cache)
                {
                    cache.clear();
                }

                Logger.debug(this, CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Removed all objects from cache {}.", cacheID);
            }
            else
            {
                synchronized(cache)
                {
                    // get elements to remove from cache
                    Set<K> keysToRemove = findCacheElementsToRemove(cache, cacheClearKeys);

                    // remove elements from cache
                    for(Object key : keysToRemove)
                    {
                        // Removal goes through the outer remove so the key and reverse mappings
                        // are dropped along with the entry.
                        BeanLRUCache.this.remove(key);
                        Logger.debug(this, CacheClearProcessor.CACHECLEAR_PROCESSING_MARKER, "Removed objects for key {} from cache {}.", key, cacheID);
                    }
                }
            }
        }

        private Set<K> findCacheElementsToRemove(ObjectCache<K,V> cache, Set<CacheClearKey> cacheClearKeys)
        {
            // A set removes duplicates when an object key and a class key hit the same entry.
            Set<K> keysToRemove = new HashSet<K>(cacheClearKeys.size());
            for(CacheClearKey clearKey : cacheClearKeys)
            {
                if(clearKey instanceof ORMObjectKey)
                {
                    ORMObjectKey clearKeyInstance = (ORMObjectKey)clearKey;
                    // The reverse map gives every cache key for the object key without scanning
                    // all entries.
                    Set<K> keys = reverseKeyCache.get(clearKeyInstance);
                    if(null != keys)
                    {
                        for(K key : new HashSet<K>(keys))
                        {
                            if(cache.containsKey(key))
                            {
                                keysToRemove.add(key);
                            }
                            else
                            {
                                removeReverseMapping(key, clearKeyInstance);
                            }
                        }
                    }
                }
                else if(clearKey instanceof ClassCacheClearKey)
                {
                    Class<?> identifiedClass = ((ClassCacheClearKey)clearKey).getIdentifiedClass();

                    for(Map.Entry<K, V> entry : cache.entrySet())
                    {
                        V value = entry.getValue();
                        // Matching is by the runtime class of the stored value, so instances of
                        // subclasses are removed too; null values are skipped.
                        if((value != null) && identifiedClass.isAssignableFrom(value.getClass()))
                        {
                            keysToRemove.add(entry.getKey());
                        }
                    }
                }
            }
            return keysToRemove;
        }
	}



    @Override
    protected synchronized boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
        // When the superclass evicts the eldest entry, its side mappings go as well, so the key
        // map and reverse map never outgrow the main map.
        boolean removeElement = super.removeEldestEntry(eldest);
        if(removeElement)
        {
            K key = eldest.getKey();
            // The object key is read before removal because the reverse mapping needs it.
            ORMObjectKey objectKey = keyCache.get(key);
            keyCache.remove(key);
            removeReverseMapping(key, objectKey);
        }
        
        return removeElement;
    }
    
}
