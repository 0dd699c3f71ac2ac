/*
 * Sums the money amounts of line items per tax rate and produces one money cell per distinct rate
 * in the tax output group. Each of the four constructors fills one rates selector and one amounts
 * selector, and leaves the other selectors null. The execute method reads the amounts through
 * whichever amounts selector is set. getRate then uses the same null checks to find the rate for
 * each amount. separateTaxes groups the amounts by the plain-string form of the rate, adds them
 * up, and records dependencies on the rate and every amount in the group.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalculateTaxSumsPerRateRule extends CalculationRule<ComputedMoneyItem, ComputedItem, LineItemCtnr>
{
    /**
     * Output group; every result cell is created in this group, with the rate string as its ID.
     */
    private final CellSelector.Group<ComputedMoneyItem> groupedTaxesSel;
    private CellSelector.Group<ComputedPercentageItem> ratesGroupSel;
    /**
     * Set only by the constructor that takes subgroup rates, which also takes subgroup amounts, so
     * getRate always has a parent cell when it uses this selector.
     */
    private CellSelector.SubGroup<ComputedProductLineItem, ComputedPercentageItem> ratesSubGroupSel;
    private CellSelector.Group<ComputedMoneyItem> amountsGroupSel;
    private CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> amountsSubGroupSel;
    /**
     * Exactly one of amountsGroupSel, amountsSubGroupSel and amountsGroupSetSel is non-null;
     * execute and getRate pick their branch by testing them in this order.
     */
    private CellSelector.GroupSet<ComputedMoneyItem> amountsGroupSetSel;

    public CalculateTaxSumsPerRateRule(GroupOut<ComputedMoneyItem> groupedTaxes,
            GroupIn<ComputedPercentageItem> rates, GroupIn<ComputedMoneyItem> amounts)
    {
        super(new ParameterSpec[]{groupedTaxes, rates, amounts});
        this.groupedTaxesSel = groupedTaxes.getSelector();

        this.ratesGroupSel = rates.getSelector();
        this.amountsGroupSel = amounts.getSelector();
    }

    public CalculateTaxSumsPerRateRule(GroupOut<ComputedMoneyItem> groupedTaxes,
            GroupIn<ComputedPercentageItem> rates, SubGroupIn<ComputedProductLineItem, ComputedMoneyItem> amounts)
    {
        // The extra In parameter declares the parent product line item cells of the amounts as an
        // input of the rule, so getRate can read a parent item through input.getItem.
        super(new ParameterSpec[]{groupedTaxes, rates, amounts, new In<ComputedProductLineItem>(amounts.getSelector()
                .getParentSelector())});
        this.groupedTaxesSel = groupedTaxes.getSelector();

        this.ratesGroupSel = rates.getSelector();
        this.amountsSubGroupSel = amounts.getSelector();
    }

    public CalculateTaxSumsPerRateRule(GroupOut<ComputedMoneyItem> groupedTaxes,
            SubGroupIn<ComputedProductLineItem, ComputedPercentageItem> rates,
            SubGroupIn<ComputedProductLineItem, ComputedMoneyItem> amounts)
    {
        // Same extra parent input as the previous constructor; here getRate reads the parent to
        // find the rate subgroup that belongs to it.
        super(new ParameterSpec[]{groupedTaxes, rates, amounts, new In<ComputedProductLineItem>(amounts.getSelector()
                .getParentSelector())});
        this.groupedTaxesSel = groupedTaxes.getSelector();

        this.ratesSubGroupSel = rates.getSelector();
        this.amountsSubGroupSel = amounts.getSelector();
    }

    public CalculateTaxSumsPerRateRule(GroupOut<ComputedMoneyItem> groupedTaxes,
            GroupIn<ComputedPercentageItem> rates, GroupSetIn<ComputedMoneyItem> amounts)
    {
        super(new ParameterSpec[]{groupedTaxes, rates, amounts});
        this.groupedTaxesSel = groupedTaxes.getSelector();

        this.ratesGroupSel = rates.getSelector();
        this.amountsGroupSetSel = amounts.getSelector();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void execute(Output output, Input input, Context context)
    {
        Collection<ComputedMoneyItem> amounts;
        if (amountsGroupSel != null)
        {
            amounts = input.getItems(amountsGroupSel);
        }
        else if (amountsGroupSetSel != null)
        {
            amounts = input.getItems(amountsGroupSetSel);
        }
        else
        {
            // The subgroup case is the fallback, because when neither group selector is set a
            // constructor with subgroup amounts was used.
            amounts = input.getItems(amountsSubGroupSel);
        }
        List<ComputedMoneyItem> results = separateTaxes(amounts, input);
        output.addComputedItems(results);
    }

    /**
     * Goes through the given amounts and accumulates the tax per tax rate. Each result item will have as Id the
     * String representation of the tax rate it represents and is placed in the designated tax group.
     */
    protected List<ComputedMoneyItem> separateTaxes(Collection<ComputedMoneyItem> amounts, Input input)
    {
        // Keys are BigDecimal.toPlainString() of the rate, so rates with equal value but different
        // scale, such as 19 and 19.00, end up in separate sums.
        Map<String, Money> map = new HashMap<String, Money>();
        // For each rate key, the cells that the result depends on: the rate cell found first for
        // that key, followed by every amount summed under it.
        Map<String, List<ComputedItem>> dependsMap = new HashMap<String, List<ComputedItem>>();
        for (ComputedMoneyItem item : amounts)
        {
            ComputedPercentageItem rate = getRate(input, item);

            if (rate == null)
            {
                // Each amount needs a rate. One missing rate aborts the whole rule, and the
                // message names the amount as ID@group.
                throw new IllegalArgumentException("Missing tax rate for amount of cell '" + item.getID() + "@"
                        + item.getGroup() + "'.");
            }
            BigDecimal percentage = rate.getPercentage();
            String percentageString = percentage.toPlainString();
            Money sum = map.get(percentageString);
            if (sum == null)
            {
                // The first amount for a rate becomes the running sum. For example, amounts 10 and
                // 5 at rate 19 and 3 at rate 7 give 15 under "19" and 3 under "7".
                map.put(percentageString, item.getMoney());
            }
            else
            {
                map.put(percentageString, MoneyHelper.add(sum, item.getMoney()));
            }
            List<ComputedItem> dependsList = dependsMap.get(percentageString);
            if (dependsList == null)
            {
                dependsList = new ArrayList<ComputedItem>();
                dependsMap.put(percentageString, dependsList);
                // The rate is added only when the list is created, so the result depends on one
                // rate cell even if several line items share that rate.
                dependsList.add(rate);
            }
            dependsList.add(item);
        }
        Set<String> keySet = map.keySet();
        List<ComputedMoneyItem> results = new ArrayList<ComputedMoneyItem>();
        // HashMap key order is unspecified, so the order of the result list does not follow the
        // order of the input amounts. Empty amounts give an empty list.
        for (String key : keySet)
        {
            ComputedMoneyItemImpl resultItem = new ComputedMoneyItemImpl(groupedTaxesSel.getGroup(), key.toString());
            resultItem.setMoney(map.get(key));
            List<ComputedItem> dependsList = dependsMap.get(key);
            for (ComputedItem depend : dependsList)
            {
                resultItem.addDependsOn(depend);
            }
            results.add(resultItem);
        }
        return results;
    }

    /**
     * Returns the rate cell for one amount, or null if none is found. With group or group-set
     * amounts, the rate has the amount's own ID in the rates group. With subgroup amounts and
     * group rates, the rate has the parent line item's ID. With subgroup rates, the rate is looked
     * up in the parent's rate subgroup under the amount's own ID.
     */
    private ComputedPercentageItem getRate(Input input, ComputedMoneyItem item)
    {
        CellSelector.Cell<ComputedProductLineItem> parentCell = null;
        String id;

        if (amountsGroupSel != null)
        {
            id = item.getID();
        }
        else if (amountsGroupSetSel != null)
        {
            id = item.getID();
        }
        else
        {
            // Only the subgroup case sets parentCell. The later else branch relies on it, and that
            // branch is reached only with subgroup amounts.
            parentCell = amountsSubGroupSel.getParentCell(item);
            id = parentCell.getID();
        }

        ComputedPercentageItem rate;
        if (ratesGroupSel != null)
        {
            rate = (ComputedPercentageItem)input.getItem(ratesGroupSel.getGroup(), id);
        }
        else
        {
            ComputedProductLineItem parent = (ComputedProductLineItem)input.getItem(parentCell.getGroup(),
                    parentCell.getID());
            rate = (ComputedPercentageItem)input.getItem(ratesSubGroupSel.getGroup(parent), item.getID());
        }
        return rate;
    }

}
