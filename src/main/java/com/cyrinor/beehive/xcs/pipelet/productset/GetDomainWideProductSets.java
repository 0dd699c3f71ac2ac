package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.productset.ProductSetMgr;

/**
 * Extracts the domain wide default ProductSets
 */
public class GetDomainWideProductSets extends Pipelet
{
    /**
     * domain to classify (dictionary)
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * output parameter AllProductsProductSet (dictionary)
     * productset containing all products
     */
    public static final String DN_ALL_PRODUCTS_PRODUCT_SET = "AllProductsProductSet";

    /**
     * output parameter NoProductsProductSet (dictionary)
     * productset containing no products
     */
    public static final String DN_NO_PRODUCTS_PRODUCT_SET = "NoProductsProductSet";

    /**
     * output parameter InboundProductSet (dictionary)
     * productset containing all assigned products in a domain
     */
    public static final String DN_INBOUND_PRODUCT_SET = "InboundProductSet";

    /**
     * Configuration parameter AllProducts
     * (boolean) return the AllProducts ProductSet
     */
    public static final String CN_ALL_PRODUCTS = "AllProducts";

    /**
     * member for caching the configuration parameter
     * AllProducts
     * @see #CN_ALL_PRODUCTS
     */
    private boolean cfg_allProducts = false;

    /**
     * Configuration parameter NoProducts
     * (boolean) return the NoProducts ProductSet
     */
    public static final String CN_NO_PRODUCTS = "NoProducts";

    /**
     * member for caching the configuration parameter
     * NoProducts
     * @see #CN_NO_PRODUCTS
     */
    private boolean cfg_noProducts = false;

    /**
     * Configuration parameter Inbound
     * (boolean) return the Inbound ProductSet
     */
    public static final String CN_INBOUND = "Inbound";

    /**
     * member for caching the configuration parameter
     * Inbound
     * @see #CN_INBOUND
     */
    private boolean cfg_inbound = false;

    /**
     * Extracts the domain wide default ProductSets
     *
     *
     * @param dict pipeline dictionary instance
     *
     * @return pipelet return code
     *
     * @UMLOperationDescription
     * Extracts the domain wide default ProductSets
     * <br>
     * <i>AllProductsProductSet</i>,
     * <i>NoProductsProductSet</i> and
     * <i>InboundProductSet</i>
     *
     * IN:	Domain Domain, mandatory
     *          Domain to search
     * OUT:	AllProductsProductSet ProductSet
     *          AllProductsProductSet, optional
     *      NoProductsProductSet ProductSet
     *          NoProductsProductSet, optional
     *      InboundProductSet ProductSet
     *          InboundProductSet, optional
     * Branches:
     *      next
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN +
                                                "' not available in pipeline dictionary.");
        }

        // The manager is looked up by name on every call.
        ProductSetMgr mgr = (ProductSetMgr)NamingMgr.getInstance().lookupManager("ProductSetMgr");
        // Each output is written only when its flag is set. Entries for disabled flags are neither
        // written nor removed, and with no flags set the pipelet only validates Domain.
        if (cfg_allProducts)
        {
            dict.put(DN_ALL_PRODUCTS_PRODUCT_SET, mgr.getAllProductsProductSet(domain));
        }
        if (cfg_noProducts)
        {
            dict.put(DN_NO_PRODUCTS_PRODUCT_SET, mgr.getNoProductsProductSet(domain));
        }
        if (cfg_inbound)
        {
            dict.put(DN_INBOUND_PRODUCT_SET, mgr.getInboundProductSet(domain));
        }

        return PIPELET_NEXT;
    }

    /**
     * Pipelet initialization, configuration parameters that are
     * described in the XML pipeline document is read
     * and cached for faster access
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init()
    {
        // Boolean.valueOf is true only for "true" ignoring case. A missing or other value gives
        // false, so every output is off unless it is configured.
        cfg_inbound = Boolean.valueOf(
                (String)getConfiguration().get(CN_INBOUND));
        cfg_noProducts = Boolean.valueOf(
                (String)getConfiguration().get(CN_NO_PRODUCTS));
        cfg_allProducts = Boolean.valueOf(
                (String)getConfiguration().get(CN_ALL_PRODUCTS));
    }

}
