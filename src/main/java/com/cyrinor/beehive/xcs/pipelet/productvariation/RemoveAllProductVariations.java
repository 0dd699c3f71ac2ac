/*
 * Deletes every product variation stored in the dictionary's TargetDomain, except those whose
 * master and mastered product are both shared in that domain. execute loads the variations, asks
 * isForRemoval whether each one should go, and calls prepareMasterVariationRemoval before handing
 * it to the variation manager. The order matters: the master product's default variation is moved
 * or cleared while the variation still exists. The loaded collection is closed in all cases.
 */
package com.cyrinor.beehive.xcs.pipelet.productvariation;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationException;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;
import com.cyrinor.beehive.xcs.internal.productset.ProductSharingHelper;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPO;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPOFactory;

import java.util.Collection;
import java.util.Iterator;

/**
 * Removes all product variations of the target domain. Removal is done as follows:<br>
 * <ol>
 *  <li>Product variations are filtered by target domain.</li>
 *  <li>Variations whose master and mastered product are both shared are skipped.</li>
 *  <li>If the variation is the default variation of its master product, another variation
 *      of the master product becomes the default, or the default is cleared if there is no other.</li>
 *  <li>Product variation is removed.</li>
 * </ol>
 *
 */
public class RemoveAllProductVariations extends Pipelet
{

    /**
     * Variation manager injected by Guice; it performs the actual removal in execute.
     */
    @Inject
    private ProductVariationMgr mgr;
    
    /**
     * Product persistence factory used by isForRemoval to load the master and mastered products by
     * their primary keys.
     */
    private ProductPOFactory productPOFactory = (ProductPOFactory)NamingMgr.getInstance().lookupFactory(ProductPO.class);

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Domain targetDomain = (Domain) dict.getRequired("TargetDomain");
        
        // The variations are loaded straight from the persistence layer with a domain filter.
        ProductVariationPOFactory factory = (ProductVariationPOFactory)NamingMgr.getInstance().lookupFactory(ProductVariationPO.class);
        Collection<ProductVariation> variations = factory.getObjectsBySQLWhere("domainid=?",
                        new Object[]{targetDomain.getUUID()});
        // Declared outside the try block so the catch blocks can name the products of the
        // variation that was being processed when the failure happened.
        Product masterProduct = null;
        Product masteredProduct = null;
                        
        try {
            // One sharing helper serves the whole loop, since every variation belongs to the same
            // target domain.
            ProductSharingHelper sharingHelper = ProductSharingHelper.get(targetDomain);
            for (ProductVariation variation : variations)
            {
                masterProduct = variation.getProductMaster();
                masteredProduct = variation.getMasteredProduct();

                // Remove variations unless both master and mastered product are shared
                if (isForRemoval(variation, sharingHelper))
                {
                    // Must run before remove, so the master's default variation is reassigned
                    // while this variation is still present.
                    prepareMasterVariationRemoval(masterProduct, variation);
                    mgr.remove(variation);
                }
            }
        }
        catch (RemoveException re)
        {
            throw new PipeletExecutionException("Error during removing variation product '" + masteredProduct.getUUID() + "' "
                    + "from variation '" + masterProduct.getUUID() + "'.", re);
        }
        catch (ProductVariationException pve)
        {
            throw new PipeletExecutionException("Error during removing variation product '" + masteredProduct.getUUID() + "' "
                            + "from variation '" + masterProduct.getUUID() + "'.", pve);
        }
        finally
        {
            // Runs whether the loop completes or throws, so the result collection is always
            // closed.
            ORMHelper.closeCollection(variations);
        }

        return 1;
    }

    /**
     * Loads the products from the variation's stored IDs and returns true unless both are shared.
     * For example, a shared master with an unshared mastered product gives false || true, which is
     * true, so the variation is removed.
     */
    private boolean isForRemoval(ProductVariation variation, ProductSharingHelper sharingHelper)
    {
        Product baseMasterProduct = productPOFactory.getObjectByPrimaryKey(new ProductPOKey(variation.getProductMasterID()));
        Product baseMasteredProduct = productPOFactory.getObjectByPrimaryKey(new ProductPOKey(variation.getProductID()));
        return !sharingHelper.isSharedProduct(baseMasterProduct) || !sharingHelper.isSharedProduct(baseMasteredProduct);
    }

    /**
     * Acts only when the variation being removed is the master's default. If the master has other
     * variations, the first one the iterator yields becomes the default. If this is the only
     * variation, the default is cleared. Example: with variations A (the default), B and C,
     * removing A makes B the default.
     */
    private void prepareMasterVariationRemoval(Product masterProduct, ProductVariation variation)
    {
        String masterPVID = masterProduct.getDefaultProductVariationID();
        if (masterPVID != null && masterPVID.equals(variation.getUUID()))
        {
            if (masterProduct.getProductVariationsCount() > 1)
            {
                for (Iterator<?> it = masterProduct.createProductVariationsIterator(); it.hasNext();)
                {
                    ProductVariation otherVariation = (ProductVariation) it.next();
                    // Variations are compared by UUID, so the variation being removed is never
                    // chosen as the new default.
                    if (!otherVariation.getUUID().equals(variation.getUUID()))
                    {
                        masterProduct.setDefaultProductVariation(otherVariation);
                        return;
                    }
                }
            }
            else
            {
                masterProduct.setDefaultProductVariation(null);    
            }
            
        }
    }
}
