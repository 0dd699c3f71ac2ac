package com.cyrinor.beehive.xcs.pipelet.productset;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.capi.productset.ProductSet;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPOKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * This pipelet implementation assigns a product to a product set.
 */
public class AssignProductToProductSet extends Pipelet
{

    public static final String DN_PRODUCT_SET = "ProductSet";
    public static final String DN_PRODUCT = "Product";

    /**
     * Injection is optional. Both fields fall back to NamingMgr lookups in init when they are
     * still null.
     */
    @Inject
    private ProductMgr productMgr;

    @Inject
    private BundleAssignmentPOFactory bundleAssignmentPOFactory;
    /**
     * Looks up the required manager and factory if they were not injected.
     *
 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
 */
@Override
public void init() throws PipelineInitializationException
 {
    if (productMgr == null)
    {
        productMgr = NamingMgr.getManager(ProductMgr.class);
    }
    
    if (bundleAssignmentPOFactory == null)
    {
        bundleAssignmentPOFactory = (BundleAssignmentPOFactory)NamingMgr.getInstance().lookupFactory(BundleAssignmentPO.class);
    }
}


    /**
     * This pipelet assigns a product to a product set.
     *
     * @param dict pipeline dictionary instance
     *
     * @return pipelet return code
     *
     * @UMLOperationDescription
     * This pipelet assigns a product to a product set.
     *
     * IN:	ProductSet ProductSet, mandatory
     *           ProductSet to assign Product to.
     *          Product Product, mandatory
     *           Product to assign.
     * OUT:	-
     * Branches:
     *      next
     */
    @SuppressWarnings("deprecation")
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Product product = (Product)dict.get(DN_PRODUCT);
        if (null == product)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PRODUCT +
                                                "' not available in pipeline dictionary.");
        }

        ProductSet productSet =  (ProductSet)dict.get(DN_PRODUCT_SET);
        if (null == productSet)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_PRODUCT_SET +
                                                "' not available in pipeline dictionary.");
        }

        // Membership is checked before every add, including for related products. Repeated runs,
        // or a product related through several paths, are therefore added only once.
        if (!productSet.isInProducts(product))
        {
            productSet.addToProducts(product);
        }

        // if the product is in a relation to other products
        // e.g. variation, bundle, retailset..
        // the related products are also assigned to the product set
        Iterator<Product> additionalProducts = getAdditionalProducts(product);
        // Null means the product has no related products, so only the product itself is assigned.
        if (additionalProducts != null)
        {
            while (additionalProducts.hasNext())
            {
                Product additionalProduct = additionalProducts.next();
                if (!productSet.isInProducts(additionalProduct))
                {
                    productSet.addToProducts(additionalProduct);
                }
            }
        }

        return PIPELET_NEXT;
    }

    /**
     * This method gets additional products of the given product depending
     * on the product type.
     *
     * @param product the products for which the related products should be processed
     * @return Iterator of additional products
     */
    protected Iterator<Product> getAdditionalProducts(Product product)
    {
        // The order of the tests decides the result. A master yields its variations, a variation
        // yields its master and siblings, and a bundle or retail set yields its bundled products.
        // A product that is both master and bundle is handled only as a master.
        if (product.isProductMaster())
        {
            return product.createMasteredProductsIterator();
        }
        else if (product.isMastered())
        {
            return getAdditionalProductsIfIsVariation(product);
        }
        else if (product.isProductBundle() || product.isRetailSet())
        {
            return getAdditionalProductsIfIsBundleOrRetailSet(product);
        }
        return null;
    }

    protected Iterator<Product> getAdditionalProductsIfIsVariation(Product product)
    {
        // The current variation is excluded by comparing SKUs. For example, assigning variation B
        // of master M with variations A, B and C yields M, A and C.
        String currentVariationSKU = product.getSKU();
        Collection<Product> masterAndOtherVariations = new ArrayList<Product>();
        Product masterProduct =  product.getProductMaster();
        masterAndOtherVariations.add(masterProduct);
        Iterator<?> i = masterProduct.createMasteredProductsIterator();
        while (i.hasNext())
        {
            Product masteredVariation = (Product)i.next();
            if (!masteredVariation.getSKU().equals(currentVariationSKU))
            {
                masterAndOtherVariations.add(masteredVariation);
            }
        }
        // A new list is returned rather than the product's own iterator, so the caller can add to
        // the set while iterating.
        return masterAndOtherVariations.iterator();
    }

    protected Iterator<Product> getAdditionalProductsIfIsBundleOrRetailSet(Product product)
    {
        Collection<Product> additionalProducts =  new ArrayList<Product>();
        Iterator<?> i = product.createSortedBundleAssignmentsIterator();
        while (i.hasNext())
        {
            BundledProduct bundleAssignment = (BundledProduct)i.next();
            Product bundledProduct = bundleAssignment.getProduct();
            // An assignment without a resolved product is looked up by product ID in the domain
            // stored on its bundle assignment record. Products that still cannot be resolved are
            // skipped.
            if (bundledProduct == null)
            {
                BundleAssignmentPO bundleAssignmentPO =
                    bundleAssignmentPOFactory.getObjectByPrimaryKey(new BundleAssignmentPOKey(bundleAssignment.getProductID(), bundleAssignment.getBundleID()));
                bundledProduct = productMgr.resolveProductFromID(bundleAssignment.getProductID(), bundleAssignmentPO.getDomainID());
            }
            if (bundledProduct != null)
            {
                additionalProducts.add(bundledProduct);
            }
        }
        return additionalProducts.iterator();
    }

}
