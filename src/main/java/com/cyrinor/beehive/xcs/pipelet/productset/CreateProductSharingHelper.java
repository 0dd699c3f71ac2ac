package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;

/**
 *     This pipelet creates a temporary ProductSharingHelper object, the
 *     helper object is not supposed to be saved.
 *
 * @see ProductSharingHelper
 */
public class CreateProductSharingHelper extends Pipelet
{

    public static final String DN_DOMAIN = "Domain";
    public static final String DN_PRODUCT_SHARING_HELPER = "ProductSharingHelper";

    /**
     *     This pipelet creates a temporary ProductSharingHelper object, the
     *     helper object is not supposed to be saved.
     *
     * @param dict pipeline dictionary instance
     *
     * @return pipelet return code
     * @see ProductSharingHelper
     *
     * @UMLOperationDescription
     * This pipelet creates a temporary ProductSharingHelper object, the
     * helper object is not supposed to be saved.
     *
     * IN:	Domain Domain, mandatory
     * OUT:	ProductSharingHelper ProductSharingHelper
     * Branches:
     *      next
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // A missing Domain throws instead of taking an error branch.
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN +
                                                "' not available in pipeline dictionary.");
        }

        // The helper returned for the domain is put into the dictionary without a null check.
        dict.put(DN_PRODUCT_SHARING_HELPER, ProductSharingHelper.get(domain));

        return PIPELET_NEXT;
    }
}
