/*
 * Looks up the catalog categories linked to the dictionary's "Product" through the cross-selling
 * link type and stores an iterator over them under "CrossSellingCategories". It returns 1, or logs
 * an error and returns 2 when no product is present. The product manager is looked up once in the
 * constructor and used on every execute.
 */
package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.util.Iterator;

public class DetermineProductLinkCategories extends Pipelet {

    private ProductMgr productMgr;

    public DetermineProductLinkCategories() {
        // A failed lookup is only logged, leaving productMgr null.
        try {
            productMgr = (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
        } catch (SystemException re) {
            Logger.log(LogScope.ERROR, "xcs",
            		this, "xcs.error", re.getMessage());
        }
    }

    public int execute(PipelineDictionary pipelineDictionary) throws SystemException {

        Product currentProduct = (Product) pipelineDictionary.get("Product");

        // A missing product is logged at error level but ends with result 2 instead of an
        // exception.
        if (currentProduct == null) {
            Logger.log(LogScope.ERROR, "xcs",
            		this, "xcs.Error", "No Product found.");
            return  2;
        }

        Iterator  crossSellingCCIt = createCrossSellingCatalogCategoriesIterator(currentProduct);
        pipelineDictionary.put("CrossSellingCategories", crossSellingCCIt);

        return 1;
        
    }

    private Iterator createCrossSellingCatalogCategoriesIterator(Product currentProduct) throws SystemException {
        // The link type name is fixed, so only cross-selling links are followed.
        return productMgr.createLinkedCatalogCategoriesIterator(currentProduct, "ES_CrossSelling" );
    }
    
}
