package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.core.internal.cache.CacheEvent;

/**
 * This is the class that represents event written to a cache channel
 * when catalogCategory objects are added, changed, remove from the cache
 */
public class CatalogCategoryCacheChangeEvent extends CacheEvent 
{

    private static final long serialVersionUID = 239220308905867247L;

    /**
     * Every instance of this event is bound to this one channel name, which the no-argument
     * constructor passes to CacheEvent.
     */
    public static final String CATALOG_CATEGORY_CHANNEL = "CatalogCategoryChannel";
    
    public CatalogCategoryCacheChangeEvent()
    {
        super(CatalogCategoryCacheChangeEvent.CATALOG_CATEGORY_CHANNEL);
    }


}
