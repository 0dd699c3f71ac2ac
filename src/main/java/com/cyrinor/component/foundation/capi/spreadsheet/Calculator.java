package com.cyrinor.component.foundation.capi.spreadsheet;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CalculationRuleSet;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

import java.util.Map;

/**
 * Runs the rules of a rule set, in their order, on a spreadsheet. Each rule reads the items that
 * the rules before it put into the spreadsheet.
 */
public class Calculator
{
    /**
     * Calculates a spreadsheet.
     *
     * @param spreadSheet the spreadsheet that takes the computed items
     * @param calculationBaseObject the object the calculation is made for
     * @param ruleSet the rules
     * @param context named values for the rules, may be <code>null</code>
     */
    @SuppressWarnings("unchecked")
    public <S> void calculate(SpreadSheet spreadSheet, S calculationBaseObject, CalculationRuleSet<? extends S> ruleSet,
                    Map<String, Object> context)
    {
        if (spreadSheet instanceof SpreadSheetAdapter && ((SpreadSheetAdapter)spreadSheet).getDelegate() != null)
        {
            ((SpreadSheetAdapter)spreadSheet).getDelegate().setRuleSet(ruleSet.getClass().getName());
        }
        for (CalculationRule<?, ?, ?> rule : ruleSet.getRules())
        {
            ((CalculationRule<?, ?, S>)rule).calculate(spreadSheet, calculationBaseObject, context);
        }
    }
}
