/*
 * Removes bundle assignments involving one product from every domain the given product set is
 * assigned to. The ProductSet input must be a ProductSetPO, since its domain assignment objects
 * are read directly. For each assigned domain, the assignments in that domain where ProductID is
 * either the product or the bundle side are loaded. isForRemoval then checks both sides against
 * that domain's sharing helper, and the assignment is deleted unless both are shared.
 */
package com.cyrinor.beehive.xcs.pipelet.productset;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPOKey;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetDomainAssignmentPO;
import com.cyrinor.beehive.xcs.internal.productset.ProductSetPO;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;

import java.util.Collection;

public class RemoveBundleAssignmentByProductSet extends Pipelet
{

    @Inject
    private NamingMgr namingMgr;

    @Inject
    private ProductMgr productMgr;

    /**
     * Set in execute before the loop and read by isForRemoval, so isForRemoval depends on execute
     * having run first.
     */
    private ProductPOFactory productPOFactory;

    public int execute(PipelineDictionary aPipelineDictionary)
        throws PipeletExecutionException
    {
        ProductSetPO productSetPO = (ProductSetPO) aPipelineDictionary.getRequired("ProductSet");

        String productID = (String) aPipelineDictionary.getRequired("ProductID");

        Collection<ProductSetDomainAssignmentPO> productSetDomainAssignmentPOs = productSetPO.getProductSetDomainAssignmentPOs();

        productPOFactory = (ProductPOFactory) NamingMgr.getInstance().lookupFactory(ProductPO.class);

        BundleAssignmentPOFactory bundleAssignmentPOFactory = (BundleAssignmentPOFactory) NamingMgr.getInstance().lookupFactory(BundleAssignmentPO.class);

        for (ProductSetDomainAssignmentPO productSetDomainAssignmentPO : productSetDomainAssignmentPOs)
        {
            Domain targetDomain = productSetDomainAssignmentPO.getDomainPO();

            // ProductID appears twice because it fills both the PRODUCTID and the BUNDLEID
            // placeholders of the where clause.
            String[] parameter = { targetDomain.getDomainID(), productID, productID };

            // The helper is built per assigned domain, so sharing is judged from that domain's
            // point of view.
            ProductSharingHelper targetSharingHelper = ProductSharingHelper.get(targetDomain);

            Collection<BundleAssignmentPO> bundleAssignmentPOs;

            bundleAssignmentPOs = bundleAssignmentPOFactory.getObjectsBySQLWhere(
                    "DOMAINID=? and (PRODUCTID=? or BUNDLEID=?)",
                    parameter);

            for (BundleAssignmentPO bundleAssignmentPO : bundleAssignmentPOs)
            {
                if (isForRemoval(bundleAssignmentPO, targetSharingHelper))
                {
                    bundleAssignmentPOFactory.remove(new BundleAssignmentPOKey(bundleAssignmentPO.getProductID(), bundleAssignmentPO.getBundleID()));
                }
            }
        }

        return 1;
    }

    /**
     * Returns true when at least one side is not shared; with product P shared and bundle B not
     * shared, the assignment P-B is removed, and it is kept only when both are shared.
     */
    private boolean isForRemoval(BundleAssignmentPO bundleAssignment, ProductSharingHelper sourceSharingHelper)
    {
        Product baseProduct = productPOFactory.getObjectByPrimaryKey(new ProductPOKey(bundleAssignment.getProductID()));

        Product baseBundle = productPOFactory.getObjectByPrimaryKey(new ProductPOKey(bundleAssignment.getBundleID()));

        return !sourceSharingHelper.isSharedProduct(baseProduct) || !sourceSharingHelper.isSharedProduct(baseBundle);
    }
}
