/*
 * Wires the calculation rules of a basket to the named groups and cells declared here, which are
 * the only way the rules pass values to one another. The flow runs in stages. Product items are
 * created and priced from their single base prices, then taxed by the gross taxation group. Their
 * prices and taxes are summed into the gross, tax and net totals, which are copied into native
 * attributes of the container. Finally the gross total is split across the payment instruments.
 * Renaming a selector, or handing a rule a different one, changes which cells that rule reads or
 * fills.
 */
package com.cyrinor.beehive.bts.internal.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateProductLinePricesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateSingleProductBasePricesRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CalculateTaxSumsPerRateRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.ChangeMoneySignRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CopyMoneyValueIntoNativeAttributeRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CopyMoneyValueIntoNativeAttributeRule.NativeAttribute;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CopySingleBasePricesToPlis;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.CreateInitialProductItemsRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.DetermineProductItemsWithPriceRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.SumMoneyItemsRule;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules.TaxationGrossRuleGroup;
import com.cyrinor.beehive.bts.capi.payment.calculation.ComputedPaymentInstrumentItem;
import com.cyrinor.beehive.bts.capi.payment.calculation.CopyMoneyAmountToPII;
import com.cyrinor.beehive.bts.capi.payment.calculation.DistributeBasketTotalAmountRule;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.CellIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.CellOut;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupIn;
import com.cyrinor.component.spreadsheet.capi.CalculationRule.GroupOut;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Cell;
import com.cyrinor.component.spreadsheet.capi.CellSelector.Group;
import com.cyrinor.component.spreadsheet.capi.CellSelector.SubGroup;

/**
 * The calculation of a basket, the component instance "BasketRuleSet" (see the bts cartridge's
 * calculation.component). Prices are gross: the sale prices of the products give the line prices,
 * the tax they include comes from the rates of the tax manager, and the gross total is paid by the
 * basket's payment instruments. Each rule reads only cells that the rules before it write.
 */
public class BasketRuleSet extends LineItemCtnrCalculationRuleSet
{
    /** The computed product items, one per independent product line item. */
    public static final Group<ComputedProductLineItem> PLIS = new Group<>("PLIs");

    /** The single base prices of the product items, by the items' IDs. */
    public static final Group<ComputedMoneyItem> SINGLE_BASE_PRICES = new Group<>("PLISingleBasePrices");

    /** The product items that have a single base price. */
    public static final Group<ComputedProductLineItem> PRICED_PLIS = new Group<>("PricedPLIs");

    /** Below each product item: the item, its line price, tax rate and tax. */
    public static final SubGroup<ComputedProductLineItem, ComputedProductLineItem> PLI_ITEMS = subGroup(PLIS, "Item");
    /**
     * These sub groups hang under each item of PLIS, so every priced item gets its own gross
     * price, tax rate and tax cell. CalculateProductLinePricesRule writes the gross prices, and
     * the taxation group writes the rates and taxes.
     */
    public static final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_GROSS_PRICES = subGroup(PLIS, "GrossPrice");
    public static final SubGroup<ComputedProductLineItem, ComputedPercentageItem> PLI_TAX_RATES = subGroup(PLIS, "TaxRate");
    public static final SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_TAXES = subGroup(PLIS, "Tax");

    /** The taxes summed per tax rate, by the rates. */
    public static final Group<ComputedMoneyItem> TAXES_PER_RATE = new Group<>("TaxesPerRate");

    /** The totals of the basket. */
    public static final Cell<ComputedMoneyItem> GROSS_TOTAL = new Cell<>("Totals", "Gross");
    /**
     * Besides the gross total, the Totals group holds tax, negated tax and net. NegativeTax exists
     * so that net can be formed by summing Gross and NegativeTax.
     */
    public static final Cell<ComputedMoneyItem> TAX_TOTAL = new Cell<>("Totals", "Tax");
    public static final Cell<ComputedMoneyItem> NEGATIVE_TAX_TOTAL = new Cell<>("Totals", "NegativeTax");
    public static final Cell<ComputedMoneyItem> NET_TOTAL = new Cell<>("Totals", "Net");

    /** The payment instruments of the open and the limited tenders, and the amounts they pay. */
    public static final Group<ComputedPaymentInstrumentItem> OPEN_TENDER_PIIS = new Group<>("OpenTenderPIIs");
    public static final Group<ComputedPaymentInstrumentItem> LIMITED_TENDER_PIIS = new Group<>("LimitedTenderPIIs");
    /**
     * The amount groups are filled by DistributeBasketTotalAmountRule together with the instrument
     * groups. The two CopyMoneyAmountToPII rules then copy these amounts back onto the
     * instruments.
     */
    public static final Group<ComputedMoneyItem> OPEN_TENDER_AMOUNTS = new Group<>("OpenTenderAmounts");
    public static final Group<ComputedMoneyItem> LIMITED_TENDER_AMOUNTS = new Group<>("LimitedTenderAmounts");

    @Override
    protected void defineRules()
    {
        // Fills PLIS, the root group that every later product rule reads, directly or through its
        // sub groups.
        addRule("createProductItems", new CreateInitialProductItemsRule(new GroupOut<>(PLIS)));
        addRule("calculateSingleBasePrices",
            new CalculateSingleProductBasePricesRule(new GroupOut<>(SINGLE_BASE_PRICES), new GroupIn<>(PLIS)));
        // Later pricing reads PRICED_PLIS, not PLIS. An item without a single base price therefore
        // gets no line price and no tax, and adds nothing to the totals.
        addRule("determinePricedProductItems", new DetermineProductItemsWithPriceRule(new GroupOut<>(PRICED_PLIS),
            new GroupIn<>(SINGLE_BASE_PRICES), new GroupIn<>(PLIS)));
        addRule("copySingleBasePrices", new CopySingleBasePricesToPlis(new GroupIn<>(PRICED_PLIS), new GroupIn<>(SINGLE_BASE_PRICES)));
        // Writes a copy of each priced item into PLI_ITEMS and its single price times quantity
        // into PLI_GROSS_PRICES. For example, a single price of 4.50 at quantity 3 gives 13.50.
        addRule("calculateLinePrices", new CalculateProductLinePricesRule(out(PLI_ITEMS), out(PLI_GROSS_PRICES),
            new GroupIn<>(PRICED_PLIS), new GroupIn<>(SINGLE_BASE_PRICES)));
        // The taxation group reads the item copies and their gross prices, writes the taxes and
        // rates, and also receives PLIS, the parent of these sub groups.
        addRuleGroup(new TaxationGrossRuleGroup(out(PLI_TAXES), out(PLI_TAX_RATES), in(PLI_ITEMS), in(PLI_GROSS_PRICES), PLIS));
        addRule("sumTaxesPerRate",
            new CalculateTaxSumsPerRateRule(new GroupOut<>(TAXES_PER_RATE), in(PLI_TAX_RATES), in(PLI_TAXES)));

        // With no gross prices, SumMoneyItemsRule writes nothing, so GROSS_TOTAL stays empty for
        // every rule below that reads it.
        addRule("sumGrossTotal", new SumMoneyItemsRule(new CellOut<>(GROSS_TOTAL), in(PLI_GROSS_PRICES)));
        addRule("sumTaxTotal", new SumMoneyItemsRule(new CellOut<>(TAX_TOTAL), new GroupIn<>(TAXES_PER_RATE)));
        addRule("negateTaxTotal", new ChangeMoneySignRule(new CellOut<>(NEGATIVE_TAX_TOTAL), new CellIn<>(TAX_TOTAL)));
        // Net is gross plus the negated tax. For example, gross 119.00 and tax 19.00 give
        // NegativeTax -19.00 and net 100.00.
        addRule("calculateNetTotal",
            new SumMoneyItemsRule(new CellOut<>(NET_TOTAL), new CellIn<>(GROSS_TOTAL), new CellIn<>(NEGATIVE_TAX_TOTAL)));
        // The three totals are copied into native attributes of the container, each from its own
        // cell.
        addRule("copyGrossTotal", new CopyMoneyValueIntoNativeAttributeRule(NativeAttribute.GrandTotalGrossPricePC, new CellIn<>(GROSS_TOTAL)));
        addRule("copyTaxTotal", new CopyMoneyValueIntoNativeAttributeRule(NativeAttribute.GrandTotalTaxPC, new CellIn<>(TAX_TOTAL)));
        addRule("copyNetTotal", new CopyMoneyValueIntoNativeAttributeRule(NativeAttribute.GrandTotalNetPricePC, new CellIn<>(NET_TOTAL)));

        // The gross total is divided between open-tender and limited-tender instruments, each kind
        // with its own amount group; the next two rules write those amounts onto the instruments.
        addRule("distributeGrossTotal", new DistributeBasketTotalAmountRule(new GroupOut<>(OPEN_TENDER_PIIS),
            new GroupOut<>(LIMITED_TENDER_PIIS), new GroupOut<>(OPEN_TENDER_AMOUNTS), new GroupOut<>(LIMITED_TENDER_AMOUNTS),
            new CellIn<>(GROSS_TOTAL)));
        addRule("copyOpenTenderAmounts", new CopyMoneyAmountToPII(new GroupIn<>(OPEN_TENDER_PIIS), new GroupIn<>(OPEN_TENDER_AMOUNTS)));
        addRule("copyLimitedTenderAmounts",
            new CopyMoneyAmountToPII(new GroupIn<>(LIMITED_TENDER_PIIS), new GroupIn<>(LIMITED_TENDER_AMOUNTS)));
    }
}
