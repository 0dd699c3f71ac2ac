package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;

/**
 * Creates a new ProductSet for a given Domain, the productSetType to create can be configured.
 */
public class CreateProductSet extends Pipelet
{

    /**
     * CONSTANT Domain
     * mandatory in dictionary
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * CONSTANT ProductSetType
     * configuration parameter
     */
    public static final String CN_PRODUCT_SET_TYPE = "ProductSetType";

    /**
     * init replaces this with the configured value, which may be null. Any value other than
     * exactly "all", "nothing" or "inbound" creates a set with none of these flags.
     */
    private String cfg_productSetType = "";

    /**
     * Creates a new ProductSet for a given Domain, the productSetType to create can be configured.
     *
     * @param dict pipeline dictionary instance
     *
     * @return pipelet return code
     *
     * @UMLOperationDescription
     * Creates a new ProductSet for a given Domain, the productSetType to create can be configured.
     *
     * IN:	Domain Domain, mandatory
     *          Domain
     * OUT:	ProductSet ProductSet, mandatory
     *          ProductSet, newly created
     * Branches:
     *      next
     */
    @SuppressWarnings("deprecation")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN +
                                                "' not available in pipeline dictionary.");
        }

        // The manager is looked up by name on every call rather than being cached in init.
        ProductSetMgr mgr = (ProductSetMgr)NamingMgr.getInstance().lookupManager("ProductSetMgr");
        ProductSet s = mgr.createProductSet(domain);
        // The checks are independent, but a single string can match only one of them, so at most
        // one flag is set.
        if ("all".equals(cfg_productSetType))
        {
            s.setAll(true);
        }
        if ("nothing".equals(cfg_productSetType))
        {
            s.setNothing(true);
        }
        if ("inbound".equals(cfg_productSetType))
        {
            s.setInbound(true);
        }

        // The new set is stored under the literal key "ProductSet". The entire product LRU cache
        // is then cleared.
        dict.put("ProductSet", s);
        //clear the product LRUCache
        ProductLRUCache.getInstance().clear();

        return PIPELET_NEXT;
    }


    /**
     * Pipelet initialisation, reads the configured product set type.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init()
    {
        // Case matters here: "All" or "ALL" matches none of the checks in execute.
        cfg_productSetType = (String)getConfiguration().get(CN_PRODUCT_SET_TYPE);
    }

}
