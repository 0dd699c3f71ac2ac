package com.cyrinor.beehive.foundation.util;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.cache.capi.common.CacheException;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheMonitor;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.cache.SwitchCacheMessage;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.Description;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedOperation;
import com.cyrinor.beehive.jmx.capi.registration.MBeanRegistrationProvider;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

import javax.management.MBeanRegistrationException;

/**
 * LRUHashMap Class for Storing Cache Date.
 * If the capacity of the cache is reached, the oldest element will be removed.
 * 
 */
@MBean
public class LRUHashMap<K, V> extends LinkedHashMap<K, V> implements LRUCache<K, V>, EventHandler
{
	/**
	 * ID for no namig cache. (noname)
	 */
    public final static String CACHE_ID_NONAME = "(noname)";

    private static final long serialVersionUID = 1L;

    protected volatile int capacity;
    private volatile String cacheID;
    private volatile boolean enabled = true;
    private volatile ObjectCacheClearHandler<K, V> handler;
    private volatile ObjectCacheMonitor monitor;
    private volatile MBeanRegistrationProvider mBeanRegistrationProvider;
    private volatile boolean started = false;
    /**
     * This is fixed at construction. It decides whether get must take the write lock.
     */
    private final boolean accessOrder;
    /**
     * This lock guards every structural access to the inherited map.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    
    /**
     * Channel for cache configuration
     */
    public static final String CACHECONFIG_EVENT_CHANNEL = "cacheconfig"; 
    
    /**
     * Constructor for cache with ID and default capacity.
     * @param cacheID
     */
    public LRUHashMap(String cacheID)
    {
        this(100, cacheID);
    }

    /**
     * Constructor for cache.
     */
    @Deprecated
    public LRUHashMap()
    {
        this(100, "(noname)");
    }

    /**
     * Constructor for cache with only capacity.
     * @param initialCapacity capacity
     */
    @Deprecated
    public LRUHashMap(int initialCapacity)
    {
        this(initialCapacity, CACHE_ID_NONAME);
    }

    /**
     * Constructor for cache with ID and capacity.
     * @param capacity value for capacity.
     * @param cacheID ID of Cache
     */
    public LRUHashMap(int capacity, String cacheID)
    {
        // The map holds capacity + 1 entries for a moment, between inserting a new key and
        // evicting the eldest one. The initial table size is taken from that count.
        super(capacity + 1);
        this.cacheID = cacheID;
        this.capacity = capacity;
        // This uses insertion order, so the eldest entry is the first one inserted. Reading an
        // entry never changes the order, which is why get only needs the read lock.
        this.accessOrder = false;
        initCache();
    }
    
    /**
     * Constructor for cache for size and fill factors.
     * @param capacity 
     * @param loadFactor
     */
    @Deprecated
    public LRUHashMap(int capacity, float loadFactor)
    {
    	// The first argument is the initial table size (capacity + 1). The second is the maximum
    	// number of entries.
    	this(capacity+1, capacity, loadFactor, false, CACHE_ID_NONAME);
    }

    /**
     * Constructor for cache with capacity, loadfactor and ID.
     * @param capacity value for capacity.
     * @param loadFactor value for load factor.
     * @param cacheID ID of Cache
     */
    public LRUHashMap(int capacity, float loadFactor, String cacheID)
    {
    	this(capacity+1, capacity, loadFactor, false, cacheID);
    }

    
    /**
     * Constructor for cache for size and fill factors.
     * 
     * Warning! : The accessOrder switch to true is only reserved for compatibility to previous versions. 
     *         Do not use this constructor, if possible. 
     *         
     * @param initialCapacity 
     * @param loadFactor
     */
    @Deprecated
    public LRUHashMap(int initialCapacity, float loadFactor, boolean accessOrder)
    {
    	this(initialCapacity+1, initialCapacity, loadFactor, accessOrder, CACHE_ID_NONAME);
    }
    
   
    /**
     * Constructor for cache for size and fill factors.
     * 
     * Warning! : The accessOrder switch to true is only reserved for compatibility to previous versions. 
     *         Do not use this constructor, if possible. 
     *         
     * @param initialCapacity 
     * @param maximumCapacity 
     * @param loadFactor
     */
    public LRUHashMap(int initialCapacity, int maximumCapacity, float loadFactor, boolean accessOrder, String cacheID)
    {
    	// When accessOrder is true, LinkedHashMap moves an entry to the tail on every get, and the
    	// eldest entry becomes the least recently used one.
    	super(initialCapacity, loadFactor, accessOrder);
    	this.capacity = maximumCapacity;
    	this.accessOrder = accessOrder;
    	this.cacheID = cacheID;
    	initCache();
    }
    
    
    /**
     * Returns the maximum size of the local cache.
     * @return the maximum size of the local cache.
     */
    @Override
    @ManagedAttribute
    public Integer getCapacity()
    {
        return capacity;
    }
    
    /**
     * Sets the maximum size of the local cache.
     * @param newCapacity the maximum size of the local cache.
     */
    @Override
    @ManagedAttribute
    @Description("Sets a new max.capacity on the local VM.")
    public void setCapacity(Integer newCapacity)
    {
        capacity = newCapacity;
    }

    /**
     * Deletes all cache entries. 
     */
    @Override
    @ManagedOperation
    @Description("Removes all objects from the cache on the local VM.")
    public void clear()
    {
    	// A disabled cache ignores clear. This is why setLocalEnabled clears before it sets the
    	// flag to false.
    	if (! enabled)
    	{
    		return;
    	}
    	
        rwLock.writeLock().lock();
    	try
    	{
    		super.clear();
    	}
        finally
        {
        	rwLock.writeLock().unlock();
        }
    }

    /**
     * Put a value into cache. 
     */
    @Override
    public V put(K key, V value)
    {
    	// While disabled, the value is dropped and null is returned, even if the key is already
    	// mapped.
    	if (! enabled)
    	{
    		return null;
    	}
    	rwLock.writeLock().lock();
    	try
    	{
    		// super.put calls removeEldestEntry, so eviction happens under the same write lock as
    		// the insertion.
    		return super.put(key, value);
    	}
    	finally
    	{
    		rwLock.writeLock().unlock();
    	}
    }
    
    /**
     * Put a set of values into cache.
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> map)
    {
    	if (! enabled)
    	{
    		return;
    	}
    	rwLock.writeLock().lock();
    	try
    	{
    		super.putAll(map);
    	}
    	finally
    	{
    		rwLock.writeLock().unlock();
    	}
    }

    /**
     * remove an entry from cache by key.
     */
    @Override
    public V remove(Object key)
    {
    	// While disabled, nothing is removed and null is returned.
    	if (! enabled)
    	{
    		return null;
    	}
    	rwLock.writeLock().lock();
    	try
    	{
    		return super.remove(key);
    	}
    	finally
    	{
    		rwLock.writeLock().unlock();
    	}
    }
    
    /**
     * Override of get method to write cache statistics into moitor. 
     * @param key the key of cache entry to be get.
     */
    @Override
	public V get(Object key)
	{
		if (!enabled)
		{
			return null;
		}
		// In access order, get reorders the linked list, which is a structural change. A read lock
		// would let concurrent readers corrupt the list.
		if (accessOrder)
		{
			rwLock.writeLock().lock();
			try
			{
				return getValue(key);
			}
			finally
			{
				rwLock.writeLock().unlock();
			}
		}
		else
		{
			rwLock.readLock().lock();
			try
			{
				return getValue(key);
			}
			finally
			{
				rwLock.readLock().unlock();
			}
		}
	}

    /**
     * private cachegetter
     * @param key key of entry
     * @return the cached value or <code>null</code>
     */
    private V getValue(Object key)
    {
        // A key mapped to null counts as a miss, the same as an absent key.
        V value = super.get(key);
        // collect statistics
        if (null == value)
        {
        	getCacheMonitor().incCacheMissCount();
        }
        else
        {
        	getCacheMonitor().incCacheHitCount();
        }
        return value;
    }
    
    /**
     * Implementation for cache by key.
     */
    public void clearCache(Set<CacheClearKey> selectiveObjectKeys)
    {
    	// The default handler set in the constructor does nothing. Only a replaced handler clears
    	// anything.
    	if (!enabled || handler == null)
    	{
    		return;
    	}
    	handler.clearCache(this, selectiveObjectKeys);
    }


	    /**
     * Returns Cache ID.
     * @return Cache ID.
     */
    @Override
    @ManagedAttribute
    @Description("The ID of this cache.")
    public String getCacheID()
    {
        return cacheID;
    }
    
    /**
     * Set Cache ID.
     * @param cacheID Cache ID.
     */
    public void setCacheID(String cacheID)
    {
        this.cacheID = cacheID;
    }
    
    /**
     * Is cache enable or disabled.
     * @return
     */
    @ManagedAttribute
    public Boolean isEnabled()
    {
        return enabled;
    }
    
    /**
     * @return Returns the started.
     */
    public boolean isStarted()
    {
        return started;
    }
    
    /**
     * If cacheing not needed, this method sets cache disabled or enabled.
     * @param enable enabled or disabled
     */
    @ManagedAttribute
    @Description("True if this cache should be enabled, false if this cache should be disabled.")
    public void setEnabled(Boolean enable)
    {
        // The local state changes first. If distribution then fails, this instance keeps the new
        // state and a CacheException is thrown.
        setLocalEnabled(enable);
        // distribute to other instances
        if (started)
        {
            try
            {
                NamingMgr.getManager(EventMgr.class).distributeEvent(new SwitchCacheMessage(this, enable), CACHECONFIG_EVENT_CHANNEL );
            }
            catch (IOException ex)
            {
                // we can only throw an unchecked exception
                throw new CacheException("Could not "
                       + (enable ? "enable" : "disable")
                       + " Cache "
                       + getCacheID(), ex);
            }
        }
    }
    
    // Helper method that sets the enabled flag.
    // If the cache is disabled, it is emptied.
    protected void setLocalEnabled(Boolean enableFlag)
    {
        // clear must run while enabled is still true, because clear returns at once on a disabled
        // cache.
        if (! enableFlag)
        {
            clear();
        }
        this.enabled = enableFlag;
        Logger.debug(this, (enabled ? "Enabled" : "Disabled") + " cache {}", getCacheID());
    }

    /**
     * Returns the current size of the local cache
     * @return the current size of the local cache
     */
    @ManagedAttribute
    @Description("The current size of this cache")
    public Integer getSize()
    {
    	rwLock.readLock().lock();
    	try
    	{
    		return size();
    	}
    	finally
    	{
    		rwLock.readLock().unlock();
    	}
    }
   
    /* (non-Javadoc)
	 * @see java.util.AbstractMap#containsValue(java.lang.Object)
	 */
	@Override
	public boolean containsValue(Object value)
	{
		rwLock.readLock().lock();
		try 
		{
			return super.containsValue(value);
		} 
		finally 
		{
    		rwLock.readLock().unlock();
		}
	}
	
    /* (non-Javadoc)
	 * @see java.util.AbstractMap#isEmpty()
	 */
	@Override
	public boolean isEmpty() 
	{
		rwLock.readLock().lock();
		try 
		{
			return super.isEmpty();
		} 
		finally 
		{
    		rwLock.readLock().unlock();
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.AbstractMap#containsKey(java.lang.Object)
	 */
	@Override
	public boolean containsKey(Object key)
	{
		rwLock.readLock().lock();
		try 
		{
			return super.containsKey(key);
		} 
		finally 
		{
    		rwLock.readLock().unlock();
		}
	}
    
    /* (non-Javadoc)
	 * @see java.util.AbstractMap#keySet()
	 */
	@Override
	public Set<K> keySet()
	{
		rwLock.readLock().lock();
		try
		{
			// This returns a snapshot copy taken under the read lock, so later changes to the
			// cache do not show in it. Removing from the copy also removes the key from the cache.
			return new ElementsSet<K>(super.keySet(), k -> removeKey(k));
		}
		finally
		{
			rwLock.readLock().unlock();
		}
	}
	
	private void removeKey(Object o)
	{
		remove(o);
	}
	
	/* (non-Javadoc)
	 * @see java.util.AbstractMap#values()
	 */
	@Override
	public Collection<V> values()
	{
		rwLock.readLock().lock();
		try
		{
			// The snapshot is a set, so equal values stored under different keys appear only once.
			return new ElementsSet<V>(super.values(), v -> removeValue(v));
		}
		finally
		{
			rwLock.readLock().unlock();
		}
	}

	private void removeValue(Object o)
	{
		rwLock.writeLock().lock();
		try
		{
			// This removes only the first entry whose value equals o. Unlike remove, it does not
			// check the enabled flag.
			super.values().remove(o);
		}
		finally
		{
			rwLock.writeLock().unlock();
		}
	}

	/* (non-Javadoc)
	 * @see java.util.AbstractMap#entrySet()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Set<Map.Entry<K,V>> entrySet()
	{
		rwLock.readLock().lock();
		try
		{
    		Set<Map.Entry<K,V>> entrySet = super.entrySet();
			// Removing an entry from the snapshot removes its key from the cache through remove,
			// and so obeys the enabled flag.
			return new ElementsSet<Map.Entry<K,V>>(entrySet, e -> removeKey(e.getKey()));
		}
		finally
		{
			rwLock.readLock().unlock();
		}
	}
	
	
	/**
	 * This is a copy of the elements. Removals are passed on to the cache through deletionHandler,
	 * and additions are refused.
	 */
	private class ElementsSet<O> extends LinkedHashSet<O>
	{
		Consumer<O> deletionHandler;

		public ElementsSet(Collection<O> elements, Consumer<O> deletionHandler)
		{
			super(elements);
			this.deletionHandler = deletionHandler;
		}

		/* (non-Javadoc)
		 * @see java.util.HashSet#add(java.lang.Object)
		 */
		@Override
		public boolean add(O e)
		{
			// super(elements) calls add while deletionHandler is still null, so the initial copy
			// goes through and every later add throws.
			if (null != deletionHandler)
			{
				throw new UnsupportedOperationException();
			}
			return super.add(e);
		}
		
		/* (non-Javadoc)
		 * @see java.util.HashSet#remove(java.lang.Object)
		 */
		@Override
		@SuppressWarnings("unchecked")
		public boolean remove(Object o)
		{
			// The handler runs first, even for an object that is not in the snapshot. The return
			// value reflects only the snapshot.
			deletionHandler.accept((O) o);
			return super.remove(o);
		}
		
		/* (non-Javadoc)
		 * @see java.util.HashSet#iterator()
		 */
		@Override
		public Iterator<O> iterator()
		{
			final Iterator<O> it = super.iterator();
			return new Iterator<O>()
			{
				private O o;

				@Override
				public boolean hasNext()
				{
					return it.hasNext();
				}

				@Override
				public O next()
				{
					return (o=it.next());
				}

				@Override
				public void remove()
				{
					// o is the element last returned by next. it.remove throws first if next was
					// not called, so the cache is left untouched.
					it.remove();
					deletionHandler.accept(o);
				}
			};
		}
	}

    /**
     * Returns the registered {@link ObjectCacheClearHandler}.
     * @return the cacheClearHandler
     */
    public ObjectCacheClearHandler<K, V> getCacheClearHandler()
    {
        return handler;
    }

    /**
     * Register the given {@link ObjectCacheClearHandler} to clear the cache.
     * The handler is used, to determine objects of a cache and map them to
     * {@link CacheClearKey CacheClearKeys}.
     * The given handler may be <code>null</code>.
     * @param handler the cacheClearHandler to set
     */
    public void setCacheClearHandler(ObjectCacheClearHandler<K, V> handler)
    {
        this.handler = handler;
    }
    

    //
    // from interface EventHandler
    //
    
    /**
     * Handles the change of the caches enabled/disabled state via event
     * published by Message.
     */
    @Override
    public void handleEvent(Serializable event, String channel) throws IOException
    {
        if (event instanceof SwitchCacheMessage)
        {
            SwitchCacheMessage switchCacheMessage = (SwitchCacheMessage) event;
            // Only messages for this cache ID are applied. setLocalEnabled is used so that the
            // event is not distributed again.
            if (   switchCacheMessage.getCacheID().equals(getCacheID()) 
            	&& switchCacheMessage.needsHandling())
            {
                // enable or disable the cache
                boolean enable = switchCacheMessage.isCacheEnabled();
                setLocalEnabled(enable); 
            }
        }
    }
    
    
    /**
     * Start cache.
     */
    public void startCache()
    {
        // If the MBean registration below fails, this event handler stays registered and started
        // stays false.
        NamingMgr.getManager(EventMgr.class).registerEventHandler(this, CACHECONFIG_EVENT_CHANNEL);
        try
        {
            getMBeanRegistrationProvider().registerMBean("type=CacheInformation,cache=" + getCacheID(), getCacheMonitor());
        }
        catch (MBeanRegistrationException e)
        {
            throw new CacheException("Could not register MBean for " + getCacheID(), e);
        }
        // This is set last, so setEnabled distributes changes only after a successful start.
        this.started = true;
    }
    
    /**
     * Stop cache.
     */
    public void stopCache()
    {
        NamingMgr.getManager(EventMgr.class).unregisterEventHandler(this, CACHECONFIG_EVENT_CHANNEL);
        this.started = false;
    }
    
    private void initCache()
    {
        // initCacheClearHandler is overridable and runs from the constructor, so an override must
        // not rely on subclass fields, which are not yet assigned.
        monitor = new ObjectCacheMonitor(this);
        initCacheClearHandler();
    }
    
    /**
     * Default implementation of the interface ObjectCacheClearHandler.
     */
    protected void initCacheClearHandler()
    {
    	setCacheClearHandler(new ObjectCacheClearHandler<K,V>()
    	{
			@Override
			public void clearCache(ObjectCache<K, V> cache, Set<CacheClearKey> selectiveObjectKeys)
			{
				// do nothing, default for Caches created independent from a manager
			}

			@Override
			public boolean canBeClearedForCacheClearKey(ObjectCache<K, V> cache, CacheClearKey cacheClearKey)
			{
				return false;
			}
    	});
    }
    
	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
	{
		// The capacity is read on every insertion, so setCapacity takes effect at the next put.
		// Only one entry is evicted per insertion, so lowering the capacity does not shrink a
		// larger map; a put of a new key keeps the size where it was.
		return size() > getCapacity();
	}

    /**
     * @return the monitor
     */
    public ObjectCacheMonitor getCacheMonitor()
    {
        return this.monitor;
    }

    /**
     * @param mBeanRegistrationProvider the mBeanRegistrationProvider to set
     */
    public void setMBeanRegistrationProvider(MBeanRegistrationProvider mBeanRegistrationProvider)
    {
        this.mBeanRegistrationProvider = mBeanRegistrationProvider;
    }

    /**
     * @return the mBeanRegistrationProvider
     */
    public MBeanRegistrationProvider getMBeanRegistrationProvider()
    {
        return this.mBeanRegistrationProvider;
    }

    /**
     * Asks the registered clear handler whether the cache can be cleared for the given key.
     * Returns <code>false</code> if the cache is disabled or no handler is registered.
     */
    public boolean canBeClearedForCacheClearKey(CacheClearKey cacheClearKey)
    {
        if (!isEnabled())
        {
            return false;
        }
        if (handler != null)
        {
            // The handler is null only after setCacheClearHandler(null).
            return handler.canBeClearedForCacheClearKey(this, cacheClearKey);
        }
        return false;
    }
}
