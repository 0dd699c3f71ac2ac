/*
 * Deletes stored product completeness records for each target domain, limited to one product when
 * a Product is in the dictionary. execute builds the SQL predicate and parameters per domain and
 * loads the matching records without caching. It then passes a copy of the result to
 * removeProductCompleteness, which removes the records one at a time.
 */
package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPO;
import com.cyrinor.beehive.xcs.internal.productcompleteness.ProductCompletenessPOFactory;

import java.util.ArrayList;
import java.util.Collection;

public class UnshareProductCompleteness extends Pipelet
{
    private static final String DN_PRODUCT = "Product";
    private static final String TARGET_DOMAINS = "TargetDomains";

    /**
     * Looked up once per pipelet instance and reused for every domain and every call.
     */
    private final ProductCompletenessPOFactory pcFactory = (ProductCompletenessPOFactory) NamingMgr.getInstance().lookupFactory(ProductCompletenessPO.class);

    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        @SuppressWarnings("unchecked")
        Collection<Domain> targetDomains = (Collection<Domain>) aPipelineDictionary.getRequired(TARGET_DOMAINS);
        // Optional; when absent, every completeness record of each target domain is removed.
        Product product = (Product) aPipelineDictionary.getOptional(DN_PRODUCT);

        for (Domain targetDomain : targetDomains)
        {
            String[] params = null;
            String sql = null;

            if (product != null)
            {
                Logger.debug(this, "Processing unsharing for domain {} and product {}", new Object[] {targetDomain.getDomainName(), product.getSKU()});
                // The product is matched by its UUID; its SKU appears only in log output.
                params = new String[] {targetDomain.getDomainID(), product.getUUID()};
                sql = "DOMAINID=? and PRODUCTID=?";
            } else {
                Logger.debug(this, "Processing unsharing for domain {}", new Object[] {targetDomain.getDomainName()});
                params = new String[] {targetDomain.getDomainID()};
                sql = "DOMAINID=?";
            }

            // CacheMode.NO_CACHING is passed so this query does not go through caching.
            Collection<ProductCompletenessPO> productCompletenessPOsUnsafe = pcFactory.getObjectsBySQLWhere(sql, params, CacheMode.NO_CACHING);
            // Removal walks this copy, so deleting records does not change the collection being
            // iterated.
            Collection<ProductCompletenessPO> productCompletenessPOs = new ArrayList<ProductCompletenessPO>(productCompletenessPOsUnsafe);

            removeProductCompleteness(productCompletenessPOs);
        }

        return 1;
    }

    private void removeProductCompleteness(Collection<ProductCompletenessPO> productCompletenessPOs)
    {
        for (ProductCompletenessPO productCompletenessPO : productCompletenessPOs)
        {
            // The product is read only to put its SKU in the debug message before removal.
            Product baseProduct = productCompletenessPO.getProduct();
            Logger.debug(this, "Removing the completeness for product {}", new Object[] {baseProduct.getSKU()});
            productCompletenessPO.remove();
        }
    }
}
