package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;

import java.util.Map;

/**
 * Pipelet deletes the product set given in the pipeline dictionary and adapts the cache.
 */
public class RemoveProductSet extends Pipelet
{
    /**
     * Pipeline dictionary ID of the product set.<br>
     * Type: {@link ProductSet}
     */
    public static final String DN_PRODUCT_SET = "ProductSet";

    /**
     * Called to delete the product set.
     *
     * @param dict the pipeline dictionary containing the ProductSet object.
     * @return Number 1 to continue.
     */
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // retrieve input
        final ProductSet productSet = (ProductSet) dict.get(DN_PRODUCT_SET);
        // Checked before the manager is looked up, so a missing input fails without removing
        // anything.
        if (null == productSet)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ProductSet' not available in pipeline dictionary.");
        }

        // request the product set manager to remove the ProductSet instance
        ProductSetMgr mgr = (ProductSetMgr)NamingMgr.getInstance().lookupManager("ProductSetMgr");
        // Removal comes before cache clearing, so entries loaded before the removal are dropped
        // afterwards.
        mgr.remove(productSet);

        // Clear cache.
        // Clear the global and also the site cache.
        ProductLRUCache.getInstance().clear();

        // Unlike the other removal pipelets, the caches are cleared unconditionally, since one set
        // is always removed here. The outgoing links cache is fetched by name from the global
        // CacheEngine and cleared as a raw Map, dropping every entry.
        ComponentMgr cmpMgr = NamingMgr.getManager(ComponentMgr.class);
        CacheEngine cacheEngine = (CacheEngine)cmpMgr.getGlobalComponentInstance("CacheEngine");
        Map outgoingLinksCache = (Map)cacheEngine.getCache("ProductOutgoingProductLinksCache");
        outgoingLinksCache.clear();

        return 1;
    }
}
