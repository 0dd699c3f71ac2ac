/*
 * Reuses the order-event pipelet's init, argument collection, user lookup and event triggering,
 * and replaces only the two hooks that read the dictionary. The event is built around the
 * "ProductLineItem" entry instead of "Order", and the domain comes from the container that holds
 * that item.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.order.status;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemEvent;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEvent;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Triggers a business event for the product line item found under the
 * dictionary key "ProductLineItem".
 * @see  <code>TriggerOrderEvent</code>
 */
public class TriggerProductLineItemEvent extends TriggerOrderEvent
{

    protected BusinessEvent createBusinessEvent( PipelineDictionary dict )
        throws SystemException, PipeletExecutionException
    {
        ProductLineItem pli = (ProductLineItem)dict.get( "ProductLineItem" );
        if ( pli == null )
        {
            throw new com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException( "No ProductLineItem found" );
        }
        return new ProductLineItemEvent( getEventTarget(), getEventName(), pli );
    }

    /**
     * The inherited execute evaluates this before createBusinessEvent, so a missing line item is
     * reported from here first. PipeletExecutionException is not caught there, so it propagates
     * instead of taking exit 2.
     */
    protected Domain getDomain( PipelineDictionary dict )
        throws SystemException, PipeletExecutionException
    {
        ProductLineItem pli = (ProductLineItem)dict.get( "ProductLineItem" );
        if ( pli == null )
        {
            throw new com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException( "No ProductLineItem found" );
        }
        // The domain is read from the line item's container, not from the item itself.
        return pli.getLineItemCtnr().getDomain();
    }

}
