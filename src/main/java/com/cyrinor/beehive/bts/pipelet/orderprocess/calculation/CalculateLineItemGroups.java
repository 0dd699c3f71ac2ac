/*
 * For each line item group of the target container, sums the net, tax and gross purchase-currency
 * prices of the group's line items, rounds the three sums once and stores them on that group. A
 * currency error inside one group is logged and marks only that group's three prices
 * NOT_AVAILABLE; the loop then goes on with the remaining groups.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemGroup;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.util.Iterator;

/**
 * This pipelet sets the LineItemGroup's group price by summing up the
 * prices of its LineItems.
 * 
 * @pipelet.properties
 * @pipelet.properties.input pipelineDictionary PipelineDictionary The dictionary the
 *      LineItemCtnr, which the LineItems are requested from, is passed in.
 * @pipelet.properties.input.text LineItemCtnr TargetLineItemCtnr.LineItemGroupCnt
 * @pipelet.properties.input key= DN_LINEITEMCTNR
 * 
 * @pipelet.properties.output none
 * @pipelet.properties.output.accessor slot=accessors
 * 
 * @pipelet.properties.output.exception exception = none
 */

@Deprecated
public class CalculateLineItemGroups extends CalculationStep
{
    /**
     * Constructor
     * @throws SystemException
     */
    public CalculateLineItemGroups() throws SystemException
    {
        super();
    }

    /**
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.AbstractPipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int executeTarget(PipelineDictionary pipelineDictionary, LineItemCtnr aTarget)
        throws SystemException
    {
        // Items are added with the high-precision calculator and only the finished sums are
        // rounded with this one, so rounding error does not build up per item: if low precision
        // kept two decimals, three items of 0.333 would sum to 0.999 and round to 1.00, not 0.99.
        MoneyCalculator low_calc = getLowPrecisionMoneyCalculator();  
        MoneyCalculator high_calc = getHighPrecisionMoneyCalculator();  

        // Every group's sums start from this zero in the container's purchase currency, so a group
        // without line items gets zero totals, not NOT_AVAILABLE.
        Money zero_pc = Money.getZeroMoney(aTarget.getPurchaseCurrencyCode());  
        Money gross_pc, tax_pc, net_pc;

        Iterator ligs,lineitems;
        LineItemGroup lig;
        LineItem li;
        
        ligs = aTarget.createLineItemGroupsIterator();
        while(ligs.hasNext())
        {
            lig = (LineItemGroup) ligs.next();
            // Reset for each group so one group's totals never carry into the next.
            gross_pc = net_pc = tax_pc = zero_pc;

            try
            {
                lineitems = lig.createLineItemsIterator();
                while(lineitems.hasNext())
                {
                    li = (LineItem) lineitems.next();
                    net_pc   = high_calc.add(li.getNetPricePC(), net_pc);
                    tax_pc   = high_calc.add(li.getTaxPC(), tax_pc);
                    gross_pc = high_calc.add(li.getGrossPricePC(), gross_pc);
                }
                
                // Reduce the precision of the prices
                net_pc   = low_calc.round(net_pc);
                tax_pc   = low_calc.round(tax_pc);
                gross_pc = low_calc.round(gross_pc);
            }
            catch(CurrencyException cex)
            {
                Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", cex);

                // All three prices are marked unavailable together, even if only one sum failed,
                // so a group never holds a mix of computed and missing prices.
                gross_pc = net_pc = tax_pc = Money.NOT_AVAILABLE;
            }        

            // Placed after the try/catch so each group is always written, with either its rounded
            // sums or NOT_AVAILABLE.
            lig.setNetPricePC(net_pc);
            lig.setTaxPC(tax_pc);
            lig.setGrossPricePC(gross_pc);
           
        }
        
        return PIPELET_NEXT;
    }

}
