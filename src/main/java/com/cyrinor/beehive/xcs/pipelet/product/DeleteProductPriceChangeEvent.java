package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEvent;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEventMgr;

/**
 * This class deletes a given product price change event.
 *
*/
public class DeleteProductPriceChangeEvent extends Pipelet
{
    /**
     * Dictionary key the event is read from.
     */
    public final static String DN_PRODUCT_PRICE_CHANGE_EVENT = "ProductPriceChangeEvent";

    /**
     * Assigned in init, so execute relies on init having run first.
     */
    private ProductPriceChangeEventMgr eventMgr = null;


    /**
     * Executes this pipelet
     *
     * @param dict              a pipeline dictionary to run this pipelet on
     * @return                  1
     *
     * @exception   PipeletExecutionException  thrown if the product price change event
     * is not available in the pipeline dictionary.
     */
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException
    {
        // read referenced event from dictionary
        ProductPriceChangeEvent productPriceChangeEvent = (ProductPriceChangeEvent)dict.get(DN_PRODUCT_PRICE_CHANGE_EVENT);
        // A missing event is an error rather than a silent no-op, so the caller learns that
        // nothing was deleted.
        if (null == productPriceChangeEvent)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                    + DN_PRODUCT_PRICE_CHANGE_EVENT
                    + "' not available in pipeline dictionary.");
        }

        // delete given event
        eventMgr.deleteChangeEvent(productPriceChangeEvent);

        // Reached only after deleteChangeEvent returns without throwing.
        return 1;
    }


    /**
     *  Initialize the pipelet before executing it. Get the manager for
     *  ProductPriceChangeEvent.
     *
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        // Looked up once per pipelet instance and reused by every execute call.
        eventMgr = NamingMgr.getManager(ProductPriceChangeEventMgr.class);
    }

}
