package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedItemImpl;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

/**
 * Prices the product items: each item with a single base price of the same ID gets the price of its
 * quantity in its sub group of line prices, and a copy of itself in its sub group of items, where
 * the rules over the sub groups of the items (e.g. {@link TaxationGrossRuleGroup}) take them up.
 */
public class CalculateProductLinePricesRule extends CalculationRule<ComputedItem, ComputedItem, LineItemCtnr>
{
    private final CellSelector.SubGroup<ComputedProductLineItem, ComputedProductLineItem> items;
    private final CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> linePrices;
    private final CellSelector.Group<ComputedProductLineItem> plis;
    private final CellSelector.Group<ComputedMoneyItem> singlePrices;

    public CalculateProductLinePricesRule(SubGroupOut<ComputedProductLineItem, ComputedProductLineItem> items,
                    SubGroupOut<ComputedProductLineItem, ComputedMoneyItem> linePrices,
                    GroupIn<ComputedProductLineItem> plis, GroupIn<ComputedMoneyItem> singlePrices)
    {
        super(items, linePrices, plis, singlePrices);
        this.items = items.getSelector();
        this.linePrices = linePrices.getSelector();
        this.plis = plis.getSelector();
        this.singlePrices = singlePrices.getSelector();
    }

    @Override
    protected void execute(Output output, Input input, Context context)
    {
        for (ComputedProductLineItem pli : input.getItems(plis))
        {
            ComputedMoneyItem singlePrice = input.getItem(singlePrices.getGroup(), pli.getID());
            if (singlePrice == null || singlePrice.getMoney() == null)
            {
                continue;
            }
            ComputedItemImpl item = (ComputedItemImpl)pli.createCopy(items.getGroup(pli), pli.getID());
            item.addDependsOn(pli);
            output.addComputedItem(item);

            ComputedMoneyItemImpl linePrice = new ComputedMoneyItemImpl(linePrices.getGroup(pli), pli.getID());
            linePrice.setMoney(MoneyHelper.multiply(singlePrice.getMoney(), pli.getQuantity().getValue()));
            linePrice.addDependsOn(pli);
            linePrice.addDependsOn(singlePrice);
            output.addComputedItem(linePrice);
        }
    }
}
