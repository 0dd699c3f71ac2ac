/*
 * Keeps only the product line items that have a price. For each price and product pair handed to
 * createTargetItem, a copy of the product item is placed in the target group when a price item is
 * present. Both group and subgroup forms are offered.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedProductLineItemImpl;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.Abstract2ParametersFunctionRule;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;

/**
 * This rule selects the product items
 * which have a defined price item.
 */
public class DetermineProductItemsWithPriceRule extends
        Abstract2ParametersFunctionRule<ComputedProductLineItem, ComputedMoneyItem, ComputedProductLineItem, Object> {

    public DetermineProductItemsWithPriceRule(GroupOut<ComputedProductLineItem> target,
            GroupIn<ComputedMoneyItem> prices, GroupIn<ComputedProductLineItem> plis) {
        super(target, prices, plis);
    }

    public DetermineProductItemsWithPriceRule(SubGroupOut<ComputedProductLineItem, ComputedProductLineItem> target,
            SubGroupIn<ComputedProductLineItem, ComputedMoneyItem> prices,
            SubGroupIn<ComputedProductLineItem, ComputedProductLineItem> plis) {
        super(target, prices, plis);
    }

    @Override
    protected ComputedProductLineItem createTargetItem(String targetItemGroup, String targetItemID,
            ComputedMoneyItem left, ComputedProductLineItem right, Context context) {
        // A null left side means no price item came with this product item, so null is returned
        // and no copy is made.
        if (left != null) {
            // The copy keeps the source item's ID instead of targetItemID, so it carries the
            // original's ID and only its group changes.
            ComputedProductLineItemImpl cpli = (ComputedProductLineItemImpl) right.createCopy(targetItemGroup, right.getID());
            // Recording both inputs as dependencies ties the copy to the product item and to the
            // price item that let it through.
            cpli.addDependsOn(right);
            cpli.addDependsOn(left);
            return cpli;
        }

        return null;
    }
}
