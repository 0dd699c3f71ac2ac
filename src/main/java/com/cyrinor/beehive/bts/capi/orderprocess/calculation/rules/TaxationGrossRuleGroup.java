/*
 * Builds the rule chain that turns product line item gross prices into taxes. Tax rates are found
 * per line item, converted into tax-included rates, multiplied with the gross prices and then
 * rounded into the taxes output. Both intermediate subgroups are created under root inside
 * defineRules. The tax-included rate selector is kept in a field so callers can read it after the
 * rules are defined.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleGroup;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.MultiplyMoneyWithPercentageRule;
import com.cyrinor.component.foundation.capi.spreadsheet.rules.RoundMoneyRule;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class TaxationGrossRuleGroup extends LineItemCtnrCalculationRuleGroup 
{
	/**
	 * Written by the final rounding rule; the unrounded products stay in the internal
	 * PLI_RAW_TAXES subgroup.
	 */
	private final CalculationRule.SubGroupOut<ComputedProductLineItem, ComputedMoneyItem> taxes; 
    private final CalculationRule.SubGroupIn<ComputedProductLineItem, ComputedProductLineItem> plis;
    private final CalculationRule.SubGroupIn<ComputedProductLineItem, ComputedMoneyItem> grossPrices;
    private final CellSelector.Group<ComputedProductLineItem> root;
    private final CalculationRule.SubGroupOut<ComputedProductLineItem, ComputedPercentageItem> taxRates;
    
    /**
     * Null until defineRules runs; it then holds the subgroup under root with the tax-included
     * rates.
     */
    private CellSelector.SubGroup<ComputedProductLineItem, ComputedPercentageItem> pliTaxIncludedRates;
	
    
	public TaxationGrossRuleGroup(CalculationRule.SubGroupOut<ComputedProductLineItem, ComputedMoneyItem> taxes,
            CalculationRule.SubGroupOut<ComputedProductLineItem, ComputedPercentageItem> taxRates,
            CalculationRule.SubGroupIn<ComputedProductLineItem, ComputedProductLineItem> plis,
            CalculationRule.SubGroupIn<ComputedProductLineItem, ComputedMoneyItem> grossPrices,
            CellSelector.Group<ComputedProductLineItem> root) 
	{
		super();
        
		this.taxes = taxes;
        this.taxRates = taxRates;
        this.plis = plis;
        this.grossPrices = grossPrices;
        this.root = root;
    }

	public CellSelector.SubGroup<ComputedProductLineItem, ComputedPercentageItem> getPliTaxIncludedRates() {
		return pliTaxIncludedRates;
	}

	@Override
	protected void defineRules() 
	{
      	// Holds the unrounded tax amounts between the multiply rule and the round rule.
      	CellSelector.SubGroup<ComputedProductLineItem, ComputedMoneyItem> PLI_RAW_TAXES = subGroup(root, "PLI_RAW_TAXES");
      	         
      	addRule("determinePLITaxRates",
                new DetermineProductItemTaxRatesRule(taxRates, plis));
        
      	// Must be assigned before the two rules below, which pass it to out() and in(); otherwise
      	// they would receive null.
      	pliTaxIncludedRates = subGroup(root, "pliTaxIncludedRates");
                     
        // Reads the per-item rates that the previous rule writes, through the selector of
        // taxRates.
        addRule("determinePLIInlcudedTaxRates",
                new DetermineIncludedTaxRatesRule(out(pliTaxIncludedRates), in(taxRates.getSelector())));
                

      	// Multiplies each gross price with its tax-included rate; rounding happens only in the
      	// next rule.
      	addRule("calculateGiftingTaxes",
                new MultiplyMoneyWithPercentageRule(out(PLI_RAW_TAXES), grossPrices, in(pliTaxIncludedRates))
            );
      			
      	addRule("roundTaxes",
                new RoundMoneyRule(taxes, in(PLI_RAW_TAXES))
            );          
        
	}
	
}
