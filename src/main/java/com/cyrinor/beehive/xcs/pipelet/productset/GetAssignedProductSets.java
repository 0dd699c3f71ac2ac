package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;

import java.util.Collection;

/**
 * Returns a list of product sets assigned to the given domain.<br>
 *
 * If a source domain is given, only the product sets assigned from
 * the source domain to the given domain are listed.
 *
 * @see com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr#getAssignedProductSets(Domain)
 */
public class GetAssignedProductSets extends Pipelet
{
    /**
     * Domain to search product sets for
     * mandatory input parameter
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Domain to classify product sets
     * optional input parameter
     */
    private static final String DN_SOURCE_DOMAIN = "SourceDomain";

    /**
     * Output parameter
     */
    public static final String DN_PRODUCT_SETS = "ProductSets";

    /**
     * Returns a list of product sets assigned to the given domain.
     *
     * @param dict the pipeline dictionary
     * @return int the pipelet return code
     *
     * @UMLOperationDescription
     * Returns a list of product sets assigned to the given domain.
     *
     * IN:	Domain Domain, mandatory
     *           Domain to search product sets for
     *      SourceDomain Domain, Optional
     *           Optional Domain
     * OUT:	ProductSets Collection, mandatory
     *           Collection with the product sets for the specified domain.
     * Branches:
     *      next
     *
     * @see ProductSetMgr#getAssignedProductSets(Domain)
     */
    @SuppressWarnings("deprecation")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Domain is read as required and SourceDomain as optional. Only a present SourceDomain
        // narrows the result.
        Domain targetDomain = (Domain)dict.getRequired(DN_DOMAIN);
        Domain sourceDomain = (Domain)dict.getOptional(DN_SOURCE_DOMAIN);
        ProductSetMgr psMgr = (ProductSetMgr)NamingMgr.getInstance().lookupManager("ProductSetMgr");

        Collection<ProductSet> result;

        // The source domain is passed first and the target second. The result then contains only
        // the sets assigned from the source to the target. Without a source, all sets assigned to
        // the target are returned.
        if (sourceDomain != null)
        {
            result = psMgr.getAssignedProductSets(sourceDomain, targetDomain);
        }
        else
        {
            result = psMgr.getAssignedProductSets(targetDomain);
        }

        // The result is stored without a null check and the pipelet always takes the next branch.
        dict.put(DN_PRODUCT_SETS, result);
        return PIPELET_NEXT;
    }
}
