package com.cyrinor.beehive.core.internal.cache;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

/**
 * This class impements a LRU cache, which may contain also null values for keys.
 * For each string key the primary key of the cached ORMObject is stored.
 * 
 * @deprecated
 * 
 */
@Deprecated
public class BeanLRUCacheWithNullValues 
{
	/**
	 * Both tables are filled, emptied and trimmed together under the instance lock, but lookups
	 * read only keyTable.
	 */
	private LRUHashtable keyTable = null;
	private LRUHashtable beanTable = null;
	
	/**
	 * Flag weather cache has been enabled or disabled
	 */
	private boolean cacheEnabled = true;

	/**
	 * Creates an enabled cache with the default LRUHashtable size.
	 */
	public BeanLRUCacheWithNullValues() 
	{
		super();
		keyTable = new LRUHashtable();
		beanTable = new LRUHashtable();
	}

	/**
	 * Creates a cache with the given size; a size below 1 disables the cache.
	 * 
	 * @param size size
	 */
	public BeanLRUCacheWithNullValues(int size) 
	{
		super();
		keyTable = new LRUHashtable(size);
		beanTable = new LRUHashtable(size);
		if (size > 0) cacheEnabled = true;
		else cacheEnabled = false;
	}

	/**
	 * This method puts a value in the cache, even if the value is null.
	 * 
	 * @param key key
	 * @param value value
	 */
	public void put(final String key, final ORMObject value) throws SystemException 
	{
		// A disabled cache or a null key makes put a silent no-op.
		if (!cacheEnabled||(key == null)) return;

		CachedKeyItem cachedKeyItem;
		// A null value is stored as an item with a null primary key, so a later lookup can tell
		// "cached as null" from "not cached".
		if (value == null)
		{
			cachedKeyItem = new CachedKeyItem();
		}
		else
		{
			cachedKeyItem = new CachedKeyItem(value.getPrimaryKey());
		}
		synchronized(this)
		{
		    keyTable.put(key,cachedKeyItem);
		    beanTable.put(key,value);
		}
	}

	/**
	 * This method returns a cached bean, which can also be null!
	 * 
	 * @param key key
	 * @return the cached bean, or null if null was cached for the key
	 * @throws NotInCacheException if the key is not cached or the bean can not be found
	 */
	public ORMObject getCachedValue(final String key) throws SystemException,NotInCacheException 
	{
		ORMObject bean = null;
		
		if (!cacheEnabled)
		{
			throw new NotInCacheException("Cache is disabled");
		}

		if (key == null)
		{
			throw new NotInCacheException("Key is null");
		}

		CachedKeyItem cachedKeyItem = (CachedKeyItem)this.keyTable.get(key);		
		if (cachedKeyItem == null)
		{
			throw new NotInCacheException("Key not cached:"+key);
		}
	        
		Object pk = cachedKeyItem.getPrimaryKey();
		// A cached null returns null instead of throwing, which is what separates it from a miss.
		if (pk == null) return null;
        
		String keyName = cachedKeyItem.getPrimaryKey().getClass().getName();
		// The factory name is the key class name without its last three characters, e.g.
		// "...CacheClearKeyBatchContainerPOKey" gives "...CacheClearKeyBatchContainerPO".
		String homeName = keyName.substring(0,keyName.length()-3);

		Factory factory = NamingMgr.getInstance().lookupFactory(homeName);
		if (factory == null)
		{
		    throw new NotInCacheException("Factory not found:"+homeName);
		}

		try 
		{
		    // Every hit loads the object again from its factory using the cached primary key.
		    bean = factory.findByPrimaryKeyObject(pk);
		}
		catch (FinderException ex) 
		{
			// A primary key that no longer resolves is evicted from both tables, so the next
			// lookup reports a plain miss.
			synchronized(this)
			{
			    this.keyTable.remove(key);
			    this.beanTable.remove(key);
			}
                    throw new NotInCacheException("Bean not found for key:"+key);		
		}
		
		return bean;
	}

	/**
	 * Returns true if the cache contains a key for a specific key.
	 * Does not check whether the primary key inside the cache is still valid.
	 * 
	 * @param key key
	 * @return true or false
	 */
	public boolean contains(String key) 
	{
	    return this.keyTable.contains(key);
	}

	/**
	 * This method removes a cached value from the cache.
	 * 
	 * @param key key
	 */
	public void remove(String key) 
	{
		if (key==null) return;
		
	    synchronized(this)
	    {
	        this.keyTable.remove(key);
		    this.beanTable.remove(key);
	    }
	}

	/**
	 * This method returns the current maximum size of the cache.
	 * 
	 * @return maximum size
	 */
	public int getMaxSize() 
	{
		// A disabled cache reports 0 whatever size the tables were given.
		if (!cacheEnabled) return 0;

	    return this.keyTable.getMaxSize();
	}

	/**
	 * This method sets the new maximum size of the cache.
	 * 
	 * @param aSize max size
	 */
	public void setMaxSize(int aSize) 
	{
	    // A size below 1 empties both tables and disables the cache; a later positive size enables
	    // it again, e.g. setMaxSize(0) then setMaxSize(50).
	    if (aSize < 1)
	    {
	        this.keyTable.clear();
		    this.beanTable.clear();
	        this.cacheEnabled=false;
	    }
	    else
	    {
	        this.cacheEnabled=true;
	        synchronized(this)
	        {
	            this.keyTable.setMaxSize(aSize);
	            this.beanTable.setMaxSize(aSize);
	        }
	    }
	}

	/**
	 * This method returns the current size of the cache.
	 * 
	 * @return the size of the cache
	 */
	public int getSize() 
	{
	    return this.keyTable.size();
	}

	/**
	 * This method clears the bean cache.
	 */
	public void clear() 
	{
	    synchronized(this)
	    {
	        this.keyTable.clear();
		    this.beanTable.clear();
	    }
	}

	private static class CachedKeyItem
	{
		private Object pk = null;

		/**
		 * Constructor for non existing primary keys.
		 */
		public CachedKeyItem()
		{
			this.pk = null;
		}

		/**
		 * Contructor for existing primary keys.
		 */
		public CachedKeyItem(Object pk)
		{
			this.pk = pk;
		}

		/**
		 * Method getPrimaryKey.
		 * @return Object
		 */
		public Object getPrimaryKey()
		{
			return this.pk;
		}

	}
		
}
