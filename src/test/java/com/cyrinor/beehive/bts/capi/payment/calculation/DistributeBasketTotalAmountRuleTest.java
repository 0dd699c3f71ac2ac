/*
 * Each test fakes payment instruments, open or limited through their service's isOpenTender, with
 * an optional amount for payment and tender balance. It puts a payment total into cell
 * Totals/Payment and runs DistributeBasketTotalAmountRule with a fake basket that iterates over
 * them. Results are read from the OpenBase and LimitedBase groups, whose ids "1" and "2" follow
 * the order in which the rule serves instruments, not the order they are passed. In the first
 * test, 100 goes 30 to limited-30, 40 to open-40, 20 to limited-balance and the remaining 10 to
 * open-rest.
 */
package com.cyrinor.beehive.bts.capi.payment.calculation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.payment.PaymentInstrumentInfo;
import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceCapabilities;
import com.cyrinor.beehive.core.capi.naming.TestNaming;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.foundation.capi.spreadsheet.SpreadSheetAdapter;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedMoneyItemImpl;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.CellIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupOut;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Cell;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

/**
 * The basket total is spread over the payment instruments: limited tenders with an amount first,
 * then open tenders with an amount, then limited tenders up to their balance, and the rest to the
 * one open tender without an amount.
 */
class DistributeBasketTotalAmountRuleTest
{
    /**
     * Static counter for lastModified, starting at 1000 ms and never reset, so each fake gets a
     * later date than all made before it, across tests too.
     */
    private static long modified = 1000;

    private static Money usd(String value)
    {
        // Null means no amount or no balance and yields Money.NOT_AVAILABLE.
        return value == null ? Money.NOT_AVAILABLE : new Money("USD", new BigDecimal(value));
    }

    private static PaymentInstrumentInfo pii(String uuid, boolean openTender, String amount, String balance)
    {
        // Only isOpenTender is answered; false makes the instrument a limited tender.
        PaymentServiceCapabilities capabilities = TestNaming.fake(PaymentServiceCapabilities.class,
            Map.of("isOpenTender", openTender));
        PaymentService service = TestNaming.fake(PaymentService.class, Map.of("getCapabilities", capabilities));
        Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getUUID", uuid);
        answers.put("getPaymentService", service);
        answers.put("getAmountForPayment", usd(amount));
        answers.put("getTenderBalance", usd(balance));
        // Post-increment: this instrument gets the current value and the next one a millisecond
        // later.
        answers.put("getLastModified", new Date(modified++));
        return TestNaming.fake(PaymentInstrumentInfo.class, answers);
    }

    private static SpreadSheet distribute(String total, PaymentInstrumentInfo... piis)
    {
        SpreadSheet sheet = new SpreadSheetAdapter();
        ComputedMoneyItemImpl totalItem = new ComputedMoneyItemImpl("Totals", "Payment");
        totalItem.setMoney(usd(total));
        sheet.addComputedItem(totalItem);
        // The iterator is made once here, so the instruments reach the rule in the order given to
        // distribute.
        LineItemCtnr basket = TestNaming.fake(LineItemCtnr.class,
            Map.of("createPaymentInstrumentInfoIterator", Arrays.asList(piis).iterator()));
        // Two instrument outputs, two base amount outputs and the total as the single input cell;
        // calculate gets the basket as its second argument.
        new DistributeBasketTotalAmountRule(new GroupOut<ComputedPaymentInstrumentItem>(new Group<>("OpenPIIs")),
            new GroupOut<ComputedPaymentInstrumentItem>(new Group<>("LimitedPIIs")),
            new GroupOut<ComputedMoneyItem>(new Group<>("OpenBase")),
            new GroupOut<ComputedMoneyItem>(new Group<>("LimitedBase")),
            new CellIn<ComputedMoneyItem>(new Cell<>("Totals", "Payment"))).calculate(sheet, basket, null);
        return sheet;
    }

    private static BigDecimal base(SpreadSheet sheet, String group, String id)
    {
        ComputedMoneyItem item = sheet.getComputedItem(group, id);
        // Null when the rule wrote no cell with that id in that group.
        return item == null ? null : item.getMoney().getValue();
    }

    @Test
    void totalIsSpreadInPriorityOrder()
    {
        SpreadSheet sheet = distribute("100.00",
            pii("open-rest", true, null, null),
            pii("limited-30", false, "30", "50"),
            pii("open-40", true, "40", null),
            pii("limited-balance", false, null, "20"));
        // limited-30 gets its amount 30, which is within its balance of 50.
        assertEquals(0, new BigDecimal("30").compareTo(base(sheet, "LimitedBase", "1")));
        // limited-balance has no amount and gets its whole balance 20 once 70 has gone to the
        // instruments with amounts.
        assertEquals(0, new BigDecimal("20").compareTo(base(sheet, "LimitedBase", "2")));
        assertEquals(0, new BigDecimal("40").compareTo(base(sheet, "OpenBase", "1")));
        // open-rest takes what is left: 100 - 30 - 40 - 20 = 10.
        assertEquals(0, new BigDecimal("10").compareTo(base(sheet, "OpenBase", "2")));
    }

    @Test
    void amountsAreCappedByBalanceAndByWhatIsLeft()
    {
        SpreadSheet sheet = distribute("50.00",
            pii("limited-over-balance", false, "60", "45"),
            pii("open-too-much", true, "20", null));
        // limited-over-balance asks for 60, but its balance caps it at 45.
        assertEquals(0, new BigDecimal("45").compareTo(base(sheet, "LimitedBase", "1")));
        // open-too-much asks for 20, but only 50 - 45 = 5 is left.
        assertEquals(0, new BigDecimal("5").compareTo(base(sheet, "OpenBase", "1")));
        // No open instrument without amount is passed, so there is no second OpenBase cell.
        assertNull(base(sheet, "OpenBase", "2"));
    }

    @Test
    void twoOpenTendersWithoutAmountAreRejected()
    {
        // Two open tenders without an amount make the rule throw.
        assertThrows(RuntimeException.class,
            () -> distribute("10.00", pii("a", true, null, null), pii("b", true, null, null)));
        // With no total (null gives Money.NOT_AVAILABLE), a single open tender without amount gets
        // no OpenBase cell.
        assertNull(base(distribute(null, pii("a", true, null, null)), "OpenBase", "1"));
    }
}
