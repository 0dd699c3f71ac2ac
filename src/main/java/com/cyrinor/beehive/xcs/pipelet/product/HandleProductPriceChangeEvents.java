/*
 * Hands an iterator of already created product price change events from the pipeline dictionary to
 * a handler component found by name. init() fetches the component manager that execute() uses, so
 * it must run first. A missing input raises an exception, a missing handler is skipped, and
 * exceptions thrown by the handler leave execute() instead of being mapped to an error return.
 */
package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEvent;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEventHandler;

import java.util.Iterator;

/**
 * This pipelet notifies the handler for product price change events
 * about the already created product price change events.<br>
 * <br>
 * <b><u>Dictionary In-Parameters</u></b><br>
 * <b>ProductPriceChangeEvents</b> <br>
 * Iterator over ProductPriceChangeEvents.
 *
 */
public class HandleProductPriceChangeEvents extends Pipelet
{
    /** Dictionary parameter name for product price change events */
    public static final String DN_PRODUCT_PRICE_CHANGE_EVENTS =
            "ProductPriceChangeEvents";

    /**
     * Null until init() runs; the same manager is then used by every execution of this instance.
     */
    ComponentMgr componentMgr = null;

    /**
     * Constructor
     */
    public HandleProductPriceChangeEvents()
    {
        super();
    }

    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Iterator<ProductPriceChangeEvent> productPriceChangeEvents = (Iterator<ProductPriceChangeEvent>)dict.get(DN_PRODUCT_PRICE_CHANGE_EVENTS);

        if ( null == productPriceChangeEvents )
        {
            // Without the events there is nothing to hand over, so the pipelet fails instead of
            // returning NEXT.
            throw new PipeletExecutionException("Mandatory input parameter '" +
                    DN_PRODUCT_PRICE_CHANGE_EVENTS + "' " +
                    "not available in pipeline dictionary.");
        }

        // Resolved on every execution; when no component is registered under this name, the
        // iterator is never read and NEXT is returned.
        ProductPriceChangeEventHandler handler =
                (ProductPriceChangeEventHandler) componentMgr.getComponent("productPriceChangeEventHandler");

        if(handler != null)
        {
            // No try/catch here, unlike the product change pipelet, so a handler failure
            // propagates to the pipeline rather than returning PIPELET_ERROR.
            handler.handleProductPriceChangeEvents(productPriceChangeEvents);
        }

        return PIPELET_NEXT;
    }

    /**
     * Initialize this pipelet.
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     * @throws com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException
     *
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        componentMgr = NamingMgr.getManager(ComponentMgr.class);
    }


}
