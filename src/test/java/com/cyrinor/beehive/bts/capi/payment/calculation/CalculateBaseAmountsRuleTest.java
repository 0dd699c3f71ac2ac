/*
 * Builds a spreadsheet by hand with two open payment instruments, runs CalculateBaseAmountsRule on
 * it and reads the OpenBase cell of each. Instrument 1 may be paid 50 and has pre-base 50, cost 0
 * and tax 3, 53 in all. Its base therefore drops to 50 - 3 = 47, and the excess 3 moves to
 * instrument 2, which has no amount: 10 + 3 = 13. openPII is shared with
 * DistributePaymentCostsRuleTest.
 */
package com.cyrinor.beehive.bts.capi.payment.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.SpreadSheetAdapter;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupOut;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

/**
 * An open payment with a set amount for payment keeps base amount, cost and tax within its limit;
 * the excess goes to the open payment without an amount.
 */
class CalculateBaseAmountsRuleTest
{
    private static Money usd(String value)
    {
        // A null value stands for no amount and yields Money.NOT_AVAILABLE instead of a USD
        // amount.
        return value == null ? Money.NOT_AVAILABLE : new Money("USD", new BigDecimal(value));
    }

    private static void money(SpreadSheet sheet, String group, String id, String value)
    {
        // Each cell is keyed by group and id; openPII uses one id across its groups, which ties
        // the cells of an instrument together.
        ComputedMoneyItemImpl item = new ComputedMoneyItemImpl(group, id);
        item.setMoney(usd(value));
        sheet.addComputedItem(item);
    }

    /** An open payment instrument with the given amount for payment (none where null) and its base, cost and tax. */
    static void openPII(SpreadSheet sheet, String id, String amount, String base, String cost, String tax)
    {
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getUUID", "pii-" + id);
        answers.put("getAmountForPayment", usd(amount));
        // Every instrument built here has a tender balance of 100.
        answers.put("getTenderBalance", usd("100"));
        PaymentInstrumentInfo pii = TestNaming.fake(PaymentInstrumentInfo.class, answers);
        // The anonymous subclass hands back the fake instrument, so no database is involved.
        sheet.addComputedItem(new ComputedPaymentInstrumentItemImpl("OpenPIIs", id)
        {
            @Override
            public PaymentInstrumentInfo getPaymentInstrumentInfo()
            {
                return pii;
            }
        });
        money(sheet, "OpenPreBase", id, base);
        money(sheet, "OpenCosts", id, cost);
        money(sheet, "OpenTaxes", id, tax);
    }

    private static <T extends com.cyrinor.component.spreadsheet.capi.ComputedItem> GroupIn<T> in(String name)
    {
        return new GroupIn<T>(new Group<T>(name));
    }

    private static BigDecimal base(SpreadSheet sheet, String id)
    {
        return sheet.<ComputedMoneyItem>getComputedItem("OpenBase", id).getMoney().getValue();
    }

    @Test
    void taxOfAnOpenPaymentWithAmountCountsAgainstItsLimit()
    {
        SpreadSheet sheet = new SpreadSheetAdapter();
        openPII(sheet, "1", "50", "50", "0", "3");
        openPII(sheet, "2", null, "10", "0", "0");
        // The Limited groups stay empty, so only open instruments take part; the two outputs come
        // first, then the inputs in open and limited pairs, and calculate gets null for its other
        // two arguments.
        new CalculateBaseAmountsRule(new GroupOut<ComputedMoneyItem>(new Group<>("OpenBase")),
            new GroupOut<ComputedMoneyItem>(new Group<>("LimitedBase")), in("OpenCosts"), in("LimitedCosts"),
            in("OpenTaxes"), in("LimitedTaxes"), in("OpenPreBase"), in("LimitedPreBase"), in("OpenPIIs"),
            in("LimitedPIIs")).calculate(sheet, null, null);
        // The limit of 50 minus tax 3 and cost 0.
        assertEquals(0, new BigDecimal("47").compareTo(base(sheet, "1")));
        // Pre-base 10 plus the 3 taken from instrument 1.
        assertEquals(0, new BigDecimal("13").compareTo(base(sheet, "2")));
    }
}
