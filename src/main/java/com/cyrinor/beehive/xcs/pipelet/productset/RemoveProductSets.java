package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Pipelet removes all product sets that are located in the pipeline dictionary. It adapts the cache.
 */
public class RemoveProductSets extends Pipelet
{
    /**
     * Pipeline dictionary parameter for a Collection of ProductSet objects.<br>
     * Type: Collection<{@link ProductSet}>
     */
    public static final String DN_PRODUCT_SETS          = "ProductSets";

    /**
     * Pipeline dictionary parameter for a Collection of ProductSet IDs.<br>
     * Type: Collection<{@link String}>
     */
    public static final String DN_PRODUCT_SET_IDS      = "ProductSetIDs";

    /**
     * Pipeline dictionary parameter for an Iterator of ProductSet objects.<br>
     * Type: Iterator<{@link ProductSet}>
     */
    public static final String DN_PRODUCT_SETS_ITERATOR = "ProductSetsIterator";

    /**
     * Pipeline dictionary parameter for an Iterator of ProductSet IDs.<br>
     * Type: Iterator<{@link String}>
     */
    public static final String DN_PRODUCT_SET_IDS_ITERATOR = "ProductSetIDsIterator";

    /**
     * ProductSetMgr.
     */
    private ProductSetMgr psMgr;

    /**
     * This method is invoked after creating the pipelet object and before the first call to method execute().
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // Looked up once by the simple class name "ProductSetMgr" and reused for every execute.
        this.psMgr = (ProductSetMgr) NamingMgr.getInstance().lookupManager(ProductSetMgr.class.getSimpleName());
    }

    /**
     * Called to delete product sets.
     *
     * @return Number 1 to continue.
     */
    public int execute(final PipelineDictionary dict)
    {
        // gather input data
        final Collection<ProductSet> productSets = (Collection<ProductSet>) dict.get(DN_PRODUCT_SETS);
        // All four inputs are optional and independent. Any combination is processed, in this
        // order: set collection, set iterator, ID collection, ID iterator. A set given in more
        // than one input is passed to remove once per occurrence.
        final Iterator<ProductSet> productSetsIterator = (Iterator<ProductSet>) dict.get(DN_PRODUCT_SETS_ITERATOR);
        final Collection<String> productSetIDs = (Collection<String>) dict.get(DN_PRODUCT_SET_IDS);
        final Iterator<String> productSetIDsIterator = (Iterator<String>) dict.get(DN_PRODUCT_SET_IDS_ITERATOR);

        // Stays false when every input is absent or empty; then nothing is removed, the caches are
        // left alone and no error is raised.
        boolean isCacheClearNeeded = false;

        // Delete all product sets of the collection.
        if (productSets != null && !productSets.isEmpty())
        {
            for(final ProductSet ps : productSets)
            {
                this.psMgr.remove(ps);
            }
            isCacheClearNeeded = true;
        }

        // hasNext is tested first, so an already exhausted iterator does not trigger cache
        // clearing.
        if (productSetsIterator != null && productSetsIterator.hasNext())
        {
            // Delete all product sets in the iterator.
            final Iterator<ProductSet> it = productSetsIterator;
            // The loop consumes the iterator, so later pipeline steps find it exhausted.
            while (it.hasNext())
            {
                this.psMgr.remove(it.next());
            }
            isCacheClearNeeded = true;
        }

        if (productSetIDs != null && !productSetIDs.isEmpty())
        {
            for(final String uuid : productSetIDs)
            {
                // Each ID is resolved by the manager, and the result is passed to remove as it is.
                this.psMgr.remove(psMgr.resolveProductSetFromID(uuid));
            }
            isCacheClearNeeded = true;
        }

        if (productSetIDsIterator != null && productSetIDsIterator.hasNext())
        {
            // Delete all product sets in the iterator.
            final Iterator<String> it = productSetIDsIterator;
            while (it.hasNext())
            {
                this.psMgr.remove(psMgr.resolveProductSetFromID(it.next()));
            }
            isCacheClearNeeded = true;
        }

        // Clear cache if we have removed at least one ProductSet. Otherwise the cache system may
        // return an old state. Clear the global and also the site cache.
        if(isCacheClearNeeded)
        {
            // Both the product LRU cache and the global outgoing product links cache are emptied
            // completely.
            ProductLRUCache.getInstance().clear();

            ComponentMgr cmpMgr = NamingMgr.getManager(ComponentMgr.class);
            CacheEngine cacheEngine = (CacheEngine)cmpMgr.getGlobalComponentInstance("CacheEngine");
            Map outgoingLinksCache = (Map)cacheEngine.getCache("ProductOutgoingProductLinksCache");
            outgoingLinksCache.clear();
        }

        // 1 is returned even when nothing was removed.
        return 1;
    }

}
