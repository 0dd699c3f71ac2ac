package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.capi.cache.BeanLRUCache;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;

/**
 * This cache class will cache a limited number of objects.
 * When the cache would grows over its limit it will safely remove
 * the older objects.
 *
 * @see com.cyrinor.beehive.core.capi.cache.BeanLRUCache
 * @see com.cyrinor.beehive.orm.capi.common.ORMObjectLRUCache
*/
public class CatalogCategoryLRUCache extends BeanLRUCache
{
    /**
     * Joins the name and the domain UUID into one key: name "shoes" in domain "D1" gives
     * "shoes__@__D1".
     */
    private static final String SEPARATOR = "__@__";

    /** 
     *  Hashtable with alternate key (uUID) for lookup in the cache.
     */
    private static LRUHashtable alternativeKeyCache = null;

    /**
     * Only instance of this class (Singleton pattern)
     */
    private static CatalogCategoryLRUCache instance = null;
    
    static
    {
        // A single shared instance, created when the class loads, together with the UUID table.
        instance = new CatalogCategoryLRUCache();
        alternativeKeyCache = new LRUHashtable();
    }

    public static CatalogCategoryLRUCache getInstance()
    {
        return instance;
    }

    /**
     * Puts the given category into the cache, keyed by its name and domain.
     * The category is also registered under its UUID.
     * <p>
     * @param category the category to cache
     */
    public void putCatalogCategory(CatalogCategoryPO category)
        throws SystemException
    {
        // A category already found by its UUID is not stored again, so its first name key remains
        // in use until that entry is removed.
        if (category != null && getCatalogCategory(category.getUUID()) == null)
        {
            // categories without a name are not cached
            if (!category.getNameNull())
            {
                StringBuffer key = new StringBuffer();
                key.append(category.getName()).append(SEPARATOR).append(category.getDomainID());
                
                put(key.toString(), category);   
                
                // Maps the UUID to the name key, not to the object, so a lookup by UUID reads both
                // tables.
                alternativeKeyCache.put(category.getUUID(), key.toString());
            }
        }
    }

    /**
     * Return a category object that matches the given name and domain.
     * Name and domain are used to build a primary key for the category.
     * <p>
     * @param name the category name
     * @param domain the domain we are searching within
     * @return the cached category or null
     */
    public CatalogCategoryPO getCatalogCategory(String name, Domain domain)
        throws SystemException
    {
        if (name == null || domain == null)
        {
            return null;
        }

        StringBuffer key = new StringBuffer();
        key.append(name).append(SEPARATOR).append(domain.getUUID());

        CatalogCategoryPO category = (CatalogCategoryPO)get(key.toString());
        if (category == null)
        {
            return null;
        }

        // check if the search attributes changed since the category was cached
        if (name.equals(category.getName()) && domain.getUUID().equals(category.getDomainID()))
        {
            return category;
        }
        else
        {
            // Removing the entry first makes the UUID lookup in putCatalogCategory miss, so the
            // category is stored again under its current key. This caller still gets null.
            remove(key.toString());
            // re-add the category under its current key
            putCatalogCategory(category);
            return null;
        }
    }

    public CatalogCategoryPO getCatalogCategory(String uuid)
        throws SystemException
    {
        if (uuid == null)
        {
            return null;
        }

        CatalogCategoryPO category = null;
        String key = null;

        // If the name key has been evicted from the main cache, this still returns null.
        if (alternativeKeyCache.containsKey(uuid))
        {
            key = (String)alternativeKeyCache.get(uuid);
            category = (CatalogCategoryPO)get(key);
        }

        return category;
    }

    public int getCatalogCategoryCount()
    {
        return getSize();
    }

    /**
     * Cleanup cache and alternativeKeyCache table.
     */
    public void clear()
    {
        // Both tables are cleared together while holding this object's lock.
        synchronized (this)
        {
            super.clear();
            
            alternativeKeyCache.clear();
        }
    }

    /**
     * Checks if category is in cache.
     * @param uuid the UUID of the category
     * @return true, if category is in cache
     */
    public boolean containsByUUID(String uuid)
    {
        // Checks only the UUID table; the main entry may already have been evicted.
        return (alternativeKeyCache.containsKey(uuid));
    }
}
