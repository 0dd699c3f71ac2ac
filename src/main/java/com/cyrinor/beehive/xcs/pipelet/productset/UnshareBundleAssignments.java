/*
 * Removes bundle assignments stored for each target domain: either all of them, or only those
 * where one product ID is the part or the bundle. execute queries the assignments per domain and
 * passes them, with that domain's ProductSharingHelper, to removeBundleAssignments. That method
 * unlinks each pair through ProductMgr and turns a bundle left with no assignments back into an
 * item. The CheckSharing flag, read once in init, makes the removal keep pairs where both sides
 * are shared products.
 */
package com.cyrinor.beehive.xcs.pipelet.productset;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductConstants;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;

import java.util.Collection;

public class UnshareBundleAssignments extends Pipelet
{
    @Inject
    private NamingMgr  namingMgr;
    
    /** Pipeline dictionary Key: Check sharing */
    public static final String CHECK_SHARING = "CheckSharing";
    
    /** Check sharing */
    private boolean check_sharing;
    
    /**
     * Injected; resolves IDs to products in the sharing helper's product domain and removes the
     * bundle links.
     */
    @Inject
    private ProductMgr productMgr;
    /**
     * Used for querying over ProductPO
     */
    private final ProductPOFactory productPOFactory = (ProductPOFactory) NamingMgr.getInstance()
        .lookupFactory(ProductPO.class);

    /**
     * Used for querying over BundleAssignmentPO
     */
    private final BundleAssignmentPOFactory bundleAssignmentPOFactory = (BundleAssignmentPOFactory) NamingMgr
        .getInstance().lookupFactory(BundleAssignmentPO.class);

    /**
     * Configuration: check sharing
     * 
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // Without this configuration key, check_sharing keeps its default of false, so every
        // assignment found is removed.
        if (getConfiguration().get(CHECK_SHARING) != null)
        {
            // Boolean.valueOf yields true only for the text "true" in any letter case; any other
            // value turns the sharing check off.
            check_sharing = Boolean.valueOf((String) getConfiguration().get(CHECK_SHARING));
        }
    }    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        Collection<Domain> targetDomains = (Collection<Domain>) aPipelineDictionary
                        .getRequired("TargetDomains");
        // Optional; when null the query below covers every bundle assignment of the domain instead
        // of one product's.
        String productID = (String) aPipelineDictionary.getOptional("ProductID");
        
        for (Domain targetDomain : targetDomains)
        {
            // The helper is per domain: it decides which products count as shared and which domain
            // IDs are resolved in.
            ProductSharingHelper sharingHelper = ProductSharingHelper.get(targetDomain);
            
            Collection<BundleAssignmentPO> bundleAssignmentPOs;
            if (productID != null)
            {
                // The ID is bound twice so the predicate matches assignments where the product is
                // either the part or the bundle.
                String[] parameter = {targetDomain.getDomainID(), productID, productID};
                bundleAssignmentPOs = bundleAssignmentPOFactory.getObjectsBySQLWhere("DOMAINID=? and (PRODUCTID=? or BUNDLEID=?)", parameter );
            }
            else
            {
                String[] parameter = {targetDomain.getDomainID()};
                bundleAssignmentPOs = bundleAssignmentPOFactory.getObjectsBySQLWhere("DOMAINID=?", parameter );
            }
            
            removeBundleAssignments(bundleAssignmentPOs, sharingHelper);
        }
        return 1;
    }

    /**
     * For each assignment, checks sharing, removes the link between bundle and part, and retypes
     * the bundle if that was its last assignment.
     */
    private void removeBundleAssignments(Collection<BundleAssignmentPO> bundleAssignmentPOs, ProductSharingHelper sharingHelper)
    {
        for (BundleAssignmentPO bundleAssignmentPO : bundleAssignmentPOs)
        {
            String productID = bundleAssignmentPO.getProductID();
            String bundleID = bundleAssignmentPO.getBundleID();

            // The base part and bundle are loaded straight by primary key, independent of the
            // target domain; they feed the sharing check and serve as fallbacks below.
            Product baseProduct = productPOFactory
                            .getObjectByPrimaryKey(new ProductPOKey(bundleAssignmentPO
                                            .getProductID()));
            Product baseBundle = productPOFactory.getObjectByPrimaryKey(new ProductPOKey(bundleAssignmentPO.getBundleID()));
            
            // assignments between two shared products are kept when sharing is checked
            if (!(check_sharing && sharingHelper.isSharedProduct(baseProduct) && sharingHelper.isSharedProduct(baseBundle)))
            {
                Product bundle = productMgr.resolveProductFromID(bundleID, sharingHelper.getProductDomain());
                Product product = productMgr.resolveProductFromID(productID, sharingHelper.getProductDomain());

                // Resolved products are preferred; where resolution gave null, the base object
                // loaded above is used instead.
                productMgr.removeFromBundledProducts(bundle != null ? bundle : baseBundle, product != null ? product : baseProduct);
            
                // Only a resolved bundle is retyped, and only once its last assignment is gone.
                if (bundle != null && bundle.getBundleAssignmentsCount() == 0)
                {
                    // Retail set is tested before bundle, so at most one of the two type flags is
                    // cleared per bundle.
                    if (bundle.isRetailSet())
                    {
                        bundle.unsetTypeCode(ProductConstants.RETAIL_SET);
                    }
                    else if (bundle.isProductBundle())
                    {
                        bundle.unsetTypeCode(ProductConstants.BUNDLE);                    
                    }
                
                    // ORing in ITEM keeps every other type bit the bundle still has.
                    bundle.setTypeCode(bundle.getTypeCode() | ProductConstants.ITEM);
                }
            }
        }
    }
}
