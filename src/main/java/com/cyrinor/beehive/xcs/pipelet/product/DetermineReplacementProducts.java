package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.util.Iterator;

/**
 * Implements a Pipelet for retrieving replacement products.
 * <table>
 * <tr><th>Runtime Parameters:</th></tr>
 * <tr><td>Category</td><td> a <code>CatalogCategory</code> object (mandatory)</td></tr>
 * <tr><td>ProductID</td><td> a <code>String</code> object holding the product's ID (mandatory)</td></tr>
 * <tr><th>Returns:</th></tr>
 * <tr><td> 1 in any case</td></tr>
 * <tr><th>Output Parameters:</th></tr>
 * <tr><th>Products</th><td>is a <code>Iterator</code> object containing replacement <code>Product</code>s
 * related to <code>Product</code>.</td></tr><br>
 */
public class DetermineReplacementProducts extends Pipelet
{
	/**
	 * Member variable for ProductMgr.
	 */
     private ProductMgr productMgr;

    /**
     * Provides a default constructor, which does nothing except initializing this instance.
     */
    public DetermineReplacementProducts()
    {
        // A failed manager lookup is only logged, so construction still succeeds and productMgr
        // stays null.
        try
        {
            productMgr = (ProductMgr) NamingMgr.getInstance().lookupManager("ProductMgr");
        }
        catch (SystemException re)
        {
            Logger.log(LogScope.ERROR,"xcs",this,"xcs.error",re.getMessage());
        }
    }

    /**
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aPipelineDictionary) throws SystemException
    {
        // Every exit returns NEXT, so callers can tell a failure only by the missing "Products"
        // entry, never by the exit taken.
        CatalogCategory category = (CatalogCategory) aPipelineDictionary.get("Category");
        if(category == null)
        {
            Logger.log(LogScope.ERROR,"xcs",this,"xcs.CatalogCategoryNotAvailable");
            return PIPELET_NEXT;
        }

        String productID = (String) aPipelineDictionary.get("ProductID");
        if(productID == null)
        {
            Logger.log(LogScope.ERROR,"xcs",this,"xcs.ParameterNotAvailable","product id");
            return PIPELET_NEXT;
        }

        // The ID is resolved through ProductMgr; an unknown ID is logged and ends the pipelet
        // without output.
        Product product = productMgr.resolveProductFromID(productID);
        if(product == null)
        {
            Logger.log(LogScope.ERROR,"xcs",this,"xcs.Error","No Product found for productID found."+productID);
            return PIPELET_NEXT;
        }

        // The link type is fixed to "ES_Replacement", and the links are looked up within the given
        // category.
        Iterator replacementProducts = productMgr.createLinkedProductsIterator(category,product,"ES_Replacement");

        aPipelineDictionary.put("Products",replacementProducts);

        return PIPELET_NEXT;
    }
}
