package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;

import java.util.Collection;
import java.util.Map;

/**
 * Pipelet removes all product of a product set and adapts the cache.
 */
public class UnassignAllProductsFromProductSet extends Pipelet
{
    /**
     * Pipeline dictionary ID of the product set.<br>
     * Type: {@link ProductSet}
     */
    public static final String DN_PRODUCT_SET = "ProductSet";

    /**
     * Method is called to pipeline actions.
     *
     * @return Number 1 to continue.
     */
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // retrieve input
        final ProductSet productSet = (ProductSet) dict.get(DN_PRODUCT_SET);
        // Checked before the products are read, so a missing input fails without changing
        // anything.
        if (null == productSet)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ProductSet' not available in pipeline dictionary.");
        }

        // read all Products from the product set
        Collection<Product> products = productSet.getProducts();

        // The count is taken before the loop; an empty set leaves the caches alone.
        boolean isCacheClearNeeded = (products.size() > 0);

        // remove each product from the product set
        for(final Product atProduct : products)
        {
            // One removal call per product assigned to this set.
            productSet.removeFromProducts(atProduct);
        }

        // Clear cache if we have removed at least one product. Otherwise the cache systems may
        // return an old state. Clear the global and also the site cache.
        if(isCacheClearNeeded)
        {
            // Both the product LRU cache and the global outgoing product links cache are emptied
            // completely, not only the entries of the removed products.
            ProductLRUCache.getInstance().clear();

            ComponentMgr cmpMgr = NamingMgr.getManager(ComponentMgr.class);
            CacheEngine cacheEngine = (CacheEngine)cmpMgr.getGlobalComponentInstance("CacheEngine");
            Map outgoingLinksCache = (Map)cacheEngine.getCache("ProductOutgoingProductLinksCache");
            outgoingLinksCache.clear();
        }
        return 1;
    }
}
