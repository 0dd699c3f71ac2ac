package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Iterator;

/**
 * This Pipelet updates the positions of a set of variation products 
 */
public class UpdateVariationProductsPositions extends Pipelet
{
    /** Pipeline dictionary name: The products whose position should be updated*/
    public static final String DN_VARIATION_PRODUCTS = "VariationProducts";

    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Iterator<Product> variationProducts  = (Iterator)dict.get(DN_VARIATION_PRODUCTS);

        if (null == variationProducts)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_VARIATION_PRODUCTS + "' not available in pipeline dictionary.");
        }
        
        // position attribute of variation products is of type float, update it with an incremental value.
        float productVariationPosition = 1.0f;
        
        while (variationProducts.hasNext())
        {
            Product variationProduct = variationProducts.next();
            
            variationProduct.setProductVariationPosition(productVariationPosition++);
        }

        return PIPELET_NEXT;
    }
}
