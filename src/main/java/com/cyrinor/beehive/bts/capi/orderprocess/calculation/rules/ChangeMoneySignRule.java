/*
 * Writes the negated value of one input money cell into one output cell. For example, 12.50
 * becomes -12.50, computed with a high-precision calculator. If the input cell has no item, no
 * output item is added.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.math.BigDecimal;

/**
 * Change the sign of the money item available at the input. The result is placed into the output.
 */
public class ChangeMoneySignRule extends CalculationRule<ComputedMoneyItem, ComputedMoneyItem, LineItemCtnr>
{
    private CellSelector.Cell<ComputedMoneyItem> inverseMoneyItemCell;
    private CellSelector.Cell<ComputedMoneyItem> moneyItemCell;
    /**
     * A high-precision calculator is used so that multiplying by -1 keeps the full value of the
     * input money.
     */
    private MoneyCalculator calculator = MoneyCalculator.createHighPrecisionCalculator();

    public ChangeMoneySignRule(CellOut<ComputedMoneyItem> inverseMoneyItemCell, CellIn<ComputedMoneyItem> moneyItemCell)
    {
        super(new ParameterSpec[]{inverseMoneyItemCell, moneyItemCell});
        this.inverseMoneyItemCell = inverseMoneyItemCell.getSelector();
        this.moneyItemCell = moneyItemCell.getSelector();
    }

    @Override
    protected void execute(Output output, Input input, Context context)
    {
        // The result item is built before the null check but is only added to the output when an
        // input item exists.
        ComputedMoneyItemImpl inverseMoneyItem = new ComputedMoneyItemImpl(inverseMoneyItemCell.getGroup(),
                inverseMoneyItemCell.getID());
        ComputedMoneyItem moneyItem = input.getItem(moneyItemCell);

        if (moneyItem != null)
        {
            inverseMoneyItem.setMoney(calculator.multiply(moneyItem.getMoney(), new BigDecimal("-1")));
            // Records the input cell as a dependency of the negated value.
            inverseMoneyItem.addDependsOn(moneyItem);
            output.addComputedItem(inverseMoneyItem);
        }
    }

}
