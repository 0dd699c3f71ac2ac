package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;

/**
 * Pipelet to retrieve a ProductSet containing all products in the given domain.
 *
 * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#getAllProductsProductSet(Domain)
 */
public class GetAllProductsProductSet extends Pipelet
{

    /**
     * CONSTANT for the domain.
     * mandatory in dictionary
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * CONSTANT for the product set.
     */
    public static final String DN_PRODUCT_SET = "ProductSet";

    /**
     * Pipeline Implementation.
     *
     * @param dict pipeline dictionary instance
     *
     * @return pipelet return code
     *
     * @UMLOperationDescription
     * Pipelet to retrieve a ProductSet containing all products in the given domain.
     *
     * IN:	Domain Domain, mandatory
     * OUT:	ProductSet ProductSet
     * Branches:
     *      next
     *      error
     *          If no such ProductSet has been found
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // A missing Domain throws, while a missing product set only takes the error branch.
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'domain' not available in pipeline dictionary.");
        }

        ProductSetMgr mgr = (ProductSetMgr)NamingMgr.getInstance().lookupManager("ProductSetMgr");
        ProductSet s = mgr.getAllProductsProductSet(domain);
        // When no set exists, the error branch is taken and no ProductSet entry is written, so any
        // earlier value under that key stays in place.
        if (s == null)
        {
            return PIPELET_ERROR;
        }
        else
        {
            dict.put(DN_PRODUCT_SET, s);
            return PIPELET_NEXT;
        }

    }

}
