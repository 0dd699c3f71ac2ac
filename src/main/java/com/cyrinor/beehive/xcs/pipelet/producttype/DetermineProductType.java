package com.cyrinor.beehive.xcs.pipelet.producttype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;
import com.cyrinor.beehive.xcs.capi.producttype.ProductTypeMgr;

/**
 * Resolves a product type either by its name and domain name or by its UUID.
 */
public class DetermineProductType extends Pipelet
{
    /**
     * Type: {@link java.lang.String}<br>
     * <b>Input</b><br>
     * The UUID of the product type.
     */
    public final static String IO_PRODUCTTYPEUUID_NAME = "search_producttype_uuid";

    /**
     * Type: {@link java.lang.String}<br>
     */
    public final static String IO_PRODUCTTYPEDOMAINNAME_NAME = "ProductTypeDomainName";

    /**
     * Type: {@link java.lang.String}<br>
     */
    public final static String IO_PRODUCTTYPENAME_NAME = "ProductTypeName";

    /**
     * Type: {@link com.cyrinor.beehive.xcs.capi.producttype.ProductType}<br>
     * <b>Output</b><br>
     * The resolved productType.
     */
    public final static String IO_PRODUCTTYPE_NAME = "ProductType";

    /**
     * Declaration of the ProductTypeMgr.
     */
    private ProductTypeMgr productTypeMgr;

    /**
     * Declaration of a {@link DomainMgr}
     */
    private DomainMgr domainMgr;

    /**
     * Obtain the {@link ProductTypeMgr} and the {@link DomainMgr}, both required managers.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // Both managers are looked up in init, so a lookup failure surfaces as a SystemException
        // when the pipelet is initialised.
        this.productTypeMgr = (ProductTypeMgr) NamingMgr.getInstance().lookupManager("ProductTypeMgr");
        this.domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        String productTypeUUID = (String) dict.get(IO_PRODUCTTYPEUUID_NAME);
        String productTypeDomainName = (String) dict.get(IO_PRODUCTTYPEDOMAINNAME_NAME);
        String productTypeName = (String) dict.get(IO_PRODUCTTYPENAME_NAME);

        ProductType type = null;
        // The name takes precedence: when both name and UUID are given, the UUID is ignored. A
        // name of only whitespace counts as missing.
        if (productTypeName != null && !productTypeName.trim().equals(""))
        {
            // The domain name is not checked here; whatever the domain lookup returns goes
            // straight into the name lookup.
            Domain domain = this.domainMgr.getDomainByName(productTypeDomainName);
            type = this.productTypeMgr.getProductTypeByName(productTypeName, domain);
        }
        else if (productTypeUUID != null && !productTypeUUID.trim().equals(""))
        {
            type = this.productTypeMgr.resolveProductTypeFromID(productTypeUUID);
        }
        else
        {
            // With neither identifier the pipelet still succeeds, and ProductType in the
            // dictionary is left as it was.
            return 1;
        }
        // An unresolved type also leaves the output key untouched. The return code is 1 in every
        // case, so callers must test for ProductType themselves.
        if (type != null)
        {
            dict.put(IO_PRODUCTTYPE_NAME, type);
        }

        return 1;
    }
}
