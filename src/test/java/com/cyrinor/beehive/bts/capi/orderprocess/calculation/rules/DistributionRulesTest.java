/*
 * Tests two rules that spread or collect money amounts on a SpreadSheetAdapter of USD items:
 * DistributeMoneyValueRule over a group and over a group set, and
 * CollectPromotionDiscountValuesRule over a group set. A fake CurrencyMgr with precision 2 is
 * installed in the naming manager once before all tests and reset after them. Results are compared
 * with assertEquals on BigDecimal, so their scale of two decimals is checked as well as their
 * value.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.SpreadSheetAdapter;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.CellIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupOut;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupSetIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupSetOut;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Cell;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.CellSelector.GroupSet;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

/**
 * Rules of the basket calculation that spread or collect amounts: the distribution of an amount
 * over line items with its rounding remainder, and the sums of promotion values.
 */
class DistributionRulesTest
{
    @BeforeAll
    static void currencies()
    {
        // Precision 2 matches the two decimals of every expected share.
        Currency usd = TestNaming.fake(Currency.class, Map.of("getPrecision", 2));
        TestNaming.install(Map.of(CurrencyMgr.class, TestNaming.fake(CurrencyMgr.class, Map.of("getCurrency", usd))));
    }

    @AfterAll
    static void reset()
    {
        // Reset so that later test classes do not see the fake currency manager.
        TestNaming.reset();
    }

    private static void money(SpreadSheet sheet, String group, String id, String value)
    {
        ComputedMoneyItemImpl item = new ComputedMoneyItemImpl(group, id);
        item.setMoney(new Money("USD", new BigDecimal(value)));
        sheet.addComputedItem(item);
    }

    private static BigDecimal value(SpreadSheet sheet, String group, String id)
    {
        ComputedMoneyItem item = sheet.getComputedItem(group, id);
        return item == null ? null : item.getMoney().getValue();
    }

    @Test
    void distributionSpreadsTheRoundingRemainderOverTheFirstItems()
    {
        SpreadSheet sheet = new SpreadSheetAdapter();
        for (String id : new String[] { "A", "B", "C" })
        {
            money(sheet, "LineTotals", id, "5.00");
        }
        // Two amounts to distribute over three line totals of 5.00 each.
        money(sheet, "Totals", "Shipping", "10.00");
        money(sheet, "Totals", "Fee", "20.00");
        new DistributeMoneyValueRule(new GroupOut<ComputedMoneyItem>(new Group<>("Shipping")),
            new GroupIn<ComputedMoneyItem>(new Group<>("LineTotals")),
            new CellIn<ComputedMoneyItem>(new Cell<>("Totals", "Shipping"))).calculate(sheet, null, null);
        new DistributeMoneyValueRule(new GroupOut<ComputedMoneyItem>(new Group<>("Fee")),
            new GroupIn<ComputedMoneyItem>(new Group<>("LineTotals")),
            new CellIn<ComputedMoneyItem>(new Cell<>("Totals", "Fee"))).calculate(sheet, null, null);

        // Each expected value is the line total plus an even share: 10.00 / 3 rounds to 3.33,
        // three of them make 9.99, and the remaining 0.01 goes to A, giving 5.00 + 3.34 = 8.34 and
        // 5.00 + 3.33 = 8.33.
        assertEquals(new BigDecimal("8.34"), value(sheet, "Shipping", "A"));
        assertEquals(new BigDecimal("8.33"), value(sheet, "Shipping", "B"));
        assertEquals(new BigDecimal("8.33"), value(sheet, "Shipping", "C"));
        // 20.00 / 3 rounds up to 6.67, three of them make 20.01, and the surplus −0.01 goes to A:
        // 5.00 + 6.66 = 11.66, while B keeps 5.00 + 6.67.
        assertEquals(new BigDecimal("11.66"), value(sheet, "Fee", "A"));
        assertEquals(new BigDecimal("11.67"), value(sheet, "Fee", "B"));

        // over a group set, each share lands in the result group of the same extension
        money(sheet, "Buckets:B1", "A", "0.00");
        money(sheet, "Buckets:B2", "A", "1.00");
        // The 10.00 is split in two halves of 5.00 between the groups of extensions B1 and B2, and
        // each half is added to that group's item: 0.00 + 5.00 and 1.00 + 5.00.
        new DistributeMoneyValueRule(new GroupSetOut<ComputedMoneyItem>(new GroupSet<>("BucketShipping")),
            new GroupSetIn<ComputedMoneyItem>(new GroupSet<>("Buckets")),
            new CellIn<ComputedMoneyItem>(new Cell<>("Totals", "Shipping"))).calculate(sheet, null, null);
        assertEquals(new BigDecimal("5.00"), value(sheet, "BucketShipping:B1", "A"));
        assertEquals(new BigDecimal("6.00"), value(sheet, "BucketShipping:B2", "A"));
    }


    @Test
    void promotionValuesAreSummedPerPromotionAndGroup()
    {
        SpreadSheet sheet = new SpreadSheetAdapter();
        // The expected sums show that P1-a and P1-b both count toward promotion P1 within one
        // group: 2.00 + 3.00 = 5.00 in Sums:PLI1, while PLI2's 4.00 is summed separately.
        money(sheet, "Discounts:PLI1", "P1-a", "2.00");
        money(sheet, "Discounts:PLI1", "P1-b", "3.00");
        money(sheet, "Discounts:PLI1", "P2", "1.00");
        money(sheet, "Discounts:PLI2", "P1-a", "4.00");
        new CollectPromotionDiscountValuesRule(new GroupSetOut<ComputedMoneyItem>(new GroupSet<>("Sums")),
            new GroupSetIn<ComputedMoneyItem>(new GroupSet<>("Discounts"))).calculate(sheet, null, null);
        assertEquals(new BigDecimal("5.00"), value(sheet, "Sums:PLI1", "P1"));
        assertEquals(new BigDecimal("1.00"), value(sheet, "Sums:PLI1", "P2"));
        assertEquals(new BigDecimal("4.00"), value(sheet, "Sums:PLI2", "P1"));
        // Three items in total, one per promotion and group, so no separate item is written for
        // P1-a or P1-b.
        assertEquals(3, sheet.getComputedItems(new GroupSet<ComputedMoneyItem>("Sums")).size());
    }
}
