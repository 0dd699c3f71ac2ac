package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;

/**
 * Pipeflow to swap the positions of two Bundle Assignments.  This is used to move assignment up/down in the list.
 */
public class SwapBundledProductPositions extends Pipelet
{
    /**
     * Set up the exchange.
     * @param pipelineDictionary the pipeline dictionary
     * @return the return pipelet code
     * @throws SystemException in unlikely case of handle/object access problems
     * @throws PipeletExecutionException if BundledProduct1 or 2 not found
     */
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
        BundledProduct bp1 = (BundledProduct)pipelineDictionary.get("BundledProduct1");
        BundledProduct bp2 = (BundledProduct)pipelineDictionary.get("BundledProduct2");    

        // The both-missing case is checked first so that its message names both keys. Otherwise
        // the single-key checks below would report only BundledProduct1.
        if (bp1 == null && bp2 == null)
        {
            throw new PipeletExecutionException( "Neither BundledProduct1 nor BundledProduct2 was found in dictionary." );
        }
        
        if (bp1 == null)
        {
            throw new PipeletExecutionException( "BundledProduct1 not found in dictionary." );
        }
        
        if (bp2 == null)
        {
            throw new PipeletExecutionException( "BundledProduct2 not found in dictionary." );
        }

        // swap the values of position
        boolean isNull1 = bp1.getPositionNull();
        // All four values are read before either object is written. If bp2 were updated first, bp1
        // would then receive its own old position back instead of bp2's.
        double  position1 = bp1.getPosition();
        boolean isNull2 = bp2.getPositionNull();
        double position2 = bp2.getPosition();

        // An unset position is carried over as the null flag rather than as a number, so it stays
        // unset after the swap. For example, positions 1.0 and unset become unset and 1.0.
        if (isNull1)
        {
            bp2.setPositionNull(true);
        }
        else
        {
            bp2.setPosition(position1);
        }

        if (isNull2)
        {
            bp1.setPositionNull(true);
        }
        else
        {
            bp1.setPosition(position2);
        }

        return PIPELET_NEXT;
    }

}
