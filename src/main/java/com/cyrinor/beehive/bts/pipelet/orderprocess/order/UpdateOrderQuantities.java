package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.pipelet.orderprocess.basket.UpdateBasketQuantities;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet updates the quantities for the ProductLineItems of the Order.
 * <p>
 * Input Dictionary Values: Order: The Order to update
 * <em>productIDs</em> : Collection [ String ]<br>
 * <em>lineItemIDs</em> :" Collection [ String ]<br>
 * <em>quantities</em> : Collection [ Float ]<br>
 * @deprecated cfr.
 *              {@link com.cyrinor.beehive.bts.pipelet.orderprocess.basket.UpdateBasketQuantities }
 */
@Deprecated
public class UpdateOrderQuantities extends UpdateBasketQuantities
{
    /**
     * Get the target of this update
     * 
     * @param dict The pipeline dictionary.
     * @return The order to update.
     * @exception SystemException
     * @exception PipeletExecutionException
     */
    @Override
    protected LineItemCtnr getUpdateTarget(PipelineDictionary dict)
                    throws SystemException, PipeletExecutionException
    {
        // Only the update target differs from the basket version; the quantity handling is
        // inherited. A missing Order fails here rather than updating nothing.
        LineItemCtnr order = (LineItemCtnr) dict.get("Order");

        if (order == null)
        {
            throw new PipeletExecutionException("Could not get order from dictionary.");
        }

        return order;
    }
}
