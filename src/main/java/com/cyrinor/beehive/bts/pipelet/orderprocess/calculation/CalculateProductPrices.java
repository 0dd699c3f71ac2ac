package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.util.Iterator;

/**
 * This pipelet calculates different types of prices for all product line items in a
 * target. The target is a shopping cart order, or order.
 * <DL>
 * <DT><STRONG>Pipeline Dictionary Input:</STRONG></DT>
 * <DD> LineItemCtnr: CalculationTarget</DD>
 * <DT><STRONG>Pipeline Dictionary Output:</STRONG></DT>
 * <DD> None</DD>
 * </DL>
 */
@Deprecated
public class CalculateProductPrices extends CalculationStep
{
/**
 * Creates a pipelet instance.
 * @exception SystemException If any exceptions occur.
 */
public CalculateProductPrices() throws SystemException
{
}


/**
 * Initialization of the pipelet
 * @exception PipelineInitializationException If any exceptions occur.
 * @exception SystemException If any exceptions occur.
 */
@Override
public void init() throws PipelineInitializationException, SystemException
{
	super.init();
}


/**
 * The calculation is done in the purchase currency for all independent product line items
 * and their dependent product line items.
 * @param pipelineDictionary  PipelineDictionary
 * @param aTarget the shopping cart or order
 * @return the return code  (<B>PIPELET_NEXT</B>)
 * @exception SystemException If any exceptions occur
 */
@Override
public int executeTarget(PipelineDictionary pipelineDictionary, LineItemCtnr aTarget) throws SystemException
{
	ProductLineItem pli;
	ProductLineItem dep_pli;
	// High precision keeps intermediate results unrounded across the multiply and divide in
	// calculatePrices.
	MoneyCalculator high_calc = getHighPrecisionMoneyCalculator();

	Iterator iterator = aTarget.createIndependentProductLineItemsIterator();

	while(iterator.hasNext())
	{
	   pli = (ProductLineItem)iterator.next();
	   // Each independent item is priced before its dependents. Every dependent is priced on its
	   // own, from its own base price and quantity.
	   calculatePrices(pli, high_calc, aTarget);
	   Iterator dependents = pli.createDependentProductLineItemsIterator();
	   while(dependents.hasNext())
	   {
		   dep_pli = (ProductLineItem) dependents.next();
		   calculatePrices(dep_pli, high_calc, aTarget);
	   }
	}

	return 1;
}


/**
 * Computes the line total from the single base price, the quantity and the optional price
 * quantity. The total is stored as net or gross according to isBasedOnNetPrice.
 */
protected void calculatePrices(ProductLineItem pli, MoneyCalculator high_calc, LineItemCtnr aTarget) throws SystemException
{
	// Price based on the product's base price. The base price
	// possibly already includes configuration prices.
	Money single_base_pc = pli.getSingleBasePricePC();
	Money singleprice_pc = null;

	// The price per unit which is used to calculate the multiprice.
	singleprice_pc = single_base_pc;

	// The single price is always the single base price. No adjustment happens in this step.
	pli.setSinglePricePC(singleprice_pc);

	// Price for the total quantity based on the price per unit.
	Quantity quantity = pli.getQuantity();
	Money multiprice_pc = high_calc.multiply(singleprice_pc, quantity.getValue());

	// Price for the total quantity for which the price was specified.
	// The price quantity may be different from the quantity.
	// For example if the price quantity is 10 and the quantity is 100,
	// the total price will be multiplied by 100 and divided by 10.
	Money price_pc = null;

	// Example: single price 2.50, quantity 100 and price quantity 10 give a multiprice of 250 and
	// a price of 25. Without a price quantity the price is 250.
	if(pli.isPriceQuantityAvailable())
	{		price_pc = high_calc.divide(multiprice_pc, pli.getPriceQuantityValue());}
	else
	{		price_pc = multiprice_pc;}

	// For net-based items both PC and LC net prices are set here. For gross-based items only the
	// gross PC is set, and CalculateTax later derives the net PC and LC from it.
	if(pli.isBasedOnNetPrice())
	{
		pli.setNetPricePC(price_pc);
		pli.setNetPriceLC(aTarget.convertPCtoLC(price_pc));
	}
	else
	{
		pli.setGrossPricePC(price_pc);
	}
}


}
