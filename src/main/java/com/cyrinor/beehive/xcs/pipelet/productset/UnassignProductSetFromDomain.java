package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;

import java.util.Map;

/**
 * Pipelet that unassigns a product set from a domain and then clears the product caches.
 */
public class UnassignProductSetFromDomain extends Pipelet
{
    /**
     * Input dictionary attribute for the productset of this pipelet
     */
    public static final String DN_PRODUCT_SET = "ProductSet";

    /**
     * Input dictionary attribute for the domain of this pipelet
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Execute the removal of a product set from a domain and clear the product caches.
     *
     * @param dict the input dictionary holds the product set and the domain
     * @return 1 for the next connector
     * @throws PipeletExecutionException if an error occurs
     *
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Domain is checked first, so if both inputs are missing the error names 'Domain'.
        Domain domain = (Domain) dict.get(DN_DOMAIN);
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'Domain'"
                            + " not available in pipeline dictionary.");
        }
        
        ProductSet productSet = (ProductSet) dict.get(DN_PRODUCT_SET);
        if (null == productSet)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ProductSet'"
                            + " not available in pipeline dictionary.");
        }

        // remove the product set from the domain
        productSet.removeFromDomains(domain);

        // clear the product caches
        ProductLRUCache.getInstance().clear();
        // The caches are cleared on every call, even if the set was not assigned to the domain.
        // Entries built from the old assignment are dropped.
        ComponentMgr cmpMgr = NamingMgr.getManager(ComponentMgr.class);
        CacheEngine cacheEngine = (CacheEngine) cmpMgr.getGlobalComponentInstance("CacheEngine");
        Map outgoingLinksCache = (Map) cacheEngine.getCache("ProductOutgoingProductLinksCache");
        outgoingLinksCache.clear();

        return 1;
    }
}
