package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.internal.product.DerivedProductPO;

/**
 * This class removes the DerivedProductPO object from the database.
 *
 *
 */
public class RemoveDerivedProduct extends Pipelet
{
    /**
     * Dictionary parameter name for DerivedProduct.
     */
    public static final String DN_DERIVED_PRODUCT = "DerivedProduct";
    
    /**
     * Removes the required derived product taken from the dictionary.
     */
    public int execute(PipelineDictionary aPipelineDictionary)
            throws PipeletExecutionException
    {
        // The value must be the internal DerivedProductPO type; any other type fails the cast.
        DerivedProductPO derivedProduct = (DerivedProductPO)aPipelineDictionary.getRequired(DN_DERIVED_PRODUCT);

        derivedProduct.remove();

        return PIPELET_NEXT;
    }
}
