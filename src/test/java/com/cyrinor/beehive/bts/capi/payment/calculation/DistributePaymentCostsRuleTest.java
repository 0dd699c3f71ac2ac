/*
 * Tests DistributePaymentCostsRule in two ways. determinePaymentCost is called directly with a
 * faked configuration holding one cost of 5.00, limited by a maximum order amount of 100.00.
 * calculate runs on a sheet filled through CalculateBaseAmountsRuleTest.openPII, and the test
 * checks which output group each open instrument ends up in.
 */
package com.cyrinor.beehive.bts.capi.payment.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.capi.payment.PaymentConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentCost;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.foundation.capi.spreadsheet.SpreadSheetAdapter;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupOut;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

/**
 * A payment cost with a maximum order amount is charged below the maximum and is zero at or above
 * it, as in the other payment cost rules.
 */
class DistributePaymentCostsRuleTest
{
    private static Money usd(String value)
    {
        // Unlike the usd helpers of the other tests there is no null case; every value must parse
        // as a number.
        return new Money("USD", new BigDecimal(value));
    }

    private static <T extends com.cyrinor.component.spreadsheet.capi.ComputedItem> GroupIn<T> in(String name)
    {
        return new GroupIn<T>(new Group<T>(name));
    }

    private static <T extends com.cyrinor.component.spreadsheet.capi.ComputedItem> GroupOut<T> out(String name)
    {
        return new GroupOut<T>(new Group<T>(name));
    }

    @Test
    void costIsChargedBelowTheMaximumOrderAmount()
    {
        // GROSS calculation; the three output groups come first, then the inputs in open and
        // limited pairs, and this test builds no sheet since it calls only determinePaymentCost.
        DistributePaymentCostsRule rule = new DistributePaymentCostsRule(DistributePaymentCostsRule.CalculationType.GROSS,
            out("Delete"), out("FinalOpen"), out("FinalLimited"), in("OpenTaxes"), in("LimitedTaxes"),
            in("OpenCosts"), in("LimitedCosts"), in("OpenPreBase"), in("LimitedPreBase"), in("OpenPIIs"),
            in("LimitedPIIs"));
        PaymentCost cost = TestNaming.fake(PaymentCost.class, Map.of("getPaymentCost", usd("5.00"),
            "getMaxOrderAmount", usd("100.00"), "getThresholdNull", true));

        // 50.00 is below the maximum, so the full 5.00 is charged.
        assertEquals(0, new BigDecimal("5.00").compareTo(rule.determinePaymentCost(configuration(cost), usd("50.00")).getValue()));
        // At exactly the maximum the cost is already zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(rule.determinePaymentCost(configuration(cost), usd("100.00")).getValue()));
        // Above the maximum the cost stays zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(rule.determinePaymentCost(configuration(cost), usd("150.00")).getValue()));
    }

    @Test
    void taxOfAnOpenInstrumentWithAmountCountsAgainstItsLimit()
    {
        SpreadSheet sheet = new SpreadSheetAdapter();
        // Instrument 1 may be paid 3, with pre-base 3 and tax 3; instrument 2 has no amount and
        // pre-base 10.
        CalculateBaseAmountsRuleTest.openPII(sheet, "1", "3", "3", "0", "3");
        CalculateBaseAmountsRuleTest.openPII(sheet, "2", null, "10", "0", "0");
        // NET this time, with the same group wiring as in the first test.
        new DistributePaymentCostsRule(DistributePaymentCostsRule.CalculationType.NET,
            out("Delete"), out("FinalOpen"), out("FinalLimited"), in("OpenTaxes"), in("LimitedTaxes"),
            in("OpenCosts"), in("LimitedCosts"), in("OpenPreBase"), in("LimitedPreBase"), in("OpenPIIs"),
            in("LimitedPIIs")).calculate(sheet, null, null);
        // the whole amount of instrument 1 goes to its tax, so nothing is left for its base amount
        assertNull(sheet.getComputedItem("FinalOpen", "1"));
        // Instrument 1 ends up in the Delete group instead.
        assertNotNull(sheet.getComputedItem("Delete", "1"));
        // Instrument 2, without an amount, keeps a final open cell.
        assertNotNull(sheet.getComputedItem("FinalOpen", "2"));
    }

    private static PaymentConfiguration configuration(PaymentCost cost)
    {
        // A new configuration, and so a fresh iterator, is made for each call, because an iterator
        // can be walked only once.
        return TestNaming.fake(PaymentConfiguration.class, Map.of("getPaymentCosts", List.of(cost).iterator()));
    }
}
