package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

/**
 * Multiplies each money item with the percentage item of the same ID, unrounded. A percentage is
 * taken as a factor, e.g. 0.19 for a tax rate of 19%. A money without percentage, or a percentage
 * without money, yields no item.
 */
public class MultiplyMoneyWithPercentageRule extends
                Abstract2ParametersFunctionRule<ComputedMoneyItem, ComputedMoneyItem, ComputedPercentageItem, Object>
{
    public <P extends ComputedItem> MultiplyMoneyWithPercentageRule(SubGroupOut<P, ComputedMoneyItem> target,
                    SubGroupIn<P, ComputedMoneyItem> moneys, SubGroupIn<P, ComputedPercentageItem> percentages)
    {
        super(target, moneys, percentages);
    }

    @Override
    protected ComputedMoneyItem createTargetItem(String targetItemGroup, String targetItemID, ComputedMoneyItem money,
                    ComputedPercentageItem percentage, Context context)
    {
        if (money == null || percentage == null || money.getMoney() == null || percentage.getPercentage() == null)
        {
            return null;
        }
        ComputedMoneyItemImpl result = new ComputedMoneyItemImpl(targetItemGroup, targetItemID);
        result.setMoney(MoneyHelper.multiply(money.getMoney(), percentage.getPercentage()));
        result.addDependsOn(money);
        result.addDependsOn(percentage);
        return result;
    }
}
