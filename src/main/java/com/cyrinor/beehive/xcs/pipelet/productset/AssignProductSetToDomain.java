package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;

/**
 * This pipelet implementation assigns a ProductSet to a domain.
 */
public class AssignProductSetToDomain extends Pipelet
{

    /**
     * These are the dictionary keys that pipelines use for input. Renaming them breaks every
     * pipeline that passes these entries.
     */
    public static final String DN_PRODUCT_SET = "ProductSet";
    public static final String DN_DOMAIN = "Domain";


    /**
     * This pipelet assigns a product set to a domain.
     *
     * @param dict pipeline dictionary instance
     *
     * @return pipelet return code
     *
     * @UMLOperationDescription
     * This pipelet assigns a product set to a domain.
     *
     * IN:	ProductSet ProductSet, mandatory
     *           ProductSet to assign.
     *          Domain Domain, mandatory
     *           Domain to assign the ProductSet to.
     * OUT:	-
     * Branches:
     *      next
     */
    @SuppressWarnings("deprecation")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Domain is validated before ProductSet, so when both are missing the exception names
        // Domain.
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN +
                                                "' not available in pipeline dictionary.");
        }

        ProductSet productSet =  (ProductSet)dict.get(DN_PRODUCT_SET);
        if (null == productSet)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PRODUCT_SET +
                                                "' not available in pipeline dictionary.");
        }

        // After the assignment, the entire product LRU cache is cleared on every call, not just
        // the entries for this set.
        productSet.addToDomains(domain);

        //clear the product LRUCache
        ProductLRUCache.getInstance().clear();

        return PIPELET_NEXT;
    }

}
