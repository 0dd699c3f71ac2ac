package com.cyrinor.beehive.bts.pipelet.inventory;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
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
 * @deprecated Use {@link RollbackInventoryBooking}
 */
@Deprecated
public class RollbackBasketInventoryBooking extends Pipelet
{

    /**
     * Required parameter. The line item container (cart) whose inventory booking is rolled back.
     * @required
     */
    public static final String DN_CART = "Cart";

    /**
     * All of the cart's line items are rolled back in a single rollbackBooking call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Basket cart = (Basket) dict.get(DN_CART);
        if (null == cart)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CART
                            + "' not available in pipeline dictionary.");
        }

        // The resolver comes from the global component manager under the name
        // "inventoryServiceResolver".
        ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
        InventoryServiceResolver isr = (InventoryServiceResolver) componentMgr.getComponent("inventoryServiceResolver");

        // Rollback cannot proceed without both the resolver and its inventory service. Either one
        // missing throws instead of skipping.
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
        // The quantities of the line items are summed per offer product reference. An empty
        // cart passes an empty map.
        Map<ProductRef, BigDecimal> items = BookBasketInventory.sumByOfferProductRef(cart.createProductLineItemsIterator());

        // The service receives the map of offer product references to quantities.
        is.rollbackBooking(items);

        return PIPELET_NEXT;
    }
}
