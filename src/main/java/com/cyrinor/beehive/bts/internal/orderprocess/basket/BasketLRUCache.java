package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;

/**
 * This cache stores the most recent accessed basket objects.
 * Normally the cache is empty and expands with its usage like a normal hashtable until the 
 * maximum size is reached.<br/>
 * Then this cache behaves like an LRU cache.
 * @see Basket
 *
 */
public class BasketLRUCache
{
    /** singleton instance */
    private static BasketLRUCache instance = null;
    /** cache for baskets */
    private LRUHashtable cache;
    /** flag indicates if cache is enabled */
    private boolean cacheEnabled = true;

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    static
    {
        instance = new BasketLRUCache();
    }
    
    /**
     * Private constructor for singleton initialization.
     */
    private BasketLRUCache()
    {
        // The starting maximum size is whatever LRUHashtable's no-argument constructor gives.
        cache = new LRUHashtable();
    }

    /**
     * Return the singleton instance of the BasketLRUCache.
     * @return instance the singleton instance
     */
    public static BasketLRUCache getInstance()
    {
        return instance;
    }

    /**
     * Puts a Basket object under its cart ID into the cache.
     * @param cartID the ID of the Basket
     * @param basket the Basket object
     */
    public void put(String cartID, Basket basket)
    {
        // A disabled cache, a null ID or a null basket makes put silently do nothing.
        if (!cacheEnabled || cartID == null || basket == null)
            return;

        cache.put(cartID, basket);
    }

    
    /**
     * Sets the maximum cache size; a size of zero or less disables the cache.
     * @param intValue for the cache size
     */
    public void setCacheSize(int intValue)
    {
        // Zero or less only clears the flag: stored entries and the old maximum stay, getCacheSize
        // and getBasketCount report 0, and a later positive size makes those entries visible
        // again.
        if (intValue > 0)
        {
            cache.setMaxSize(intValue);
            cacheEnabled = true;
        }
        else
        {
            cacheEnabled = false;
        }
    }
    
    /**
     * Returns the maximum cache size.
     * @return the maximum cache size.
     */
    public int getCacheSize()
    {
        int retval = 0;
        if (cacheEnabled)
            retval = cache.getMaxSize();
        return retval;
    }
    
    /**
    * Returns the number of baskets currently in the cache.
    */
    public int getBasketCount()
    {
        int retval = 0;
        if (cacheEnabled)
            retval = cache.size();
        return retval;
    }    
    
    /**
     * Clears the cache.
     */
    public void clear()
    {
        // Clears entries even while the cache is disabled.
        cache.clear();
    }
}
