package com.cyrinor.beehive.bts.pipelet.inventory;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryService;
import com.cyrinor.beehive.xcs.capi.inventory.InventoryServiceResolver;
import com.cyrinor.beehive.xcs.common.ProductRef;

import java.math.BigDecimal;
import java.util.Map;

/**
 * For all basket line items, this pipelet rolls back the booking of inventory by adding the respective quantities to
 * the inventory record.
 */
public class RollbackInventoryBooking extends Pipelet
{

    /**
     * Required parameter. The line item container whose inventory booking is rolled back.
     * @required
     */
    public static final String DN_LIC = "LineItemCtnr";

    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // getRequired is used for the missing-container check instead of an explicit null test.
        LineItemCtnr lICtnr = (LineItemCtnr) dict.getRequired(DN_LIC);

        // The resolver is taken from the current application's named objects, so each app can
        // provide its own.
        App app = AppContextUtil.getCurrentAppContext().getApp();
        InventoryServiceResolver isr = (InventoryServiceResolver) app.getNamedObject("inventoryServiceResolver");

        // Rollback cannot proceed without both the resolver and its inventory service, so either
        // one missing throws.
        if (null == isr)
        {
            throw new PipeletExecutionException("Mandatory 'InventoryServiceResolver' not available from Component Framework.");
        }
        InventoryService is = isr.getInventoryService();
        if (null == is)
        {
            throw new PipeletExecutionException("Mandatory 'InventoryService' not available.");
        }

        // Map<ProductRef, Quantity>
        // The map is keyed by offer product reference, with the summed line item quantities as the
        // amount to give back.
        Map<ProductRef, BigDecimal> items = BookBasketInventory.sumByOfferProductRef(lICtnr.createProductLineItemsIterator());

        // All line items are returned in one call. An empty container passes an empty map.
        is.rollbackBooking(items);

        return PIPELET_NEXT;
    }

}
