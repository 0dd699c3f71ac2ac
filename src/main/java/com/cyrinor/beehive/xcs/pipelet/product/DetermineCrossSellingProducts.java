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
 * Query the iterator on the set of cross selling products for
 * a given productID
 * and stores the iterator into the pipeline dictionary.
 *
 * The pipelet reads two parameters from the pipeline dictionary:
 *
 * ProductID
 *
 * Category
 *
*/
public class DetermineCrossSellingProducts extends Pipelet
{
    /**
     * the product manager instance
     */
    private ProductMgr productMgr;


     /**
     * Default Constructor.
     */
    public DetermineCrossSellingProducts()
    {
        // If the lookup fails, the error is only logged and productMgr stays null.
        try
        {
            productMgr = (ProductMgr)NamingMgr.getInstance().lookupManager("ProductMgr");
        }
        catch (SystemException rex)
        {
            Logger.log(LogScope.ERROR, "xcs", this,
                       "xcs.Error", rex.getMessage());
        }
    }


     /**
     * Executes the pipelet operation.
     *
     * @param pipelineDictionary  The pipeline dictionary
     * @return always 1
     * @exception SystemException
     */
    public int execute(PipelineDictionary pipelineDictionary)
                 throws SystemException

     {

        // Each missing input is logged and the pipelet still returns 1 without writing "Products",
        // so callers cannot tell failure from success by the exit.
        CatalogCategory category = (CatalogCategory)pipelineDictionary.get("Category");
        if (category == null)
        {
            Logger.log(LogScope.ERROR, "xcs", this,
                       "xcs.CatalogCategoryNotAvailable");
            return 1;
        }

        String productID = (String)pipelineDictionary.get("ProductID");
        // A blank or whitespace-only ID counts as missing.
        if(productID==null || productID.trim().length()==0)
        {
             Logger.log(LogScope.ERROR, "xcs", this,
               "xcs.ParameterNotAvailable", "product id");
             return 1;
        }

        Product product = productMgr.resolveProductFromID(productID);
        // An ID with no matching product is logged, and again "Products" is left unset.
        if (product == null)
        {
            Logger.log(LogScope.ERROR, "xcs", this,
                       "xcs.Error", "No Product found for productID="+productID);
            return 1;
        }

        // query the iterator on the set of cross selling products
        Iterator crossSellingProducts =  productMgr.createLinkedProductsIterator(category, product, "ES_CrossSelling");
        // store the found products into the pipeline dictionary
        pipelineDictionary.put("Products", crossSellingProducts);

        // The only path that stores "Products"; the link type is fixed to "ES_CrossSelling".
        return 1;
    }
}
