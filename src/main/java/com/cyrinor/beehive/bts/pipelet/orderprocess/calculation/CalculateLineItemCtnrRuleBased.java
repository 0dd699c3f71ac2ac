package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.google.inject.Inject;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.foundation.capi.spreadsheet.Calculator;
import com.cyrinor.component.foundation.capi.spreadsheet.SpreadSheetAdapter;
import com.cyrinor.component.spreadsheet.capi.CalculationRuleSet;
import com.cyrinor.component.spreadsheet.capi.SpreadSheet;

import java.util.Map;

/**
 * The Pipelet {@link CalculateLineItemCtnrRuleBased} executes the calculation rules
 * valid for the target {@link LineItemCtnr}.
 * 
 * 
 * @pipelet.properties
 * 
 * @pipelet.properties.input DN_CALCULATION_TARGET
 * @pipelet.properties.input.text a LineItemCtnr.
 * @pipelet.properties.input.key DN_CALCULATION_TARGET
 * 
 * @pipelet.properties.output none
 * 
 * @pipelet.properties.output.exception none
 */
public class CalculateLineItemCtnrRuleBased extends Pipelet
{
    /** Reference to the Provided ComponentMgr */
    @Inject private ComponentMgr componentMgr;
    
    /** Dictionary field containing the Calculation Rule Set name. */
    public static final String DN_CALCULATION_RULE_SET_NAME = "CalculationRuleSetName";
    
    /** Dictionary field containing the current domain**/
    public static final String DN_CURRENT_DOMAIN = "CurrentDomain";
    
    /** Dictionary field containing the calculation target. */
    public static final String DN_CALCULATION_TARGET = "CalculationTarget";

    /** Dictionary field containing the calculation context. */
    public static final String DN_CALCULATION_CONTEXT = "CalculationContext";


    
    /**
     * Calculates the rules for a given LineItemContainer 
     * /see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Target, domain and rule set name are read with getRequired, while the calculation
        // context below is read with get.
        LineItemCtnr calculationTarget = (LineItemCtnr)dict.getRequired(DN_CALCULATION_TARGET);
        Domain currentDomain = (Domain) dict.getRequired(DN_CURRENT_DOMAIN);
        // get the name of the rule set to use
        String calculationRuleSetName = (String) dict.getRequired(DN_CALCULATION_RULE_SET_NAME);
        
        CalculationRuleSet<? extends LineItemCtnr> ruleSet = null;
        try
        {
            // The component is cast unchecked to a rule set. A ComponentException during lookup is
            // rethrown as a PipeletExecutionException, so the pipelet does not continue.
            ruleSet = (CalculationRuleSet<? extends LineItemCtnr>) componentMgr.getComponent(calculationRuleSetName);
        }
        catch (ComponentException ex)
        {
            throw new PipeletExecutionException("Error during retrieving the rule set.", ex);
        }
        
        // The context may be absent, in which case null is passed to the calculator.
        @SuppressWarnings("unchecked")
        Map<String, Object> calculationContext = (Map) dict.get(DN_CALCULATION_CONTEXT);
        
        // create calculator and spreadsheet and perform the calculation
        Calculator calc = new Calculator();
        // A new spreadsheet is filled on every run and then replaces the one stored on the target.
        SpreadSheet spreadSheet = new SpreadSheetAdapter();
        calc.calculate(spreadSheet, calculationTarget, ruleSet, calculationContext);
        
        // store the spreadsheet
        calculationTarget.setSpreadSheet(spreadSheet);

        // Only baskets carry the invalid-calculation flag. It is cleared only after calculate
        // returns, so if the calculation throws, the basket keeps its previous flag.
        if (calculationTarget instanceof Basket)
        {
            Basket basket = (Basket) calculationTarget;
            basket.setCalculationInvalid(false);
        }
  
        return PIPELET_NEXT;
    }
    
}
