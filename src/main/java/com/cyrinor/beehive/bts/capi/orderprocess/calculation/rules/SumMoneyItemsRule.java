package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import java.util.List;

import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.Output;

/**
 * Sums the money of all items its inputs select, which are of one currency, into one cell. Without
 * any item the cell stays empty; one money that is not available makes the sum not available.
 */
public class SumMoneyItemsRule extends CalculationRule<ComputedMoneyItem, ComputedMoneyItem, Object>
{
    private final CellSelector.Cell<ComputedMoneyItem> sum;

    @SafeVarargs
    public SumMoneyItemsRule(CellOut<ComputedMoneyItem> sum,
                    ParameterSpec<? extends CellSelector<? extends ComputedMoneyItem>>... summands)
    {
        super(sum, summands);
        this.sum = sum.getSelector();
    }

    @Override
    protected void execute(Output output, Input input, Context context)
    {
        List<ComputedMoneyItem> summands = input.getItems();
        if (summands.isEmpty())
        {
            return;
        }
        ComputedMoneyItemImpl result = new ComputedMoneyItemImpl(sum.getGroup(), sum.getID());
        for (ComputedMoneyItem summand : summands)
        {
            result.setMoney(result.getMoney() == null ? summand.getMoney() : MoneyHelper.add(result.getMoney(), summand.getMoney()));
            result.addDependsOn(summand);
        }
        output.addComputedItem(result);
    }
}
