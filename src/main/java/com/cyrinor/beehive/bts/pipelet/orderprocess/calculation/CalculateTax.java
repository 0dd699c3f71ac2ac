package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.bts.capi.tax.TaxSummary;
import com.cyrinor.beehive.bts.capi.tax.TaxSummaryEntry;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.foundation.quantity.CurrencyException;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.MoneyCalculator;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * This pipelet calculates the individual tax amounts for each product and service
 * line item, based on the tax rates which are assigned by the TaxMgr and on
 * the prices previously calculated.
 * <DL>
 * <DT><STRONG>Configuration Parameter:</STRONG></DT>
 * <DD> LookupBy= {TaxJurisdictionCode | BillToAddress (default)} - indicates if the tax rates
 * are looked up by means of a TaxJurisdictionCode or by a BillToAddress</DD>
 * <DD> GenerateTaxSummary = {true | false (default)} - indicates if pipelet generates a Tax
 * summary or not.</DD>
 * <DT><STRONG>Pipeline Dictionary Input:</STRONG></DT>
 * <DD> LineItemCtnr: CalculationTarget</DD>
 * <DD> String: TaxJurisdictionCode</DD>
 * <DT><STRONG>Pipeline Dictionary Output:</STRONG></DT>
 * <DD> TaxSummary: TaxSummary</DD>
 * <DD> String: ErrorCode</DD>
 * <DT>Stati:</DT>
 * <DD> PIPELET_NEXT   successful call</DD>
 * <DD> PIPELET_ERROR  an error occured during execution, more
 * information in dictionary entry "ErrorCode".</DD>
 * </DL>
 */
@Deprecated
public class CalculateTax extends CalculationStep
{
	/**
	 * Key to access the error code field in the pipeline dictionary.
	 */
	public final static String DN_ERROR_CODE = "ErrorCode";

	private TaxMgr taxMgr;
	private boolean lookupByAddress = true;
	private boolean generateTaxSummary = false;

@Override
public void init() throws PipelineInitializationException, SystemException
{
	super.init();
	taxMgr = (TaxMgr)NamingMgr.getInstance().lookupManager("TaxMgr");

	Object lookupBy = getConfiguration().get("LookupBy");
	// Any value other than exactly "TaxJurisdictionCode", including a missing one, means lookup by
	// bill-to address.
	lookupByAddress = !"TaxJurisdictionCode".equals(lookupBy);
	// Only the exact string "true" turns the summary on.
	generateTaxSummary = "true".equals(getConfiguration().get("GenerateTaxSummary"));
}


/**
 * This method takes the product line items and service line items of the shopping cart
 * or order and calculates the tax for them using the tax rates assigned by the TaxMgr.
 * It is assumed that the prices have been calculated already.
 *
 * @param dict PipelineDictionary.
 * @param aTarget the shopping cart or order
 * @return PipeletStatus <code>PIPELET_NEXT</code> if OK, or <code>PIPELET_ERROR</code>.
 * @exception SystemException If any exceptions occur
 */
@Override
public int executeTarget(PipelineDictionary dict, LineItemCtnr aTarget) throws SystemException,
		PipeletExecutionException
{
	int assignTaxRateResult;
	TaxSummary taxSummary = null;

	MoneyCalculator high_calc = getHighPrecisionMoneyCalculator();

	if(lookupByAddress)
		assignTaxRateResult = taxMgr.assignTaxRates(aTarget, null);
	else
	{
	// Get the tax jurisdiction code from the dictionary
		String jurisdictionCode = (String)dict.get("TaxJurisdictionCode");
		assignTaxRateResult = taxMgr.assignTaxRates(aTarget, null, jurisdictionCode);
	}

	// results from 1000 on are error codes
	if(assignTaxRateResult >= 1000)
	{
		// The code is stored as a string and the step returns 2, PIPELET_ERROR. No line item
		// prices are touched.
		dict.put(DN_ERROR_CODE, String.valueOf(assignTaxRateResult));
		return 2;
	}

	// prices are only set if the tax rates were assigned without any remark
	boolean setPrices = (assignTaxRateResult == 0);

	// A result between 1 and 999 still lets the summary be built, but setPrices stays false, so no
	// line item is changed.
	if(setPrices || generateTaxSummary)
	{
		if(generateTaxSummary)
			taxSummary = new TaxSummary();

		// Products go before services, and both add into the same summary, so totals per rate
		// cover both kinds of line item.
		calculateTaxForLineItems(aTarget.createProductLineItemsIterator(), high_calc, aTarget, setPrices, taxSummary);
		calculateTaxForLineItems(aTarget.createServiceLineItemsIterator(), high_calc, aTarget, setPrices, taxSummary);

		if(generateTaxSummary)
			dict.put("TaxSummary", taxSummary);
	}
	return 1;
}

/**
 * Calculates the tax for the given line items.
 *
 * @param setPrices whether the calculated prices are set at the line items
 * @param taxSummary the tax summary to add the amounts to, or null
 */
protected void calculateTaxForLineItems(Iterator lineItems, MoneyCalculator highCalc, LineItemCtnr aTarget,
	boolean setPrices, TaxSummary taxSummary) throws SystemException
{
	LineItem lineitem;

	while(lineItems.hasNext())
	{
		lineitem = (LineItem)lineItems.next();
		try
		{
			BigDecimal taxrateBigDecimal = lineitem.getTaxRate();
			double taxrate = taxrateBigDecimal.doubleValue();
			Money netPC;
			Money taxPC;
			Money grossPC;

			if(lineitem.isBasedOnNetPrice())
			{
				netPC = lineitem.getNetPricePC();
				// The rate is a fraction. Example: net 100 at 0.19 gives tax 19 and gross 119.
				taxPC = highCalc.multiply(netPC, taxrate);
				grossPC = highCalc.add(netPC, taxPC);
				if (setPrices)
				{
					lineitem.setTaxPC(taxPC);
					lineitem.setGrossPricePC(grossPC);
				}
			}
			else
			{
				grossPC = lineitem.getGrossPricePC();
				// Takes the tax out of a price that already includes it. Example: gross 119 at
				// 0.19 gives a factor of 1 - 1/1.19 ≈ 0.1597, tax 19 and net 100.
				double factor = 1 - (1 / (1 + taxrate));
				taxPC = highCalc.multiply(grossPC, factor);
				netPC = highCalc.subtract(grossPC, taxPC);
				if (setPrices)
				{
					lineitem.setTaxPC(taxPC);
					lineitem.setNetPricePC(netPC);
					// The gross-based branch also sets the net LC price, matching what
					// CalculateProductPrices sets for net-based items.
					lineitem.setNetPriceLC(aTarget.convertPCtoLC(netPC));
				}
			}

			// Line items with zero tax are left out of the summary entirely.
			if(taxSummary != null && !highCalc.isZero(taxPC))
			{
				TaxSummaryEntry entry = taxSummary.getEntry(taxrateBigDecimal);
				if(entry == null)
				{
					// The first line item at a rate creates the entry. Later items at an equal
					// rate add their amounts into it.
					entry = new TaxSummaryEntry(taxrateBigDecimal);
					entry.setTaxSum(taxPC);
					entry.setGrossSum(grossPC);
					entry.setNetSum(netPC);
					taxSummary.putEntry(taxrateBigDecimal, entry);
				}
				else
				{
					entry.setTaxSum(highCalc.add(entry.getTaxSum(), taxPC));
					entry.setGrossSum(highCalc.add(entry.getGrossSum(), grossPC));
					entry.setNetSum(highCalc.add(entry.getNetSum(), netPC));
				}
			}
		}
		catch (CurrencyException e)
		{
			// A CurrencyException skips only this line item. The rest are still processed.
			Logger.log(LogScope.ERROR, "bts", this, "bts.Exception", e);
		}
	}
}

/**
 * @deprecated you should use calculateTaxForLineItems(Iterator, MoneyCalculator, LineItemCtnr, boolean, TaxSummary)
 * instead
 */
@Deprecated
protected void calculateTaxForLineItems(Iterator lineItems, MoneyCalculator highCalc, LineItemCtnr aTarget)
	throws SystemException
{
	// Keeps the earlier behaviour: prices are always written and no summary is built.
	calculateTaxForLineItems(lineItems, highCalc, aTarget, true, null);
}

}
