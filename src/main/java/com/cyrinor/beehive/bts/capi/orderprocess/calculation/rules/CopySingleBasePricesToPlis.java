/*
 * Copies the money of each amount cell onto the product line item of the matching computed item,
 * setting its PC single base price. The amount is found by the computed item's ID in the amounts
 * group, so item "3" takes amount "3". Nothing is added to the output; the rule only updates line
 * items.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Collection;

/**
 * Copies the money values of the given amounts group to the single base prices (PC) of the filtered product line
 * items, matched by the item ID.
 */
public class CopySingleBasePricesToPlis extends
        CalculationRule<ComputedItem, ComputedItem, LineItemCtnr>
{
    private CellSelector.Group<ComputedProductLineItem> filteredCplis;
    private CellSelector.Group<ComputedMoneyItem> amounts;

    public CopySingleBasePricesToPlis(CalculationRule.GroupIn<ComputedProductLineItem> filteredCplisIn,
            CalculationRule.GroupIn<ComputedMoneyItem> amountsIn)
    {
        super(new ParameterSpec[]{filteredCplisIn, amountsIn});
        this.filteredCplis = filteredCplisIn.getSelector();
        this.amounts = amountsIn.getSelector();
    }

    @Override
    protected void execute(Output output, Input input, Context context)
    {
        Collection<ComputedProductLineItem> cplis = input.getItems(filteredCplis);
        for (ComputedProductLineItem cpli : cplis)
        {
            // The lookup uses the group of the amounts selector and the line item's ID, so every
            // filtered line item is expected to have an amount with the same ID.
            ComputedMoneyItem cmi = (ComputedMoneyItem)input.getItem(amounts.getGroup(), cpli.getID());
            cpli.getProductLineItem().setSingleBasePricePC(cmi.getMoney());
        }

    }
}
