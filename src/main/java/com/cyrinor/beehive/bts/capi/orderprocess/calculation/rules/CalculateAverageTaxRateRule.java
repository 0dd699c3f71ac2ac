package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.currency.MoneyHelper;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedPercentageItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collection;

/**
 * This rule determines the average Tax rate of a given set of percentage values (tax rates) and their base prices.
 * The base prices and tax rates are given in two different groups, but using the same unique IDs in each group, so
 * that the tax rates and base prices of the same ID should belong together.
 */
public class CalculateAverageTaxRateRule extends CalculationRule<ComputedPercentageItem, ComputedItem, LineItemCtnr>
{

    private CellSelector.Cell<ComputedPercentageItem> averageTaxRateCell;
    private CellSelector.Group<ComputedMoneyItem> basePricesGroup;
    private CellSelector.Group<ComputedPercentageItem> taxRatesGroup;


    /**
     * Constructs Rule.
     * @param averageTaxRateCell - cell to save average tax rate in
     * @param basePricesGroup - group containing base prices for average tax rate calculation
     * @param taxRatesGroup - group containing tax rates for average tax rate calculation
     */
    public CalculateAverageTaxRateRule(CellOut<ComputedPercentageItem> averageTaxRateCell, GroupIn<ComputedMoneyItem> basePricesGroup, GroupIn<ComputedPercentageItem> taxRatesGroup)
    {
        super(averageTaxRateCell, basePricesGroup, taxRatesGroup);

        this.averageTaxRateCell = averageTaxRateCell.getSelector();
        this.basePricesGroup = basePricesGroup.getSelector();
        this.taxRatesGroup = taxRatesGroup.getSelector();
    }

    @Override
    protected void execute(Output output, Input input, Context context)
    {
        Collection<ComputedMoneyItem> basePrices = input.getItems(basePricesGroup);
        Collection<ComputedPercentageItem> taxRates = input.getItems(taxRatesGroup);

        // The number of distinct rates picks the path. None means no item is written; one means
        // that rate is the average whatever the base prices. BigDecimal.distinct uses equals,
        // which compares scale, so 19.0 and 19.00 count as two rates.
        long distinctTaxRates = taxRates.stream().map(ComputedPercentageItem::getPercentage).distinct().count();

        if (distinctTaxRates == 0)
        {
            return;
        }

        if (distinctTaxRates == 1)
        {
            // Only the tax rates are recorded as dependencies here, because the base prices do not
            // change a single rate.
            output.addComputedItem(createAverageTaxRateItem(taxRates.iterator().next().getPercentage(), taxRates));
            return;
        }

        Money basePriceSum = getSum(basePrices);

        // compareTo treats a zero of any scale as zero. Dividing by it below would throw
        // ArithmeticException.
        if (basePriceSum.getValue().compareTo(BigDecimal.ZERO) == 0)
        {
            // With a zero price sum, the plain mean of the rates is used instead, at 5 decimal
            // places. For example, rates 7 and 19 give 13.00000.
            BigDecimal taxRateSum = taxRates.stream().map(ComputedPercentageItem::getPercentage).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal averageTaxRate = taxRateSum.divide(new BigDecimal(taxRates.size()), 5, RoundingMode.HALF_UP);

            output.addComputedItem(createAverageTaxRateItem(averageTaxRate, basePrices, taxRates));
            return;
        }

        BigDecimal averageTaxRate = BigDecimal.ZERO;

        for (ComputedMoneyItem basePrice : basePrices)
        {
            // Each price's share of the sum is rounded to 5 decimals and weighted by the rate with
            // the same ID. For example, prices 100 and 300 with rates 7 and 19 give 0.25*7 +
            // 0.75*19 = 16. Because the shares are rounded, they may not add up to exactly 1.
            BigDecimal ratio = basePrice.getMoney().getValue().divide(basePriceSum.getValue(), 5, RoundingMode.HALF_UP);
            ComputedPercentageItem taxRate = input.getItem(taxRatesGroup.getGroup(), basePrice.getID());
            averageTaxRate = averageTaxRate.add(ratio.multiply(taxRate.getPercentage()));
        }

        output.addComputedItem(createAverageTaxRateItem(averageTaxRate, basePrices, taxRates));
    }

    @SuppressWarnings("deprecation")
    private Money getSum(Collection<ComputedMoneyItem> prices)
    {
        // The first price is taken as it is, so no currency has to be chosen for a starting zero
        // amount. With no prices the result is null.
        Money sum = null;
        
        for (ComputedMoneyItem price : prices)
        {
            if (sum == null)
            {
                sum = price.getMoney();
            }
            else
            {
                sum = MoneyHelper.add(sum, price.getMoney());
            }
        }

        return sum;
    }

    private ComputedPercentageItem createAverageTaxRateItem(BigDecimal averageTaxRate, @SuppressWarnings("unchecked") Collection<? extends ComputedItem>... dependsOn)
    {
        ComputedPercentageItemImpl averageTaxRateItem = new ComputedPercentageItemImpl(averageTaxRateCell.getGroup(), averageTaxRateCell.getID());

        averageTaxRateItem.setPercentage(averageTaxRate);

        // Every item of every passed collection becomes a dependency of the average.
        Arrays.stream(dependsOn).flatMap(Collection::stream).forEach(item -> averageTaxRateItem.addDependsOn(item));

        return averageTaxRateItem;
    }
}
