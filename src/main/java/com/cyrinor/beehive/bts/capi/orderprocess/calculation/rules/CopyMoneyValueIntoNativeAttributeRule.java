/*
 * Copies one money cell into one grand-total field of the line item container returned by the
 * context. The field is chosen by the enum constant given to the constructor. The rule writes no
 * spreadsheet cells. It only sets a value, or, when the source is absent, sets that field's null
 * flag.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;
import com.cyrinor.component.spreadsheet.capi.Output;

/**
 * This rule copies the value of a ComputedMoneyItem into a native attribute.
 */
public class CopyMoneyValueIntoNativeAttributeRule extends
        CalculationRule<ComputedItem, ComputedMoneyItem, LineItemCtnr>
{
    /**
     * The native attribute in the line item container into which the money item should be copied into.
     */
    public enum NativeAttribute
    {
        /** grand total gross price (PC) */
        GrandTotalGrossPricePC,
        /** grand total net price (PC) */
        GrandTotalNetPricePC,
        /** grand total tax (PC) */
        GrandTotalTaxPC,
        /** grand total gross price (LC) */
        GrandTotalGrossPriceLC,
        /** grand total net price (LC) */
        GrandTotalNetPriceLC,
        /** grand total tax (LC) */
        GrandTotalTaxLC,
        /** grand total gross price (PTC) */
        GrandTotalGrossPricePTC
    }

    /**
     * Name given to the source parameter in the constructor; execute finds the source cell again
     * by this name.
     */
    private static final String SOURCE = "source";
    /**
     * Fixed per rule instance; it selects one field in both switches of execute.
     */
    private final NativeAttribute target;

    public CopyMoneyValueIntoNativeAttributeRule(NativeAttribute target, CellIn<ComputedMoneyItem> source)
    {
        // setName returns the parameter so it can be placed directly in the spec array; the source
        // is the rule's only parameter.
        super(new ParameterSpec[]{source.setName(SOURCE)});
        this.target = target;
    }

    @Override
    public void execute(Output output, Input input, Context context)
    {
        ComputedMoneyItem s = input.getItem(input.getCell(SOURCE));
        // A missing item and an item without money are treated alike, and both go to the null-flag
        // branch below.
        if (s != null && s.getMoney() != null)
        {
            Money v = s.getMoney();
            // Each constant maps to exactly one setter. For example, GrandTotalTaxLC with a source
            // of 7.00 calls setGrandTotalTaxLC with 7.00.
            switch (target)
            {
                case GrandTotalGrossPricePC:
                    context.getCalculationBaseObject().setGrandTotalGrossPricePC(v);
                    break;
                case GrandTotalNetPricePC:
                    context.getCalculationBaseObject().setGrandTotalNetPricePC(v);
                    break;
                case GrandTotalTaxPC:
                    context.getCalculationBaseObject().setGrandTotalTaxPC(v);
                    break;
                case GrandTotalGrossPriceLC:
                    context.getCalculationBaseObject().setGrandTotalGrossPriceLC(v);
                    break;
                case GrandTotalNetPriceLC:
                    context.getCalculationBaseObject().setGrandTotalNetPriceLC(v);
                    break;
                case GrandTotalTaxLC:
                    context.getCalculationBaseObject().setGrandTotalTaxLC(v);
                    break;
                case GrandTotalGrossPricePTC:
                    context.getCalculationBaseObject().setGrandTotalGrossPricePTC(v);
                    break;
                // Throws for a constant that has no case, so a new enum constant needs a case in
                // both switches.
                default:
                    throw new RuntimeException();
            }
        }
        else
        {
            // With no value, the target field is marked null by setting its null flag to true; any
            // earlier value is not written here.
            switch (target)
            {
                case GrandTotalGrossPricePC:
                    context.getCalculationBaseObject().setGrandTotalGrossPricePCNull(true);
                    break;
                case GrandTotalNetPricePC:
                    context.getCalculationBaseObject().setGrandTotalNetPricePCNull(true);
                    break;
                case GrandTotalTaxPC:
                    context.getCalculationBaseObject().setGrandTotalTaxPCNull(true);
                    break;
                case GrandTotalGrossPriceLC:
                    context.getCalculationBaseObject().setGrandTotalGrossPriceLCNull(true);
                    break;
                case GrandTotalNetPriceLC:
                    context.getCalculationBaseObject().setGrandTotalNetPriceLCNull(true);
                    break;
                case GrandTotalTaxLC:
                    context.getCalculationBaseObject().setGrandTotalTaxLCNull(true);
                    break;
                case GrandTotalGrossPricePTC:
                    context.getCalculationBaseObject().setGrandTotalGrossPricePTCNull(true);
                    break;
                default:
                    throw new RuntimeException();
            }
        }
    }
}
