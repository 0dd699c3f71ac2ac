package com.cyrinor.beehive.core.capi.cache;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * This class implement the caching for all persistence objects.
 * <P>
 * This class controls the maximum size of the cache and caching in general. Cache with maximum size 0 or less caches
 * nothing and cache with maximum size a positive cache a maximum number of entries.
 * 
 */
public class BeanLRUCache
{
    /* Table for the primary keys of each object */
    private LRUHashtable keyTable;

    /* Table to the objects itself */
    private LRUHashtable beanTable;

    /**
     * When false, put ignores entries and get returns null.
     */
    private boolean cacheEnabled;

    public BeanLRUCache()
    {
        this.cacheEnabled = true;
        keyTable = new LRUHashtable();
        beanTable = new LRUHashtable();
    }

    public BeanLRUCache(int maxSize)
    {
        this.cacheEnabled = true;
        keyTable = new LRUHashtable(maxSize);
        beanTable = new LRUHashtable(maxSize);
        // A maxSize of zero or less disables the cache, so the assignment above is overwritten.
        this.cacheEnabled = (maxSize > 0);
    }

    /**
     * Puts an entry into the cache.
     * 
     * @param _id
     *            String unique id for the object.
     * @param _beanObject
     *            an persistence object.
     */
    public void put(String _id, ORMObject _beanObject)
    {
        // enabled and not null ?
        if (cacheEnabled && (_id != null) && (_beanObject != null))
        {
            // get the primary key
            ORMObjectKey pk = _beanObject.getPrimaryKey();

            // Both tables are updated under one lock so that every id is added to keyTable and
            // beanTable together.
            synchronized (this)
            {
                // fill the caches
                keyTable.put(_id, pk);
                beanTable.put(_id, _beanObject);
            }
        }
    }

    /**
     * Get a object by id.
     * 
     * @param _id
     *            String unique id for the object.
     */
    public ORMObject get(String _id)
    {
        // try to retrieve the data
        if (cacheEnabled && (_id != null))
        {
            // get the primary key
            ORMObjectKey pk = (ORMObjectKey) keyTable.get(_id);

            // return if the primary key is null
            if (pk == null)
            {
                // Only the primary key from keyTable is used; the stored bean is reloaded through
                // its factory below.
                return null;
            }

            // find the bean
            // might return null!!!
            Factory bf = null;

            // get the classname of the key class
            String beanType = pk.getClass().getName();

            // derive original bean class name from key class name
            beanType = beanType.substring(0, beanType.length() - 3);

            // lookup the factory by the class name
            bf = NamingMgr.getInstance().lookupFactory(beanType);

            // return null if no factory exists
            if (bf == null)
            {
                // The factory name is the key class name minus its last three characters, e.g.
                // PersistentObjectPOKey gives PersistentObjectPO. If no factory is found, the
                // entry stays cached.
                return null;
            }

            // find the entity
            ORMObject entity = null;
            // If the finder throws, the stale id is dropped from both tables and null is returned.
            try
            {
                // get the object
                entity = bf.findByPrimaryKeyObject(pk);
            }
            catch (FinderException ex)
            {
                synchronized (this)
                {
                    // invalid key, do a cleanup
                    keyTable.remove(_id);
                    beanTable.remove(_id);
                }
            }
            return entity;
        }

        return null;
    }

    /**
     * Does the Hashtable keyTable contain this key? Base value is the keyTable because the beanTable maintain the key
     * TABLE. (This method check only if the key exists. Do NOT use this method for view the whole object! ).
     * 
     * @param _id
     *            The key to test.
     * @return True if the Hashtable contains the key.
     */
    public boolean contains(String _id)
    {
        return keyTable.contains(_id);
    }

    /**
     * Remove a entry by the given key.
     * 
     * @param _id
     *            String unique id for the object.
     */
    public void remove(String _id)
    {
        // id null ?
        if (_id == null)
        {
            return;
        }

        synchronized (this)
        {
            keyTable.remove(_id);
            beanTable.remove(_id);
        }
    }

    /**
     * Returns the maximal size of the cache.
     * 
     * @return The number of cache elements.
     */
    public int getMaxSize()
    {
        // A disabled cache reports 0, whatever max size the tables still hold.
        if (!cacheEnabled)
        {
            return 0;
        }

        return keyTable.getMaxSize();
    }

    /**
     * Sets the maximal number of elements on which the cache is working. Setting the size to 0 or less will cause the
     * cache to be disabled.
     * 
     * @param _size
     *            The number of cache elements.
     */
    public void setMaxSize(int _size)
    {
        // zero, minus one etc ?
        if (_size < 1)
        {
            // Sizes below 1 empty both tables and disable the cache; the tables keep their
            // previous max size.
            keyTable.clear();
            beanTable.clear();
            cacheEnabled = false;
            return;
        }

        // Any positive size re-enables the cache, e.g. setMaxSize(0) followed by setMaxSize(100).
        cacheEnabled = true;
        synchronized (this)
        {
            keyTable.setMaxSize(_size);
            beanTable.setMaxSize(_size);
        }
    }

    /**
     * Return the number of objects in the cache.
     * 
     * @return the current number of stored objects.
     */
    public int getSize()
    {
        // The count comes from keyTable alone, which holds the same ids as beanTable.
        return keyTable.size();
    }

    /**
     * Clear the complete cache.
     */
    public void clear()
    {
        synchronized (this)
        {
            keyTable.clear();
            beanTable.clear();
        }
    }

}
