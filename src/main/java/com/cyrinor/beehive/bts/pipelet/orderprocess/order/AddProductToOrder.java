package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.pipelet.orderprocess.basket.AddProductToBasket;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet adds a new product to an order.
 */
@Deprecated
public class AddProductToOrder extends AddProductToBasket
{
    /**
     * Default constructor
     */
    public AddProductToOrder()
    {
        // do nothing
    }


    /**
     * Returns the line item container (<code>Order</code>) to which the product is added
     * 
     * @param dict The pipeline dictionary
     * @return LineItemCtnr The update target line item container
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     * @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     */
    @Override
    protected LineItemCtnr getUpdateTarget( PipelineDictionary dict ) throws SystemException, PipeletExecutionException
    {
        // Uses the "Order" dictionary entry as the target. A missing order throws instead of
        // taking the error connector.
        LineItemCtnr order = (LineItemCtnr)dict.get("Order");
        if( order == null )
        {
            throw new PipeletExecutionException("Could not get order from dictionary.");
        }

        return order;
    }


    /**
     * Gets the default error key for adding a product to the order
     * 
     * @return java.lang.String The default error key
     */
    @Override
    protected String getErrorKey()
    {
        // The error key is specific to orders, in place of the basket error key.
        return "ERROR_Order_Product";
    }
}
