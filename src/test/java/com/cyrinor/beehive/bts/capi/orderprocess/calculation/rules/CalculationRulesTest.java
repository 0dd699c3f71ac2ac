/*
 * Tests basket calculation rules on a SpreadSheetAdapter filled with USD money items in named
 * groups and percentage items in group "Rates" that share IDs with the amounts. One test runs
 * several rules together as an anonymous rule set through Calculator; the others call a single
 * rule's calculate directly. Results are read back by group and ID with value or getComputedItem,
 * and a missing result reads as null.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.Calculator;
import com.cyrinor.component.foundation.capi.spreadsheet.SpreadSheetAdapter;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedPercentageItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.CellIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.CellOut;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupOut;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Cell;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

/**
 * Runs rules of the basket calculation through the calculator over a spread sheet: tax sums per
 * rate, the maximum of several cells, a sign change, included and average tax rates.
 */
class CalculationRulesTest
{
    /**
     * Adds a USD money item; group and id together address the cell the rules read.
     */
    private static void money(SpreadSheet sheet, String group, String id, String value)
    {
        ComputedMoneyItemImpl item = new ComputedMoneyItemImpl(group, id);
        item.setMoney(new Money("USD", new BigDecimal(value)));
        sheet.addComputedItem(item);
    }

    /**
     * Rates always go to group "Rates" with the same IDs as the amounts, which is how a rule pairs
     * an amount with its rate.
     */
    private static void rate(SpreadSheet sheet, String id, String percentage)
    {
        ComputedPercentageItemImpl item = new ComputedPercentageItemImpl("Rates", id);
        item.setPercentage(new BigDecimal(percentage));
        sheet.addComputedItem(item);
    }

    /**
     * Yields null when no item exists at the address, which is how the test sees that a rule wrote
     * nothing.
     */
    private static BigDecimal value(SpreadSheet sheet, String group, String id)
    {
        ComputedMoneyItem item = sheet.getComputedItem(group, id);
        return item == null ? null : item.getMoney().getValue();
    }

    @Test
    void ruleSetComputesTaxSumsMaximumAndSign()
    {
        // A and C have rate 19 and B has rate 7, so the expected sums are 1.90 + 3.80 = 5.70 under
        // ID "19" and 0.70 under ID "7".
        SpreadSheet sheet = new SpreadSheetAdapter();
        money(sheet, "LineTaxes", "A", "1.90");
        money(sheet, "LineTaxes", "B", "0.70");
        money(sheet, "LineTaxes", "C", "3.80");
        rate(sheet, "A", "19");
        rate(sheet, "B", "7");
        rate(sheet, "C", "19");
        money(sheet, "Totals", "Discount", "12.50");

        // The anonymous subclass supplies the rules through defineRules; the calculator then runs
        // them over the sheet.
        new Calculator().calculate(sheet, null, new LineItemCtnrCalculationRuleSet()
        {
            @Override
            protected void defineRules()
            {
                addRule("taxSums", new CalculateTaxSumsPerRateRule(new GroupOut<ComputedMoneyItem>(new Group<>("TaxSums")),
                    new GroupIn<ComputedPercentageItem>(new Group<>("Rates")),
                    new GroupIn<ComputedMoneyItem>(new Group<>("LineTaxes"))));
                // The inputs are listed B, C, A, out of sheet order; the expected maximum is still
                // 3.80 from C.
                addRule("maxTax", new DetermineMaximumMoneyItemRule(new CellOut<ComputedMoneyItem>(new Cell<>("Totals", "MaxTax")),
                    new CellIn<ComputedMoneyItem>(new Cell<>("LineTaxes", "B")),
                    new CellIn<ComputedMoneyItem>(new Cell<>("LineTaxes", "C")),
                    new CellIn<ComputedMoneyItem>(new Cell<>("LineTaxes", "A"))));
                addRule("sign", new ChangeMoneySignRule(new CellOut<ComputedMoneyItem>(new Cell<>("Totals", "Negated")),
                    new CellIn<ComputedMoneyItem>(new Cell<>("Totals", "Discount"))));
                // "Absent" is not in the sheet: the rule must write no output and raise no error,
                // asserted at the end of the test.
                addRule("signOfMissing", new ChangeMoneySignRule(new CellOut<ComputedMoneyItem>(new Cell<>("Totals", "None")),
                    new CellIn<ComputedMoneyItem>(new Cell<>("Totals", "Absent"))));
            }
        }, null);

        // assertEquals on BigDecimal also compares scale, so these lines also require the sums and
        // the maximum to keep two decimals; the sign check uses compareTo and does not.
        assertEquals(new BigDecimal("5.70"), value(sheet, "TaxSums", "19"));
        assertEquals(new BigDecimal("0.70"), value(sheet, "TaxSums", "7"));
        assertEquals(new BigDecimal("3.80"), value(sheet, "Totals", "MaxTax"));
        assertEquals(0, new BigDecimal("-12.50").compareTo(value(sheet, "Totals", "Negated")));
        assertNull(value(sheet, "Totals", "None"));
    }

    @Test
    void taxSumFailsForAnAmountWithoutRate()
    {
        SpreadSheet sheet = new SpreadSheetAdapter();
        money(sheet, "LineTaxes", "A", "1.90");
        // No rate A exists for amount A, and calculate is expected to reject it with
        // IllegalArgumentException.
        CalculateTaxSumsPerRateRule rule = new CalculateTaxSumsPerRateRule(new GroupOut<ComputedMoneyItem>(new Group<>("TaxSums")),
            new GroupIn<ComputedPercentageItem>(new Group<>("Rates")), new GroupIn<ComputedMoneyItem>(new Group<>("LineTaxes")));
        assertThrows(IllegalArgumentException.class, () -> rule.calculate(sheet, null, null));
    }

    /**
     * Runs the average rule over two priced items and their rates and returns the percentage
     * written to Totals/AverageRate.
     */
    private static BigDecimal averageRate(String priceA, String priceB, String rateA, String rateB)
    {
        SpreadSheet sheet = new SpreadSheetAdapter();
        money(sheet, "Prices", "A", priceA);
        money(sheet, "Prices", "B", priceB);
        rate(sheet, "A", rateA);
        rate(sheet, "B", rateB);
        new CalculateAverageTaxRateRule(new CellOut<ComputedPercentageItem>(new Cell<>("Totals", "AverageRate")),
            new GroupIn<ComputedMoneyItem>(new Group<>("Prices")),
            new GroupIn<ComputedPercentageItem>(new Group<>("Rates"))).calculate(sheet, null, null);
        return sheet.<ComputedPercentageItem>getComputedItem("Totals", "AverageRate").getPercentage();
    }

    @Test
    void includedTaxRateIsTheTaxShareOfTheGrossAmount()
    {
        SpreadSheet sheet = new SpreadSheetAdapter();
        // Rates here are fractions: 0.19 / (1 + 0.19) = 0.15966386554…, which the expected value
        // shows cut to ten decimals, 0.1596638655; rate 0 gives 0.
        rate(sheet, "A", "0.19");
        rate(sheet, "B", "0");
        new DetermineIncludedTaxRatesRule(new GroupOut<ComputedPercentageItem>(new Group<>("IncludedRates")),
            new GroupIn<ComputedPercentageItem>(new Group<>("Rates"))).calculate(sheet, null, null);
        assertEquals(new BigDecimal("0.1596638655"),
            sheet.<ComputedPercentageItem>getComputedItem("IncludedRates", "A").getPercentage());
        assertEquals(0, BigDecimal.ZERO.compareTo(
            sheet.<ComputedPercentageItem>getComputedItem("IncludedRates", "B").getPercentage()));
    }

    @Test
    void averageTaxRateIsWeightedByThePrices()
    {
        // Weighted: (100 × 7 + 300 × 19) / 400 = 6400 / 400 = 16. With both prices 0 the expected
        // 13 is the plain mean (7 + 19) / 2; with equal rates of 19 the weights do not change the
        // result.
        assertEquals(0, new BigDecimal("16").compareTo(averageRate("100", "300", "7", "19")));
        assertEquals(0, new BigDecimal("13").compareTo(averageRate("0", "0", "7", "19")));
        assertEquals(0, new BigDecimal("19").compareTo(averageRate("0", "300", "19", "19")));
    }
}
