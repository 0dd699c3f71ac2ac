package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;

/**
 * Pipelet for retrieving a ProductSet by ID.
 */
public class GetProductSet extends Pipelet
{

    /**
     * Constant for the name of the ProductSetID in the PipelineDictionary.
     * productSetID input parameter, mandatory.
     */
    public static final String DN_PRODUCT_SET_ID = "ProductSetID";

    /**
     * Constant for the name of the ProductSet in the PipelineDictionary.
     */
    public static final String DN_PRODUCT_SET = "ProductSet";

    /**
     * Retrieves a ProductSet from the Manager and stores it in the dictionary.
     *
     * @param dict pipeline dictionary instance
     *
     * @return pipelet return code
     *
     * @UMLOperationDescription
     * Retrieves a ProductSet from the Manager and stores it in the dictionary.
     *
     * IN:	ProductSetID String, mandatory
     *           ID of the requested ProductSet.
     * OUT:	ProductSet ProductSet
     * Branches:
     *      next
     *      error
     *          If the requested ProductSet has not been found
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String productSetID = (String)dict.get(DN_PRODUCT_SET_ID);
        // Only null is rejected. An empty ID is passed on to the manager.
        if (null == productSetID)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PRODUCT_SET_ID +
                                                "' not available in pipeline dictionary.");
        }

        ProductSetMgr mgr = (ProductSetMgr)NamingMgr.getInstance().lookupManager("ProductSetMgr");
        // An unknown ID takes the error branch and leaves the dictionary unchanged, while a
        // missing ID throws.
        ProductSet ps = mgr.resolveProductSetFromID(productSetID);
        if (ps == null)
        {
            return PIPELET_ERROR;
        }
        else
        {
            dict.put(DN_PRODUCT_SET, ps);
            return PIPELET_NEXT;
        }

    }

}
