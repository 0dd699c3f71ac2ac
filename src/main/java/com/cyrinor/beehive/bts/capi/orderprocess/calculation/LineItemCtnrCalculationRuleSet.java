/*
 * Rule set typed to calculate over a LineItemCtnr; it adds nothing to the base CalculationRuleSet.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.component.spreadsheet.capi.CalculationRuleSet;

public abstract class LineItemCtnrCalculationRuleSet extends CalculationRuleSet<LineItemCtnr>
{
}
