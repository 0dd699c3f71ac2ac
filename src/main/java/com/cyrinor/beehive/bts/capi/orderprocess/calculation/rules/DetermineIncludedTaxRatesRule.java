package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedPercentageItemImpl;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.AbstractMappingFunctionRule;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * This rule computes a cell percentage item from another. The new value is the
 * percentage part in the original value, i.e., if the new value is p, then the
 * old one is p/(1-p).
 */
public class DetermineIncludedTaxRatesRule extends
        AbstractMappingFunctionRule<ComputedPercentageItem, ComputedPercentageItem, Object> {

    /**
     * By default the result is rounded to 10 significant digits.
     */
    private MathContext mc = new MathContext(10);

    public DetermineIncludedTaxRatesRule(CellOut<? extends ComputedPercentageItem> target,
            CellIn<? extends ComputedPercentageItem> source) {
        // Raw casts let the wildcard-typed parameters reach the superclass constructors.
        super((CalculationRule.CellOut) target, (CalculationRule.CellIn) source);
    }

    public DetermineIncludedTaxRatesRule(GroupOut<? extends ComputedPercentageItem> target,
            GroupIn<? extends ComputedPercentageItem> source) {
        super((CalculationRule.GroupOut) target, (CalculationRule.GroupIn) source);
    }

    public DetermineIncludedTaxRatesRule(GroupSetOut<? extends ComputedPercentageItem> target,
            GroupSetIn<? extends ComputedPercentageItem> source) {
        super((CalculationRule.GroupSetOut) target, (CalculationRule.GroupSetIn) source);
    }

    public DetermineIncludedTaxRatesRule(CellOut<? extends ComputedPercentageItem> target,
            CellIn<? extends ComputedPercentageItem> source, int precision) {
        super((CalculationRule.CellOut) target, (CalculationRule.CellIn) source);
        setPrecision(precision);
    }

    public DetermineIncludedTaxRatesRule(GroupOut<? extends ComputedPercentageItem> target,
            GroupIn<? extends ComputedPercentageItem> source, int precision) {
        super((CalculationRule.GroupOut) target, (CalculationRule.GroupIn) source);
        setPrecision(precision);
    }

    public DetermineIncludedTaxRatesRule(GroupSetOut<? extends ComputedPercentageItem> target,
            GroupSetIn<? extends ComputedPercentageItem> source, int precision) {
        super((CalculationRule.GroupSetOut) target, (CalculationRule.GroupSetIn) source);
        setPrecision(precision);
    }

    /**
     * Creates a rule which computes from the set of
     * {@link ComputedPercentageItem}s
     * associated with a subgroup in an ambient group, a corresponding set of
     * computed percentage items which will be associated with the same subgroup
     * as the original items.
     *
     * @param target
     *            name of the computed percentage items created by this rule
     * @param source
     *            ambient group in which the percentage items are
     *            associated to the subgroups containing the percentage items to be processed
     */
    public DetermineIncludedTaxRatesRule(SubGroupOut<ComputedProductLineItem, ComputedPercentageItem> target,
            SubGroupIn<ComputedProductLineItem, ComputedPercentageItem> source) {
        super(target, source);
    }

    /**
     * A positive value sets the number of significant digits. Zero or a negative value gives
     * MathContext(0), which is unlimited precision, so round() keeps the full binary expansion of
     * the double.
     */
    private void setPrecision(int sp) {
        if (sp > 0) {
            mc = new MathContext(sp);
        } else {
            mc = new MathContext(0);
        }
    }

    @Override
    protected ComputedPercentageItem createTargetItem(String targetItemGroup, String targetItemID,
            ComputedPercentageItem sourceItem, Context context) {
        BigDecimal s = sourceItem.getPercentage();
        // An item without a percentage yields null instead of a target item.
        if (s == null) {
            return null;
        }

        // This is s/(1+s), the share of the tax inside a gross amount. Example: s = 0.19 gives
        // 0.19/1.19 ≈ 0.1596638655 at 10 digits. s = -1 makes the double infinite, and new
        // BigDecimal(double) then throws NumberFormatException.
        double rate = 1.0 - 1.0 / (1.0 + s.doubleValue());
        ComputedPercentageItemImpl r = new ComputedPercentageItemImpl(targetItemGroup, targetItemID);
        // new BigDecimal(double) takes the exact binary value, and only the MathContext rounding
        // shortens it.
        r.setPercentage(new BigDecimal(rate).round(mc));

        return r;
    }
}
