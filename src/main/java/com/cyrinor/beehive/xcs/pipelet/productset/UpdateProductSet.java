package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPO;

import java.util.Map;

/**
 * Pipelet that updates a product set. Each field changes only when its input is present. A null
 * input leaves the stored value as it is.
 */
public class UpdateProductSet extends Pipelet
{
    /**
     * input dictionary attribute for the Name of this pipelet
     */
    public static final String DN_NAME = "Name";

    /**
     * input dictionary attribute for the Description of this pipelet
     */
    public static final String DN_DESCRIPTION = "Description";

    /**
     * input dictionary attribute for the productset of this pipelet
     */
    public static final String DN_PRODUCT_SET = "ProductSet";

    /**
     * input dictionary attribute for the String IsActive of this pipelet
     */
    public static final String DN_IS_ACTIVE = "IsActive";

    /**
     * input dictionary attribute for the String ProductSelectionType of this pipelet
     */
    public static final String DN_PRODUCT_SELECTION_TYPE = "ProductSelectionType";

    /**
     * input dictionary attribute for the String IsAll of this pipelet
     */
    public static final String DN_IS_ALL = "IsAll";

    /**
     * Execute the update pipeline.
     *
     * @param dict the input dictionary holds the data for the new Name
     * @return 1 for the next connector
     * @throws PipeletExecutionException if an error occurs
     *
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // IsAll is read with getOptional. The other inputs use get and may also be null.
        String isAll = (String) dict.getOptional(DN_IS_ALL);
        String productSelectionType = (String) dict.get(DN_PRODUCT_SELECTION_TYPE);
        String isActive = (String) dict.get(DN_IS_ACTIVE);

        ProductSet productSet = (ProductSet) dict.get(DN_PRODUCT_SET);
        if (null == productSet)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ProductSet' not available in pipeline dictionary.");
        }

        // get the new values
        String description = (String) dict.get(DN_DESCRIPTION);
        String name = (String) dict.get(DN_NAME);
        // Only "true" in any case gives true. For example, "yes" or "1" gives false, but the
        // setter still runs with false.
        boolean active = isActive != null && isActive.equalsIgnoreCase("True") ? true : false;
        // Only "rulebased" in any case sets rule-based. Any other non-null type clears it.
        boolean rulebased = productSelectionType != null && productSelectionType.equalsIgnoreCase("rulebased") ? true : false;
        boolean all = isAll != null && isAll.equalsIgnoreCase("True") ? true : false;

        // Only changes to active, all or rule-based trigger cache clearing. Name and description
        // changes never do.
        boolean isCacheClearNeeded = false;

        // Name and description are written through ProductSetPO. The product set must be that
        // implementation, or the cast fails.
        if (name != null)
        {
            ((ProductSetPO) productSet).putString("name", name);
        }

        if (description != null)
        {
            ((ProductSetPO) productSet).putString("Description", description);
        }
        if (isActive != null)
        {
            // The current value is compared before the setter runs, so the flag is raised only on
            // a real change. The setter is called either way.
            if (productSet.isActive() != active)
            {
                isCacheClearNeeded = true;
            }
            productSet.setActive(active);
        }
        if (isAll != null)
        {
            if (productSet.isAll() != all)
            {
                isCacheClearNeeded = true;
            }
            productSet.setAll(all);
        }
        if (productSelectionType != null)
        {
            if (productSet.isRuleBased() != rulebased)
            {
                isCacheClearNeeded = true;
            }
            productSet.setRuleBased(rulebased);
        }
        // Both the product LRU cache and the outgoing product links cache are cleared together, at
        // most once per call.
        if (isCacheClearNeeded)
        {
            ProductLRUCache.getInstance().clear();
            ComponentMgr cmpMgr = NamingMgr.getManager(ComponentMgr.class);
            CacheEngine cacheEngine = (CacheEngine) cmpMgr.getGlobalComponentInstance("CacheEngine");
            @SuppressWarnings("rawtypes")
            Map outgoingLinksCache = (Map) cacheEngine.getCache("ProductOutgoingProductLinksCache");
            outgoingLinksCache.clear();
        }

        return 1;
    }
}
