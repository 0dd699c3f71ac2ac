/*
 * Copies a changed product value into the denormalized fields of every ProductCategoryAssignmentPO
 * of that product. Each setter casts the product to ProductPO, walks its category assignments,
 * writes one representative field and sets the assignment's catalog category last-modified time to
 * now. None of them writes the value onto the product itself. The SKU variant also distributes a
 * change event, and the online setter can carry the flag up to a variation master.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.product.AbstractProductChangePropagationHandlerImpl;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.SKUChangedEvent;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariationMgr;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.beehive.xcs.internal.catalog.ProductCategoryAssignmentPO;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPO;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

/**
 * This class is responsible for propagating changes to some product attributes
 * to the assigned ProductCategoryAssignments
 */
public class ProductChangePropagationHandlerImpl extends AbstractProductChangePropagationHandlerImpl
{


    /**
     * Filled lazily by getProductVariationMgr; use that method rather than this field directly.
     */
    private ProductVariationMgr pvMgr;
    
    public ProductChangePropagationHandlerImpl()
    {
    }
    
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.capi.product.ProductChangePropagationHandler#setTypeCode(int)
     */
    public void setTypeCode(int aValue, Product aProduct) throws SystemException
    {
        // A Product that is not a ProductPO makes this cast throw ClassCastException.
        ProductPO productPO = (ProductPO)aProduct;
        Iterator assignments = productPO.createProductCategoryAssignmentsIterator();
        ProductCategoryAssignmentPO pca;
        while (assignments.hasNext())
        {
            pca = (ProductCategoryAssignmentPO)assignments.next();
            pca.setRepTypeCode(aValue);
            // A new Date is created for each assignment, so categories touched in one call can get
            // slightly different timestamps.
            pca.getCatalogCategory().setLastModified(new Date());
        }
    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.capi.product.ProductChangePropagationHandler#setSKU(String)
     */
    public void setSKU(String aValue, Product aProduct) throws SystemException
    {
        ProductPO productPO = (ProductPO)aProduct;
        Iterator assignments = productPO.createProductCategoryAssignmentsIterator();
        ProductCategoryAssignmentPO pca;
        while (assignments.hasNext())
        {
            pca = (ProductCategoryAssignmentPO)assignments.next();
            pca.setRepSKU(aValue);
            pca.getCatalogCategory().setLastModified(new Date());
        }
    }

    /**
     * The assignments are updated before the event is sent, so if distribution fails they keep the
     * new SKU while the caller receives a SystemException.
     */
    public void setSKU(String oldSKU, String newSKU, Product aProduct) throws SystemException
    {
        // update new sku
        this.setSKU(newSKU, aProduct);

        // send event to inform about the SKU change
        EventMgr mgr = (EventMgr) NamingMgr.getInstance().lookupManager("EventMgr");
        // The old reference is rebuilt from the old SKU and the product's domain name, because by
        // now the product reports its new reference.
        ProductRef oldRef = new ProductRef(oldSKU, aProduct.getDomain().getDomainName());
        ProductRef newRef = aProduct.getProductRef();
        try
        {
            // Wraps the old and new references in a SKUChangedEvent and distributes it under the
            // SKUChanged name.
            mgr.distributeEvent(new SKUChangedEvent(oldRef, newRef), "SKUChanged");
        }
        catch (IOException ex)
        {
            // The IOException is turned into a SystemException, which matches the method's
            // declared exception.
            throw new SystemException(ex);
        }

    }


    /* (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.capi.product.ProductChangePropagationHandler#setOnline(boolean)
     */
    public void setOnline(boolean aFlag, Product aProduct) throws SystemException
    {
        ProductPO productPO = (ProductPO)aProduct;
        Iterator assignments = productPO.createProductCategoryAssignmentsIterator();
        ProductCategoryAssignmentPO pca;
        while (assignments.hasNext())
        {
            pca = (ProductCategoryAssignmentPO)assignments.next();
            pca.setRepOnline(aFlag);
            pca.getCatalogCategory().setLastModified(new Date());
        }
        
        // If product is a variant and it is the default variant, the master's online flag
        // is set to the same value
        if (productPO.isMastered() && getProductVariationMgr().isDefaultVariationFallbackEnabled())
        {
            // A mastered product may still have no variation object, which is why it is checked
            // for null.
            ProductVariation pv = productPO.getProductVariation();
            if (pv != null)
            {
                Product master = pv.getProductMaster();
                // The flag is carried up only when this variant is the master's default variation.
                // For example, with variants A (the default) and B, taking A offline takes the
                // master offline, while taking B offline leaves the master unchanged.
                if ((master != null) && ((ProductVariationPO) pv).equals((ProductVariationPO) master.getDefaultProductVariation()))
                {
                    // Calls setOnline on the master only when its flag actually differs.
                    if ( master.isOnline() != aFlag )
                    {
                        master.setOnline(aFlag);
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.capi.product.ProductChangePropagationHandler#setProductTypeID(String)
     */
    public void setProductTypeID(String aValue, Product aProduct) throws SystemException
    {
        // Same assignment walk as setTypeCode, but it writes the product type ID.
        ProductPO productPO = (ProductPO)aProduct;
        Iterator assignments = productPO.createProductCategoryAssignmentsIterator();
        ProductCategoryAssignmentPO pca;
        while (assignments.hasNext())
        {
            pca = (ProductCategoryAssignmentPO)assignments.next();
            pca.setRepProductTypeID(aValue);
            pca.getCatalogCategory().setLastModified(new Date());
        }
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.capi.product.ProductChangePropagationHandler#setAvailable(boolean)
     */
    public void setAvailable(boolean aFlag, Product aProduct) throws SystemException
    {
        // Same assignment walk, but it writes the availability flag.
        ProductPO productPO = (ProductPO)aProduct;
        Iterator assignments = productPO.createProductCategoryAssignmentsIterator();
        ProductCategoryAssignmentPO pca;
        while (assignments.hasNext())
        {
            pca = (ProductCategoryAssignmentPO)assignments.next();
            pca.setRepAvailable(aFlag);
            pca.getCatalogCategory().setLastModified(new Date());
        }
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.xcs.capi.product.ProductChangePropagationHandler#setOfferedProductID(String)
     */
    public void setOfferedProductID(String aValue, Product aProduct) throws SystemException
    {
        // Same assignment walk, but it writes the offered product ID.
        ProductPO productPO = (ProductPO)aProduct;
        Iterator assignments = productPO.createProductCategoryAssignmentsIterator();
        ProductCategoryAssignmentPO pca;
        while (assignments.hasNext())
        {
            pca = (ProductCategoryAssignmentPO)assignments.next();
            pca.setRepOfferedProductID(aValue);
            pca.getCatalogCategory().setLastModified(new Date());
        }
    }


    /**
     * Looks the manager up through NamingMgr on the first call, then returns the cached instance.
     */
    private ProductVariationMgr getProductVariationMgr() throws SystemException
    {
        if (pvMgr == null)
        {
            pvMgr = (ProductVariationMgr) NamingMgr.getInstance().lookupManager("ProductVariationMgr");
        }
        return pvMgr;
    }
}
