package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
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
 * This pipelet removes a product line item from the current basket.
 * 
 * @deprecated Obsolete.
 */
@Deprecated
public class RemoveProductLineItemFromBasket extends Pipelet
{

    private BasketMgr basketMgr;

    /**
     * Looks up the BasketMgr.
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        super.init();
        basketMgr = (BasketMgr) NamingMgr.getInstance().lookupManager("BasketMgr");
    }

    /**
     * Execute method of this Pipelet
     * 
     * @param dict
     *            A dictionary containing the Basket and the LineItemID of the ProductLineItem which has to be deleted.
     * @return 1 after removing
     */
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        // Get required objects from dictionary.

        Basket basket = (Basket) dict.get("Basket");
        if (basket == null)
        {
            throw new PipeletExecutionException("Could not get basket from dictionary.");
        }

        // A missing LineItemID or an ID that resolves to no item ends the pipelet quietly with 1.
        String lineItemID = (String) dict.get("LineItemID");
        if (lineItemID == null)
        {
            return 1;
        }

        // Get ProductLineItem object from lineItemID.

        ProductLineItem productLineItem = basketMgr.resolveProductLineItemFromID(lineItemID);

        if (productLineItem == null)
        {
            return 1;
        }

        // Remove ProductLineItem from Basket.

        if (!basket.getUUID().equals(productLineItem.getLineItemCtnrID()))
        {
            // Refused and failed removals are only logged at debug level; the pipelet always
            // returns 1, so callers cannot tell them apart from success.
            Logger.log(LogScope.DEBUG, "bts", this, "bts.Debug", "ProductLineItem given for deletion does not belong to current Basket! "
                    + "Deletion refused!");
        }
        else
        {
            try
            {
                basketMgr.removeProductLineItem(productLineItem);
            }
            catch (RemoveException rex)
            {
                Logger.log(LogScope.DEBUG, "bts", this, "bts.Exception", rex);
            }
        }

        return 1;
    }
}
