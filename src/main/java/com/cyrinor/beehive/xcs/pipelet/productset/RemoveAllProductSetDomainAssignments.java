package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;

import java.util.Collection;
import java.util.Map;

/**
 * Pipelet to remove the assignments of all product sets of a domain to another domain.
 * It adapts the cache.
 */
public class RemoveAllProductSetDomainAssignments extends Pipelet
{
    /**
     * Mandatory input parameter: the domain to remove from the assignment points of all product sets.<br>
     * Type: {@link Domain}
     */
    public static final String DN_ASSIGNED_DOMAIN = "AssignedDomain";

    /**
     * Mandatory input parameter: the domain for which all product sets should be used to get all their
     * assignment points from.<br>
     * Type: {@link Domain}
     */
    public static final String DN_PRODUCT_SETS_DEFINING_DOMAIN = "ProductSetsDefiningDomain";

    /**
     * Removes assignedDomain from every product set defined in productSetsDefiningDomain, then
     * clears product caches. Nothing is written to the dictionary.
     */
    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
        // retrieve input
        Domain productSetsDefiningDomain = (Domain) dict.get(DN_PRODUCT_SETS_DEFINING_DOMAIN);
        // Both inputs are checked before the manager is looked up, so a missing input fails before
        // any set is changed.
        if (null == productSetsDefiningDomain)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'productSetsDefiningDomain' not available in pipeline dictionary.");
        }

        Domain assignedDomain = (Domain) dict.get(DN_ASSIGNED_DOMAIN);
        if (null == assignedDomain)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'assignedDomain' not available in pipeline dictionary.");
        }

        // read all product sets from domain

        ProductSetMgr mgr = (ProductSetMgr)NamingMgr.getInstance().lookupManager("ProductSetMgr");
        // The one-argument call gives the sets of this domain, with no flag for domain-wide sets.
        Collection<ProductSet> productSets = mgr.getProductSets(productSetsDefiningDomain);

        // The count is taken before the loop. Caches are cleared whenever the domain defines any
        // set, even if assignedDomain was assigned to none of them.
        boolean isCacheClearNeeded = (productSets.size() > 0);

        // remove the assigned domain from all product sets
        for(ProductSet set : productSets)
        {
            set.removeFromDomains(assignedDomain);
        }

        // Clear cache if at least one product set was processed. Otherwise the cache system may
        // return an old state. Clear the global and also the site cache.
        if(isCacheClearNeeded)
        {
            // Both the product LRU cache and the outgoing product links cache of the global
            // CacheEngine are emptied completely, not only the entries of the affected products.
            ProductLRUCache.getInstance().clear();

            ComponentMgr cmpMgr = NamingMgr.getManager(ComponentMgr.class);
            CacheEngine cacheEngine = (CacheEngine)cmpMgr.getGlobalComponentInstance("CacheEngine");
            Map outgoingLinksCache = (Map)cacheEngine.getCache("ProductOutgoingProductLinksCache");
            outgoingLinksCache.clear();
        }

        return 1;
    }

}
