package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

/**
 * This is a rule that takes a variable number of single-valued cells with
 * monetary values and selects <i>one</i> monetary value from them (namely the
 * maximum). This value is written in an output cell.
 * <p>
 * This implementation assumes that all monetary values which have to be compared
 * have the same currency (otherwise the execution will fail).
 */
public class DetermineMaximumMoneyItemRule extends
        CalculationRule<ComputedMoneyItem, ComputedMoneyItem, LineItemCtnr> {

    private CellSelector.Cell<ComputedMoneyItem> maximumMoneyItemCell;
    private Collection<CellSelector.Cell<ComputedMoneyItem>> moneyItemsToCompare;
    private MoneyCalculator calculator;

    /**
     * Constructs the rule with output and input parameters.
     *
     * @param maximumMoneyItemCell
     *            the output parameter. The maximum value of the money items to
     *            compare.
     * @param moneyItemsToCompare
     *            an array of input parameters. Each element in the nonempty
     *            array defines a single-valued cell with a money item value
     *            which is considered for the maximum.
     */
    public DetermineMaximumMoneyItemRule(CellOut<ComputedMoneyItem> maximumMoneyItemCell,
            CellIn<ComputedMoneyItem>... moneyItemsToCompare) {

        super(maximumMoneyItemCell, moneyItemsToCompare);
        // This calculator is used only for the comparisons, and the winning Money is stored
        // unchanged.
        this.calculator = MoneyCalculator.createHighPrecisionCalculator();
        // The cast goes through Object because the selector type is not statically a Cell. It
        // relies on the output being a single cell.
        this.maximumMoneyItemCell = (CellSelector.Cell<ComputedMoneyItem>) (Object) maximumMoneyItemCell.getSelector();
        this.moneyItemsToCompare = Arrays.stream(moneyItemsToCompare)
                .map(ParameterSpec::getSelector).collect(Collectors.toList());
    }

    @Override
    protected void execute(Output out, Input in, Context context) {
        ComputedMoneyItemImpl maximumMoneyItem = new ComputedMoneyItemImpl(
                maximumMoneyItemCell.getGroup(), maximumMoneyItemCell.getID());

        Collection<ComputedMoneyItem> moneyItems = moneyItemsToCompare.stream()
                .map(c -> in.getItem(c))
                .collect(Collectors.toList());

        Money maximumMoneyValue = null;
        for (ComputedMoneyItem moneyItem : moneyItems) {
            // If any input cell has no item, nothing is written at all, even when other inputs are
            // present.
            if (moneyItem == null) {
                return;
            }

            Money moneyValue = moneyItem.getMoney();
            // A dependency is recorded on every compared input, not only on the one that wins.
            maximumMoneyItem.addDependsOn(moneyItem);

            if (maximumMoneyValue == null) {
                maximumMoneyValue = moneyValue;
            } else {
                try {
                    // The test is strictly greater, so on equal values the earlier input is kept.
                    // Example: for 5, 7, 7 the first 7 wins.
                    if (calculator.isGreaterThan(moneyValue, maximumMoneyValue)) {
                        maximumMoneyValue = moneyValue;
                    }
                } catch (CurrencyException e) {
                    // A currency mismatch between inputs aborts the rule with an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            }
        }

        // The value stays null only when there are no inputs or every input's Money is null.
        if (maximumMoneyValue != null) {
            maximumMoneyItem.setMoney(maximumMoneyValue);
            out.addComputedItem(maximumMoneyItem);
        }
    }
}
