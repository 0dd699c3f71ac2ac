package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

import java.math.RoundingMode;

/**
 * Rounds each money item to the precision of its currency, half up. A money that is not available
 * stays not available; an item without money yields no item.
 */
public class RoundMoneyRule extends AbstractMappingFunctionRule<ComputedMoneyItem, ComputedMoneyItem, Object>
{
    public <P extends ComputedItem> RoundMoneyRule(SubGroupOut<P, ComputedMoneyItem> target,
                    SubGroupIn<P, ComputedMoneyItem> source)
    {
        super(target, source);
    }

    @Override
    protected ComputedMoneyItem createTargetItem(String targetItemGroup, String targetItemID, ComputedMoneyItem sourceItem,
                    Context context)
    {
        if (sourceItem.getMoney() == null)
        {
            return null;
        }
        ComputedMoneyItemImpl result = new ComputedMoneyItemImpl(targetItemGroup, targetItemID);
        result.setMoney(MoneyHelper.round(sourceItem.getMoney(), 0, true, RoundingMode.HALF_UP));
        result.addDependsOn(sourceItem);
        return result;
    }
}
