/*
 * Collects the product line items attached to the computed items of one configured spreadsheet
 * group that are not attached to any computed item of a second group. init must run first, because
 * it reads both group names and rejects a missing key. execute takes the basket's spreadsheet,
 * indexes the second group's line items in a map, and filters the first group's line items against
 * that map. On success the result goes into the dictionary as an iterator, never as a list.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class GetAbsentProductLineItems extends Pipelet
{
    // dictionary value for the result
    public static final String DN_ABSENT_PLIS = "AbsentPLIs";

    // first group name
    public static final String CN_FIRST_GROUP = "FirstGroup";
    /**
     * The empty default is always replaced in init, which throws if the key is absent, so execute
     * never sees null; an empty string is accepted as a group name.
     */
    private String cfg_firstGroup = "";

    // second group name
    public static final String CN_SECOND_GROUP = "SecondGroup";
    private String cfg_secondGroup = "";

    // Basket
    public static final String DN_CART = "Cart";


    @Override
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException
    {
        Basket cart = (Basket)dict.get(DN_CART);
        if( null == cart )
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_CART + "' not available in pipeline dictionary.");
        }

        SpreadSheet spreadSheet = cart.getSpreadSheet();

        // data group
        List<ComputedProductLineItem> firstList = spreadSheet.getComputedItems(cfg_firstGroup);

        // An empty iterator is stored instead of leaving the key unset, so later steps can iterate
        // without checking for its absence.
        if( firstList == null || firstList.isEmpty() )
        {
            // no data to search...so nothing will be returned
            dict.put(DN_ABSENT_PLIS, Collections.emptyList().iterator());
            return PIPELET_NEXT;
        }

        // result data group
        List<ProductLineItem> absentPLIs = new ArrayList<>();

        // property group
        List<ComputedProductLineItem> secondList = spreadSheet.getComputedItems(cfg_secondGroup);

        // With no second-group items, every first-group line item counts as absent, including a
        // null entry for any first-group item that has no line item attached.
        if( secondList == null || secondList.isEmpty() )
        {
            // use all PLI's
            for( ComputedProductLineItem item : firstList )
            {
                absentPLIs.add(item.getProductLineItem());
            }
        }
        else
        {
            // Keys depend on ProductLineItem equality and hashing; second-group items without a
            // line item are skipped, so null never becomes a key.
            Map<ProductLineItem, ComputedProductLineItem> mapSecondList =
                            new HashMap<>();

            for( ComputedProductLineItem item : secondList )
            {
                if( item.getProductLineItem() != null )
                {
                    mapSecondList.put(item.getProductLineItem(), item);
                }
            }

            // create the difference list
            for( ComputedProductLineItem item : firstList )
            {
                // Example: first group {A→PLI1, B→PLI2}, second group {C→PLI2} yields [PLI1]; a
                // first-group item with no line item adds null, since null is never a key.
                if( !mapSecondList.containsKey(item.getProductLineItem()) )
                {
                    absentPLIs.add(item.getProductLineItem());
                }
            }
        }


        dict.put(DN_ABSENT_PLIS, absentPLIs.iterator());
        return PIPELET_NEXT;
    }


    @Override
    public void init() throws PipelineInitializationException
    {
        // Only a missing key fails initialization; a present but empty value is kept as-is.
        cfg_firstGroup = (String)getConfiguration().get(CN_FIRST_GROUP);
        if( null == cfg_firstGroup )
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_FIRST_GROUP + "' not found in pipelet configuration.");
        }

        cfg_secondGroup = (String)getConfiguration().get(CN_SECOND_GROUP);
        if( null == cfg_secondGroup )
        {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_SECOND_GROUP +
                                                      "' not found in pipelet configuration.");
        }
    }
}
