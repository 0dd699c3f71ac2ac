package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * This pipelet verifies if the product in the pipeline dictionary is online.
 *
*/
public class CheckProductOnline extends Pipelet
{
    /**
     * This method implements the pipelet.
     * The return values depend on the product online flag.
     *
     * @param pipelineDictionary with the product
     * @return values "pass" (product is online), "fail" (product is not online)
     */
    public int execute( PipelineDictionary pipelineDictionary ) throws SystemException, PipeletExecutionException
    {
         // The product must be stored under the key "Product".
         Product product = (Product)pipelineDictionary.get("Product");

         // A missing product raises an error instead of taking the "fail" exit.
         if (product == null)
            throw new PipeletExecutionException("Product not found in dictionary.");

         // Exit 2 is "fail" (offline) and exit 1 is "pass" (online).
         if (!product.isOnline())
             return 2;
         else
             return 1;
    }
}
