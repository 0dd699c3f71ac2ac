package com.cyrinor.beehive.bts.pipelet.orderprocess.order.status;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Iterator;

/**
 * Recalculate general status of seller order depending on status of supplier orders of this seller order.
 */
public class RecalcSellerOrderGeneralStatus
    extends Pipelet
{

    /**
     * Recalculate general status of seller order depending on status of supplier orders of this seller order.
     */
    public int execute( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        Order order = (Order)pdict.get( "Order" );
        if ( order == null )
        {
            throw new PipeletExecutionException( "Pipelet RecalcSellerOrderGeneralStatus: no Order found" );
        }
        recalcSellerOrderGeneralStatus( order );
        return 1;
    }

    /**
     * Recalculate general status of seller order depending on the shipping status of its
     * supplier orders and its own payment status.
     * @param sellerOrder
     */
    protected void recalcSellerOrderGeneralStatus( Order sellerOrder )
        throws SystemException
    {
        // -1 marks "no supplier order seen yet", so the first child's shipping status is taken as
        // it is.
        int supShipping = -1;
        int shipping = -1;
        int payment = -1;
        int status = sellerOrder.getStatus();
        // Orders with status 6 are never recalculated and keep their status.
        if ( status == 6 )
        {
            return;
        }
        Order supOrder;
        Iterator supOrders = sellerOrder.createChildOrdersIterator();
        while ( supOrders.hasNext() )
        {
            supOrder = (Order)supOrders.next();
            // combine the shipping states of all supplier orders
            int nextShipping = supOrder.getShippingStatus();
            // Children are folded pairwise. Mixed 0 and 1 or 2 becomes 1, and 2 followed by
            // anything other than 2 becomes 1. Once the result is 1 it stays 1. For example,
            // children 2,2 give 2; 0,2 give 1; 2,0 give 1; 0,0 give 0.
            if ( supShipping == -1 )
                supShipping = nextShipping;
            else if ( supShipping == 0 && ( nextShipping == 2 || nextShipping == 1 ) )
                supShipping = 1;
            else if ( supShipping == 2 && nextShipping != 2 )
                supShipping = 1;
        }
        // A seller order with no child orders falls back to its own shipping status.
        shipping = supShipping == -1 ? sellerOrder.getShippingStatus() : supShipping;
        payment = sellerOrder.getPaymentStatus();
        // Status becomes 5 only when the combined shipping status and the payment status are both
        // 2.
        if ( shipping == 2 && payment == 2 )
        {
            sellerOrder.setStatus( 5 );
        }
        else if ( shipping == 0 && payment == 0 && status == 3 )
        {
            // Status 3 is kept while shipping and payment are both 0. Any other combination
            // becomes 4.
            return;
        }
        else
        {
            sellerOrder.setStatus( 4 );
        }
    }

}
