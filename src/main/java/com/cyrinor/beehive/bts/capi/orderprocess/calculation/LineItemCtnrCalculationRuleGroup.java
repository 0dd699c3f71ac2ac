/*
 * Rule group whose rules calculate over a LineItemCtnr; both constructors pass straight to the
 * base group, one with a name and one without.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.component.spreadsheet.capi.CalculationRuleGroup;

public abstract class LineItemCtnrCalculationRuleGroup extends CalculationRuleGroup<LineItemCtnr>
{
    public LineItemCtnrCalculationRuleGroup()
    {
        super();
    }

    public LineItemCtnrCalculationRuleGroup(String name)
    {
        super(name);
    }
}
