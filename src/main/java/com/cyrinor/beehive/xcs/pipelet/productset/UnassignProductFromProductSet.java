package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductLRUCache;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Pipelet that takes a product out of a product set. It also removes the linked products that are
 * in the same set: variations, the master, and bundles or retail sets containing the product. It
 * then clears the product caches.
 */
public class UnassignProductFromProductSet extends Pipelet
{

    /**
     * input dictionary attribute for the productset of this pipelet
     */
    public static final String DN_PRODUCT_SET = "ProductSet";
    /**
     * input dictionary attribute for the Product of this pipelet
     */
    public static final String DN_PRODUCT = "Product";

    /**
     * Execute the removal of a product from a product set and clear the product caches.
     *
     * @param dict the input dictionary holds the product and product set
     * @return 1 for the next connector
     * @throws PipeletExecutionException if an error occurs
     *
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get the parameters
        Product product = (Product) dict.get(DN_PRODUCT);
        // Product is checked before ProductSet, so if both are missing the error names 'Product'.
        if (null == product)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'Product' not available in pipeline dictionary.");
        }

        ProductSet productSet = (ProductSet) dict.get(DN_PRODUCT_SET);
        if (null == productSet)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ProductSet' not available in pipeline dictionary.");
        }
        removeProductFromProductSet(product, productSet);

        return 1;
    }

    /**
     * Removes the product and its related products from the set, depth first. Does nothing if the
     * product is not in the set.
     */
    private void removeProductFromProductSet(Product product, ProductSet productSet)
    {
        // This check also ends the recursion. A variation that recurses back to its master finds
        // the master already removed and returns here.
        if (!productSet.isInProducts(product))
        {
            return;
        }
        // The product is removed before any recursion. Without this order, master and variation
        // would call each other without end.
        productSet.removeFromProducts(product);

        // When product is a variation master then also all their variations
        // should be removed from the product set
        if (product.isProductMaster())
        {
            Iterator<Product> mp = product.createMasteredProductsIterator();
            while (mp.hasNext())
            {
                Product p = mp.next();

                // Recursive call of this method on possible variations, because they can be variation masters too.
                removeProductFromProductSet(p, productSet);
            }
        }

        // Unassign the master of product from the product set if existing
        if (product.isMastered())
        {
            Product productMaster = product.getProductMaster();
            if (productSet.isInProducts(productMaster))
            {
                removeProductFromProductSet(productMaster, productSet);
            }
        }

        if (product.isBundled() || product.isPartOfRetailSet())
        {
            // Each bundle found is removed only if it is in the set. Removing it then also
            // unassigns its own master and the bundles that contain it.
            Collection<BundleAssignmentPO> bundleAssignments = getProductBundleAssignments(product);
            for (BundleAssignmentPO bundleAssignment : bundleAssignments)
            {
                Product bundle = bundleAssignment.getProductBundle();
                if (productSet.isInProducts(bundle))
                {
                    removeProductFromProductSet(bundle, productSet);
                }
            }
        }

        // These caches are cleared once for every product removed in the recursion, not once per
        // pipelet call.
        ProductLRUCache.getInstance().clear();

        ComponentMgr cmpMgr = NamingMgr.getManager(ComponentMgr.class);
        CacheEngine cacheEngine = (CacheEngine) cmpMgr.getGlobalComponentInstance("CacheEngine");
        @SuppressWarnings("rawtypes")
        Map outgoingLinksCache = (Map) cacheEngine.getCache("ProductOutgoingProductLinksCache");
        outgoingLinksCache.clear();
    }

    private Collection<BundleAssignmentPO> getProductBundleAssignments(Product product)
    {
        BundleAssignmentPOFactory bpaHome = (BundleAssignmentPOFactory) NamingMgr.getInstance()
                        .lookupFactory(BundleAssignmentPO.class);
        Product baseProduct = product.getBaseProduct();
        if (baseProduct != null)
        {
            // Matches assignments in the product's own domain. It also matches assignments in the
            // base product's domain when the bundle is in a product set assigned to the product's
            // domain, or when an all-products set is assigned to that domain.
            String predicate = "productid = ? and (domainid = ? or (domainid = ?"
                            + " and exists (select 1 from productsetdomainassignment psda, productsetassignment psa"
                            + " where psda.productsetuuid = psa.productsetuuid and psda.domainid= ?"
                            + " and psa.productuuid = bundleid)) or (domainid = ? and exists (select 1"
                            + " from productsetdomainassignment psda, productset ps where psda.productsetuuid=ps.uuid"
                            + " and psda.domainid= ? and ps.allflag=1)))";

            // The six parameters must follow the placeholder order: product UUID, then the product
            // domain and base domain alternating, ending with the product domain.
            return bpaHome.getObjectsBySQLWhere(predicate, new Object[]{product.getUUID(), product.getDomainID(),
                baseProduct.getDomainID(), product.getDomainID(), baseProduct.getDomainID(), product.getDomainID()});
        }
        else
        {
            // Without a base product, assignments in every domain are matched.
            String predicate = "PRODUCTID=?";
            return bpaHome.getObjectsBySQLWhere(predicate, new Object[]{product.getUUID()});
        }
    }
}
