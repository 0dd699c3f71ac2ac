package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.util.Hashtable;
import java.util.Iterator;

/** 
 * This pipelet sets the Grand Totals of the target LineItemCtnr (Basket or Quotation) by summing up the LineItemGroups.
 * Two modes, how LineItemGroups are summed up can be configured: LineItemGroups or LineItems. 
 * 
 * @param Mode String (optional)
 * a text string defining how totals are to be calculated. Supported values are:
 *  <pre>
 *  "Auto"          sum up the LineItemGroups of a Basket that has LineItemGroups,
 *                  otherwise sum up the LineItems.
 *  "SumLineItemGroups"  consider the LineItemGroups even if there are no LineItemGroups; the result will
 *                  be zero.
 *  "SumLineItems"  always consider only the LineItems
 *  </pre>   
 *   
 * @output TargetLineItemCtnr.GrandTotalNetPricePC
 * @output TargetLineItemCtnr.GrandTotalTaxPC
 * @output TargetLineItemCtnr.GrandTotalGrossPricePC
 * @output TargetLineItemCtnr.GrandTotalNetPriceLC
 * @output TargetLineItemCtnr.GrandTotalTaxLC
 * @output TargetLineItemCtnr.GrandTotalGrossPriceLC
 * @output TargetLineItemCtnr.GrandTotalGrossPricePTC
 * 
 * @pipelet.properties.output none
 * @pipelet.properties.output.accessor slot=accessors
 * 
 * @pipelet.properties.output.exception exception = none
 */
@Deprecated
public class CalculateGrandTotals extends CalculationStep
{
    // configuration of calculation mode
    private String mode = CONFIG_AUTO;
    /**
     * Mode values are compared case-sensitively. Unknown or missing values fall back to Auto in
     * init.
     */
    private static final String KEY_MODE ="Mode";
    private static final String CONFIG_AUTO = "Auto";
    private static final String CONFIG_SUM_LINEITEMGROUPS = "SumLineItemGroups";
    private static final String CONFIG_SUM_LINEITEMS = "SumLineItems";
   
    /**
     * Reads the configured calculation mode.
     * 
     * @throws PipelineInitializationException
     * @throws SystemException
     * @see com.cyrinor.beehive.core.capi.pipeline.AbstractPipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        super.init();
        Hashtable config = getConfiguration();
        String configuredMode = (String)config.get(KEY_MODE);
        mode = CONFIG_AUTO;
        if (CONFIG_SUM_LINEITEMGROUPS.equals(configuredMode))
        {
            mode = CONFIG_SUM_LINEITEMGROUPS;
        }
        if (CONFIG_SUM_LINEITEMS.equals(configuredMode))
        {
            mode = CONFIG_SUM_LINEITEMS;
        }
    }
    
    
    /**
     * Constructor 
     * @throws SystemException
     */
    public CalculateGrandTotals() throws SystemException
    {
        super();
    }

    /**
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.AbstractPipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int executeTarget(PipelineDictionary pipelineDictionary, LineItemCtnr aTarget) throws SystemException
    {
        // Sums are built with the high precision calculator and rounded once with the low
        // precision one, so per-item rounding errors do not add up. With two decimals, for
        // example, three items of 0.333 total 0.999 and round to 1.00, whereas rounding each item
        // first gives 0.99.
        MoneyCalculator low_calc = getLowPrecisionMoneyCalculator();  
        MoneyCalculator high_calc = getHighPrecisionMoneyCalculator();  
        
        Money zero_pc = Money.getZeroMoney(aTarget.getPurchaseCurrencyCode());  
        // Totals start at zero in the purchase currency. A container without line items, or
        // without groups in group mode, therefore gets zero totals rather than NOT_AVAILABLE.
        Money gross_pc = zero_pc, tax_pc = zero_pc, net_pc = zero_pc;
        Iterator ligs,lineitems;
        LineItemGroup lig;
        LineItem lineitem;
        ExchangeRate pc2lc,pc2ptc;
        Money gross_lc,tax_lc,net_lc,gross_ptc;
        try
        {
            // summing up all LineItemGroups includes LineItemGroups without LineItems!
            if (isConfiguredToSumLineItemGroupPrices(aTarget))
            {
                // calculate sum over LineItemGroups
                ligs = aTarget.createLineItemGroupsIterator();
                
                while(ligs.hasNext())
                {
                    lig = (LineItemGroup) ligs.next();

                    net_pc   = high_calc.add(net_pc, lig.getNetPricePC());
                    tax_pc   = high_calc.add(tax_pc, lig.getTaxPC());
                    gross_pc = high_calc.add(gross_pc, lig.getGrossPricePC());
                }
            }
            else
            {
                lineitems = aTarget.createLineItemsIterator();
                while(lineitems.hasNext())
                {
                    lineitem = (LineItem) lineitems.next();
                    // Line items whose gross price is not available are left out completely,
                    // including their net and tax. The group branch has no such check.
                    if (lineitem.getGrossPricePC().isAvailable())
                    {
                        net_pc   = high_calc.add(net_pc, lineitem.getNetPricePC());
                        tax_pc   = high_calc.add(tax_pc, lineitem.getTaxPC());
                        gross_pc = high_calc.add(gross_pc, lineitem.getGrossPricePC());
                    }
                }
            }
            
            // round to low precision
            net_pc   = low_calc.round(net_pc);
            tax_pc   = low_calc.round(tax_pc);
            gross_pc = low_calc.round(gross_pc);
        }
        catch(CurrencyException e)
        {
            // After a currency error, the PC totals are stored as NOT_AVAILABLE below.
            Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", e);
            net_pc = tax_pc = gross_pc = Money.NOT_AVAILABLE;
        }
        
        aTarget.setGrandTotalNetPricePC(net_pc);
        aTarget.setGrandTotalTaxPC(tax_pc);
        aTarget.setGrandTotalGrossPricePC(gross_pc);
        
        pc2lc = aTarget.getExchangeRatePCtoLC();
        // LC totals stay NOT_AVAILABLE when no PC-to-LC rate is set or the conversion fails.
        net_lc = gross_lc = tax_lc = Money.NOT_AVAILABLE;

        if (pc2lc.isAvailable())
        {
            try
            {
                // Conversion starts from the PC totals, which are already rounded.
                net_lc   = low_calc.convert(pc2lc, net_pc);
                tax_lc   = low_calc.convert(pc2lc, tax_pc);
                gross_lc = low_calc.convert(pc2lc, gross_pc);
            }
            catch(CurrencyException e)
            {
                Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", e);
            }
        }
        aTarget.setGrandTotalNetPriceLC(net_lc);        
        aTarget.setGrandTotalTaxLC(tax_lc);
        aTarget.setGrandTotalGrossPriceLC(gross_lc);

        // Get new prices in PTC and save them in the aTarget object
        pc2ptc = aTarget.getExchangeRatePCtoPTC();
        // Only the gross total is provided in PTC.
        gross_ptc = Money.NOT_AVAILABLE;

        if (pc2ptc.isAvailable())
        {
            try
            {
                gross_ptc = low_calc.convert(pc2ptc, gross_pc);
            }
            catch (CurrencyException e)
            {
                Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", e);
            }
        }
        aTarget.setGrandTotalGrossPricePTC(gross_ptc);

        return PIPELET_NEXT;
    } 
    
    
    /**
     * In Auto mode, baskets (type 0) sum their LineItemGroups only when they have some, and every
     * other container type sums line items. SumLineItemGroups always sums groups. SumLineItems
     * sums line items.
     */
    protected boolean isConfiguredToSumLineItemGroupPrices(LineItemCtnr aTarget)
        throws SystemException
    {
        if (CONFIG_AUTO.equals(mode))
        {
            // the mode can be selected on basic of the type of the LineItemCtnr:
            switch (aTarget.getLineItemCtnrType())
            {
                // Basket: sum up LineItemGroups only if there are any
                case 0:
                    return aTarget.getLineItemGroupsCount() > 0 ? true : false;
    
                default:
                    return false;
            }
        }
        
        if (CONFIG_SUM_LINEITEMGROUPS.equals(mode))
        {
            return true;
        }
        
        return false;
    }
}
