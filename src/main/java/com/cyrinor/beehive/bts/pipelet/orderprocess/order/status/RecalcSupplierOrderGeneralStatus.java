package com.cyrinor.beehive.bts.pipelet.orderprocess.order.status;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Recalculate general status of supplier order depending on the shipping status of this supplier order.
 */
public class RecalcSupplierOrderGeneralStatus
    extends Pipelet
{

    /**
     * Recalculate general status of supplier order depending on the shipping status of this supplier order.
     */
    public int execute( PipelineDictionary pdict )
        throws SystemException, PipeletExecutionException
    {
        Order order = (Order)pdict.get( "Order" );
        if ( order == null )
        {
            throw new PipeletExecutionException( "Pipelet RecalcSupplierOrderGeneralStatus: no Order found" );
        }
        recalcSupplierOrderGeneralStatus( order );
        return 1;
    }

    /**
     * Recalculate general status of supplier order depending on its shipping status.
     * @param supplierOrder
     */
    protected void recalcSupplierOrderGeneralStatus( Order supplierOrder )
        throws SystemException
    {
        int shipping = -1;
        int status = supplierOrder.getStatus();
        // Status 6 is final here. Such orders are left untouched.
        if ( status == 6 )
        {
            return;
        }
        shipping = supplierOrder.getShippingStatus();
        // Shipping status 2 always gives status 5, whatever the current status is.
        if ( shipping == 2 )
        {
            supplierOrder.setStatus( 5 );
            return;
        }
        else if ( shipping == 0 && status == 3 )
        {
            // Status 3 is kept while shipping is still 0. Every other case falls through to status
            // 4.
            return;
        }
        supplierOrder.setStatus( 4 );
    }

}
