/*
 * Creates a computed product item in the target group for each product line item of the container
 * that is neither dependent nor computed. Items are taken in position order. The second
 * constructor also keeps only items whose merge group equals the given number. IDs are assigned
 * from 0, in order, to the included items only.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Iterator;

/**
 * Creates a computed product item for each product line item of the line item container returned by the context
 * that is neither dependent nor computed, optionally restricted to a given merge group.
 */
public class CreateInitialProductItemsRule extends AbstractProductItemsCreationRule<LineItemCtnr>
{
    /**
     * Name given to the target parameter; execute finds the output group again by this name.
     */
    private static final String TARGET = "target";
    /**
     * Used only when filterForMergeGroup is true; otherwise it keeps the int default of 0, which
     * is ignored.
     */
    private int mergeGroup;
    private boolean filterForMergeGroup = false;

    public CreateInitialProductItemsRule(CalculationRule.GroupOut<ComputedProductLineItem> target)
    {
        super(target.setName(TARGET));

    }

    public CreateInitialProductItemsRule(CalculationRule.GroupOut<ComputedProductLineItem> target, int mergeGroup)
    {
        super(target.setName(TARGET));
        this.mergeGroup = mergeGroup;
        this.filterForMergeGroup = true;
    }

    @Override
    protected void execute(Output output, Input input, Context context)
    {
        CellSelector.Group<ComputedProductLineItem> t = output.getGroup(TARGET);
        // Counts only created items, so skipped items leave no gaps. For example, with A dependent
        // and then B and C, B gets "0" and C gets "1".
        int id = 0;
        Iterator<ProductLineItem> plis = context.getCalculationBaseObject()
                .createProductLineItemsOrderedByPositionIterator();
        while (plis.hasNext())
        {
            ProductLineItem pli = plis.next();
            // Dependent and computed line items are always skipped, whatever the merge group
            // filter says.
            if (!pli.isDependent() && !pli.isComputed())
            {
                // check if item is to be included
                if (filterForMergeGroup)
                {
                    if (pli.getMergeGroup() == mergeGroup)
                    {
                        createComputedProductLineItem(output, t.getGroup(), String.valueOf(id++), pli);
                    }
                }
                else
                {
                    createComputedProductLineItem(output, t.getGroup(), String.valueOf(id++), pli);
                }
            }
        }
    }
}
