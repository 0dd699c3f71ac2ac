package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;
import com.cyrinor.beehive.xcs.capi.product.Product;

/**
 * Determines the move position for a "BundledProduct" object by calculating a value
 * related to its position. The calculated value increases/lowers the position value.
 * Thus pipeline processing must be finished with the "order by" database request.
 * <br><br>
 *
 * Moving to the end uses the formula: nextPosition = currentMaximum + 1.
 * Moving to the start uses the formula: nextPosition = 1 or nextPosition = (currentMinimum / 2)
 * where currentMinimum is the current minimum of position values.<br>
 *
 *
 * <b><u>Dictionary In-Parameters</u></b><br>
 * <b>BundledProduct</b> <br>
 * Takes the "BundledProduct" object as a pipeline parameter.
 * The value must not be null
 * <br><br>
 *
 * <b>InputMoveTo</b> <br>
 * Optional String that overrides the configured "MoveTo" value.
 * <br><br>
 *
 *
 * <b><u>Pipelet Configuration Parameters</u></b><br>
 * <b>MoveTo</b> <br>
 * Takes a String as a value. The value "Start" moves the bundled product to the start,
 * any other value moves it to the end.
 *
 *
 */
public class MoveBundledProductPosition extends Pipelet
{

    /**
     * Defaults to true, so a missing "MoveTo" configuration means moving to the end.
     */
    private boolean moveToEnd = true;

    /**
     * Default constructor
   */
  public MoveBundledProductPosition()
  {
      super();
  }


    @Override
    public void init() throws PipelineInitializationException
    {
        String moveToString = (String) getConfiguration().get("MoveTo");
        // The comparison is exact and case-sensitive; only "Start" moves to the start.
        moveToEnd = !"Start".equals(moveToString);
    }


    @Override
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
    {
        BundledProduct bp = (BundledProduct) pd.get("BundledProduct");
        if (bp == null)
        {
            throw new PipeletExecutionException("No BundledProduct was found in dictionary.");
        }

        // A non-null "InputMoveTo" replaces the configured direction for this call only.
        String inputMoveTo = (String) pd.get("InputMoveTo");
        boolean doMoveToEnd = moveToEnd;
        if (inputMoveTo != null)
        {
            doMoveToEnd = !"Start".equals(inputMoveTo);
        }

        // The positions are only relative values; the order becomes visible only when results are
        // sorted by position.
        double newPosition = 1;


        Product bundle = bp.getProductBundle();
        // Moving to the end uses max + 1, for example a maximum of 7 gives 8.
        if (doMoveToEnd)
        {
            // move down
            newPosition = bundle.getBundleAssignmentsMaxPosition() + 1;
        }
        else
        {
            // move up
            double currentMin = bundle.getBundleAssignmentsMinPosition();
            // A minimum of 3 gives 1.5; a minimum of zero or below leaves the position at 1.
            if (currentMin > 0)
            {
                    newPosition = currentMin/2;
            }
        }

        bp.setPosition(newPosition);


        return PIPELET_NEXT;
    }


}
