package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * This Pipelet removes the position of a variation product
 */
public class RemoveVariationProductPosition extends Pipelet
{
    /** Pipeline dictionary name: The variation product to work with. */
    public static final String DN_VARIATION_PRODUCT     = "VariationProduct";

    /**
     * Sets the variation position of the given product to null.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Product product = (Product)dict.get(DN_VARIATION_PRODUCT);

        if (null == product)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_VARIATION_PRODUCT + "' not available in pipeline dictionary.");
        }

        product.setProductVariationPositionNull(true);
        return PIPELET_NEXT;
    }
}
