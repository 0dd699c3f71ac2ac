package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;

/**
 * Determines the insertion position of the 'NewBundledProduct' to be inserted BEFORE the 'NextBundledProduct'
 * and AFTER the 'PreviousBundledProduct'. The insertion position is stored in the 'NewBundledProduct'.
 *
 * <b><u>Dictionary In-Parameters</u></b><br>
 * <b>PreviousBundledProduct</b> <br>
 * Takes the "BundledProduct" object as a pipeline parameter.
 * The value may be null
 * <br><br>

 * <b>NextBundledProduct</b> <br>
 * Takes the "BundledProduct" object as a pipeline parameter.
 * The value may be null
 * <br><br>
 *
 * <b>NewBundledProduct</b> <br>
 * Takes the "BundledProduct" object as a pipeline parameter.
 * The value must not be null
 * <br><br>
 *
 *
 */
public class InsertBundledProduct extends Pipelet
{

    /**
     * Constructor
   */
  public InsertBundledProduct()
  {
      super();
  }

    @Override
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
    {
        BundledProduct previous = (BundledProduct) pd.get("PreviousBundledProduct");

        BundledProduct next = (BundledProduct) pd.get("NextBundledProduct");

        BundledProduct insert = (BundledProduct) pd.get("NewBundledProduct");
        if (insert == null)
        {
            throw new PipeletExecutionException("No new BundledProduct to insert was found in dictionary.");
        }

        double position;

        // A neighbour whose position is unset counts the same as a missing neighbour.
        boolean previousNull = previous == null || previous.getPositionNull();
        boolean nextNull = next == null || next.getPositionNull();
        // Worked values: no neighbours gives 1; only next at 4 gives 2; only previous at 5 gives
        // 6; previous 2 and next 3 gives 2.5.
        if (previousNull && nextNull)
        {
            position = 1;
        }
        else if (previousNull)
        {
            position = next.getPosition()/2;
        }
        else if (nextNull)
        {
            position = previous.getPosition() + 1;
        }
        else
        {
            // Midpoint insertion leaves the neighbours untouched; each further insert between the
            // same two products halves the remaining gap.
            position = (previous.getPosition() + next.getPosition())/2;
        }

        insert.setPosition(position);

        return PIPELET_NEXT;
    }
}
