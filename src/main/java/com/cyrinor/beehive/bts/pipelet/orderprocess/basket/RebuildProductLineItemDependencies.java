package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Iterator;
import java.util.Map;

/**
 * RebuildProductLineItemDependencies
 * 
 * @deprecated Obsolete.
 */
@Deprecated
public class RebuildProductLineItemDependencies extends Pipelet
{

    /**
     * Keys are source ProductLineItems and values are their target copies; the map itself must be
     * present.
     */
    public static final String DN_SOURCE_PRODUCT_LINE_ITEM_TO_TARGET_PRODUCT_LINE_ITEM_MAP = "SourceProductLineItemToTargetProductLineItemMap";

    /**
     * Input dictionary containing following attributes:
     * 
     * <li>SourceProductLineItemToTargetProductLineItemMap: map with a source ProductLineItem as key and the
     * corresponding target ProductLineItem as value
     * 
     * @param dict
     *            pipeline dictionary
     */
    public int execute(PipelineDictionary dict)
    {
        // get source to target product line item map from the pipeline dictionary

        Map sourceProductLineItemToTargetProductLineItemMap =
                (Map) dict.get(DN_SOURCE_PRODUCT_LINE_ITEM_TO_TARGET_PRODUCT_LINE_ITEM_MAP);

        // rebuild dependencies on bundeles and product set components
        for (Iterator sourceProductLineItemIterator = sourceProductLineItemToTargetProductLineItemMap.keySet().iterator(); sourceProductLineItemIterator
                .hasNext();)
        {

            ProductLineItem sourceProductLineItem = (ProductLineItem) sourceProductLineItemIterator.next();
            // Only items whose source has a parent are re-linked; other target items keep their
            // current parent.
            ProductLineItem sourceParentProductLineItem = sourceProductLineItem.getParentProductLineItem();

            // check if source product line item has a parent
            if (sourceParentProductLineItem == null)
            {
                continue;
            }

            // get corresponding target parent product line item
            ProductLineItem targetParentProductLineItem = (ProductLineItem) sourceProductLineItemToTargetProductLineItemMap
                    .get(sourceParentProductLineItem);

            // check if target parent product line item exists in target basket
            if (targetParentProductLineItem == null)
            {
                // The parent has no target copy in the map, so the child is left unlinked.
                continue;
            }

            // set parent product line item within corresponding target product line item
            ProductLineItem targetProductLineItem = (ProductLineItem) sourceProductLineItemToTargetProductLineItemMap.get(sourceProductLineItem);
            // Points the target copy at the target copy of the source parent, repeating the source
            // parent-child link.
            targetProductLineItem.setParentProductLineItem(targetParentProductLineItem);
        }
        return 1;
    }

}
