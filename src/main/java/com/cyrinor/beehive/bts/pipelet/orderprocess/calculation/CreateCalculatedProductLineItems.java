/*
 * Reconciles the computed product line items in a calculation target's spreadsheet with the
 * target's stored product line items. execute walks the target's computed line items in position
 * order. For each one it uses getCPLI to find the spreadsheet item named by its stored "id@group"
 * reference, links a match back to it, and marks unmatched line items for removal. Spreadsheet
 * items that still have no line item are queued for creation. The manager removes the unmatched
 * line items first, then creates the new ones and links them both ways through getCPLIRef and the
 * new UUID.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgrHelper;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedProductLineItemImpl;
import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPO;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class CreateCalculatedProductLineItems extends Pipelet
{

    /**
     * the CalculationTarget from the PipelineDictionary
     */
    public static final String DN_CALCULATION_TARGET = "CalculationTarget";

    /**
     * all existing ComputedProductLineItems
     */
    public static final String DN_COMPUTED_PRODUCT_LINE_ITEMS = "ComputedProductLineItems";

    /**
     * all newly created computed product line items
     */
    public static final String DN_NEW_COMPUTED_PRODUCT_LINE_ITEMS = "NewComputedProductLineItems";


    @Override
    @SuppressWarnings("unchecked")
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException
    {
        // The value is cast without a type check, so a non-LineItemCtnr entry under this key fails
        // with ClassCastException before the null check is reached.
        LineItemCtnr calculationTarget = (LineItemCtnr) dict.get(DN_CALCULATION_TARGET);
        if (null == calculationTarget)
        {
            throw new PipeletExecutionException(
                            "Mandatory input parameter '" + DN_CALCULATION_TARGET + "' not available in pipeline dictionary.");
        }

        // Removals and creations are only collected while scanning and are applied after both
        // loops, so the position iterator is never walked while the container is being changed.
        List<ProductLineItemPO> itemsToBeRemoved = new ArrayList<>(1);
        List<ComputedProductLineItem> itemsToBeAdded = new ArrayList<>(1);

        // Insertion order puts reused items first, in line-item position order, followed by newly
        // queued items; the set also drops an item offered twice.
        Set<ComputedProductLineItem> allReturnItems = new LinkedHashSet<>();

        Iterator<ProductLineItemPO> plis = calculationTarget.createProductLineItemsOrderedByPositionIterator();

        SpreadSheet spreadSheet = calculationTarget.getSpreadSheet();

        // check the existing ProductLineItems
        while( plis.hasNext() )
        {
            // Line items that are not computed are left alone: they are neither returned nor
            // removed.
            ProductLineItemPO pli = plis.next();

            // only process computed product line items
            if( pli.isComputed() )
            {
                // the PLI has changed
                // or the computed result has changed
                ComputedProductLineItem cpli = getCPLI(spreadSheet, pli);

                // getCPLI returns null both when the reference finds nothing and when product or
                // quantity no longer match, so a changed line item is removed here rather than
                // updated in place.
                if( cpli == null )
                {
                    // nothing found....delete it
                    itemsToBeRemoved.add(pli);
                    Logger.debug(this, "PLI '{}' will be removed", pli.getUUID());
                }
                else
                {
                    allReturnItems.add(cpli);
                    Logger.debug(this, "PLI '{}' reused for {}", pli.getUUID(), cpli);
                }
            }
        }

        // add computed items without PLI
        for( ComputedItem ci : spreadSheet.getComputedItems() )
        {
            // Only computed items of the product-line kind are considered; any other computed
            // items in the sheet are ignored.
            if( ci instanceof ComputedProductLineItem )
            {
                ComputedProductLineItem cpli = (ComputedProductLineItem)ci;

                // Any product-line item without an attached line item gets one created below, and
                // it also joins the full result set.
                if( cpli.getProductLineItem() == null )
                {
                    // create a new one
                    itemsToBeAdded.add(cpli);
                    allReturnItems.add(cpli);
                }
            }
        }

        // The manager is resolved for this specific target and then used for both the removal and
        // the creation steps.
        OrderProcessMgr mgr = OrderProcessMgrHelper.getOrderProcessMgr(calculationTarget);

        // remove invalid PLI's
        mgr.removeProductLineItems(calculationTarget, itemsToBeRemoved.iterator());

        // add new computed PLI's
        for( ComputedProductLineItem ci : itemsToBeAdded )
        {
            // create a new PLI in the cart
            ProductLineItemPO pli =
                            (ProductLineItemPO)mgr.createIndependentProductLineItem(
                                                                                    ci.getProductRef(),
                                                                                    ci.getQuantity().getValue(),
                                                                                    calculationTarget);

            // The stored reference uses the same "id@group" layout that getCPLI splits, e.g. ID
            // "A1" in group "Rebates" is stored as "A1@Rebates"; changing one side requires
            // changing the other.
            pli.setComputedItemID(getCPLIRef(ci));

            // connect CPLI with PLI
            ((ComputedProductLineItemImpl)ci).setProductLineItemUUID(pli.getUUID());

            Logger.debug(this, "PLI '{}' added for {}", pli.getUUID(), ci);
        }

        // set dictionary parameter
        dict.put(DN_NEW_COMPUTED_PRODUCT_LINE_ITEMS, itemsToBeAdded);
        // NewComputedProductLineItems receives only the items created in this run, while
        // ComputedProductLineItems receives the reused and new items together.
        dict.put(DN_COMPUTED_PRODUCT_LINE_ITEMS, allReturnItems);

        // The only other outcomes are exceptions: the missing target above, or an unchecked
        // RuntimeException from getCPLI.
        return PIPELET_NEXT;
    }

    // search for the right computed product line item
    private ComputedProductLineItem getCPLI( SpreadSheet spreadSheet, ProductLineItemPO pli )
    {
        // split information from pli
        String[] parts = pli.getComputedItemID().split("@");

        // split drops trailing empty strings, so "A1@" gives one part and "A1@B@C" gives three;
        // both throw an unchecked exception that aborts the whole pipelet.
        if( parts.length != 2 )
        {
            throw new RuntimeException("Invalid value '" +
                                       pli.getComputedItemID() +
                                       "' in ComputedItemID for ProductLineItem '" +
                                       pli.getUUID() +
                                       "'.");
        }

        String id = parts[0];
        String group = parts[1];

        // The lookup takes the group first and the ID second, the reverse of the order in the
        // stored reference.
        ComputedItem ci = spreadSheet.getComputedItem(group, id);

        if( ci != null && ci instanceof ComputedProductLineItem )
        {
            ComputedProductLineItem cpli = (ComputedProductLineItem)ci;

            // A match only counts if the product reference and the quantity both still equal those
            // of the line item; otherwise the caller removes the line item.
            if( !cpli.getProductRef().equals(pli.getOfferProductRef()) ||
                !cpli.getQuantity().equals(pli.getQuantity()) )
            {
                return null;
            }

            // connect CPLI with PLI
            ((ComputedProductLineItemImpl)cpli).setProductLineItemUUID(pli.getUUID());
            return cpli;
        }

        return null;
    }


    /**
     * Inverse of the split in getCPLI: the ID, then "@", then the group.
     */
    private String getCPLIRef( ComputedProductLineItem ci )
    {
        return ci.getID() + "@" + ci.getGroup();
    }
}
