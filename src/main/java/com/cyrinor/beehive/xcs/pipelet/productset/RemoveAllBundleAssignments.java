package com.cyrinor.beehive.xcs.pipelet.productset;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPOKey;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;

import java.util.Collection;

/**
 * The pipelet removes all bundle assignments between products and bundles which are shared from a source domain and
 * assigned to a target domain.
 * <p>
 * <em>Required Input Parameters:</em>
 * <ul>
 * <li><code>SourceDomain</code>, the domain which is asked for shared products.</li>
 * <li><code>TargetDomain</code>, the domain which contain the products and bundle to modify.</li>
 * </ul>
 * <em>Output Parameters:</em>
 * <ul>
 * <li>No output parameters are required.</li>
 * </ul>
 */
public class RemoveAllBundleAssignments extends Pipelet
{

    @Inject
    private NamingMgr namingMgr;

    /**
     * Removes bundle assignments stored in the target domain whose product part is shared from the
     * source domain. Nothing is written to the dictionary.
     */
    public int execute(PipelineDictionary aPipelineDictionary)
        throws PipeletExecutionException
    {
        Domain sourceDomain = (Domain) aPipelineDictionary.getRequired("SourceDomain");

        Domain targetDomain = (Domain) aPipelineDictionary.getRequired("TargetDomain");

        // Bind value for DOMAINID=?; this takes the domain ID, not the UUID.
        String[] parameter = { targetDomain.getDomainID() };

        // Sharing is judged from the source domain's point of view.
        ProductSharingHelper sourceSharingHelper = ProductSharingHelper.get(sourceDomain);

        ProductPOFactory productPOFactory = (ProductPOFactory) NamingMgr.getInstance().lookupFactory(ProductPO.class);

        BundleAssignmentPOFactory bundleAssignmentPOFactory = (BundleAssignmentPOFactory) NamingMgr.getInstance()
                        .lookupFactory(BundleAssignmentPO.class);

        // Every bundle assignment stored in the target domain, whatever domain its products came
        // from.
        Collection<BundleAssignmentPO> bundleAssignmentPOs =
            bundleAssignmentPOFactory.getObjectsBySQLWhere("DOMAINID=?", parameter);

        for(BundleAssignmentPO bundleAssignmentPO : bundleAssignmentPOs)
        {
            String productUUID = bundleAssignmentPO.getProductID();

            String bundleUUID = bundleAssignmentPO.getBundleID();

            Product product = (Product) productPOFactory.getObjectByPrimaryKey(new ProductPOKey(productUUID));

            // Only the product side of the assignment is tested; the bundle's sharing state does
            // not affect the decision.
            if(sourceSharingHelper.isSharedProduct(product))
            {
                // An assignment is identified by the pair of product UUID and bundle UUID.
                bundleAssignmentPOFactory.remove(new BundleAssignmentPOKey(productUUID, bundleUUID));
            }
        }

        return 1;
    }
}
