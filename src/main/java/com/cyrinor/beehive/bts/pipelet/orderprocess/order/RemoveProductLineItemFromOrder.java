package com.cyrinor.beehive.bts.pipelet.orderprocess.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This Pipelet removes a ProductLineItem from a given Order.
 * <p>
 * Input Pipeline Dictionary:
 * 
 * @input Order The Order to remove from
 * @input <em>LineItemID</em> The ID of the ProductLineItem that
 *        should be removed.
 */
@Deprecated
public class RemoveProductLineItemFromOrder extends Pipelet
{

    private FulfillmentMgr fulfillmentMgr;

    /**
     * Initialize this Pipelet
     */
    @Override
    public void init() throws SystemException, PipelineInitializationException
    {
        super.init();

        // The manager is looked up once per pipelet instance and reused by every execution.
        fulfillmentMgr = (FulfillmentMgr) NamingMgr.getInstance().lookupManager("FulfillmentMgr");
    }

    /**
     * Execution method with the required logic of this Pipelet.
     * 
     * @param dict The pipeline dictionary.
     * 
     * @return the return code to steer the Pipeline Processor.
     */
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        Order order = (Order) dict.get("Order");

        if (order == null)
        {
            throw new PipeletExecutionException("Could not get order from dictionary.");
        }

        String lineItemID = (String) dict.get("LineItemID");

        // A missing LineItemID is not an error; nothing is removed and 1 is returned.
        if (lineItemID == null)
        {
            return 1;
        }

        ProductLineItem productLineItem = fulfillmentMgr.resolveProductLineItemFromID(lineItemID);

        // An ID that resolves to no line item is also silently ignored.
        if (productLineItem == null)
        {
            return 1;
        }

        // Only line items whose container is the given order are removed. A mismatch is logged at
        // debug level and ends normally with 1, so callers cannot tell it from a removal.
        if (!order.getUUID().equals(productLineItem.getLineItemCtnrID()))
        {
            Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug",
                            "ProductLineItem given for deletion does not belong to given Order! Deletion refused!");
            return 1;
        }

        try
        {
            fulfillmentMgr.removeProductLineItem(productLineItem);
        }
        catch (RemoveException rex)
        {
            // A failed removal is only logged at debug level and the pipelet still returns 1.
            Logger.log(LogScope.DEBUG, "bts", this, "bts.Exception", rex);
        }

        return 1;
    }
}
