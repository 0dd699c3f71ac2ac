/*
 * Reads a category and two products from the pipeline dictionary and exchanges the two products'
 * positions within that category. Both positions and their null flags are read before any write,
 * and a null position is carried over as null rather than as a number. Missing inputs throw before
 * anything is changed.
 */
package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * Swaps the positions of two products bound to the category.
 */
public class SwapProductCategoryAssignmentPositions extends Pipelet
{
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
    {
        CatalogCategory cc = (CatalogCategory) pd.get("Category");
        if (cc == null) {
            throw new PipeletExecutionException("CatalogCategory not found in dictionary.");
        }
        Product p1 = (Product) pd.get("Product1");
        Product p2 = (Product) pd.get("Product2");
        // The both-missing test must come first, or that case would be reported as only Product1
        // missing.
        if (p1 == null && p2 == null) {
            throw new PipeletExecutionException("Neither Product1 nor Product2 was found in dictionary.");
        } else if (p1 == null) {
            throw new PipeletExecutionException("Product1 not found in dictionary.");
        } else if (p2 == null) {
            throw new PipeletExecutionException("Product2 not found in dictionary.");
        }

        // Both old values are captured before any write; reading later would give p2's new value,
        // leaving both products at one position.
        boolean oldp1PositionNull = cc.getProductPositionNull(p1);       
        double oldp1Position = cc.getProductPosition(p1);
        
        boolean oldp2PositionNull = cc.getProductPositionNull(p2);     
        double oldp2Position = cc.getProductPosition(p2);

        // Example: p1 at 2.0 and p2 null give p2 2.0 and p1 null.
        if (oldp1PositionNull) 
        {
            cc.setProductPositionNull(p2);
        }
        else
        {
            cc.setProductPosition(p2, oldp1Position);
        }
        
        if (oldp2PositionNull)
        {
            cc.setProductPositionNull(p1);
        }
        else
        {
            cc.setProductPosition(p1, oldp2Position);
        }

        return PIPELET_NEXT;
    }
}
