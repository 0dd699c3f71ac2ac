package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.quantity.Money;

import java.util.Iterator;

/**
 * This pipelet calculates the prices for all service line items in a target
 * from their base prices.
 * <DL>
 * <DT><STRONG>Pipeline Dictionary Input:</STRONG></DT>
 * <DD> LineItemCtnr: CalculationTarget</DD>
 * <DT><STRONG>Pipeline Dictionary Output:</STRONG></DT>
 * <DD> None</DD>
 * </DL>
 */
@Deprecated
public class CalculateServicePrices extends CalculationStep
{
/**
 * Creates a pipelet instance.
 * @exception SystemException If any exceptions occur.
 */
public CalculateServicePrices() throws SystemException {
	super();
}


/**
 * the calculation is done in the purchase currency - the values for the global currency are not set.
 * @param pipelineDictionary  PipelineDictionary
 * @param aTarget the line item container whose service line items are used
 * @return the return code <B>PIPELET_NEXT</B>
 * @exception SystemException If any exceptions occur
 */
@Override
public int executeTarget(PipelineDictionary pipelineDictionary, LineItemCtnr aTarget) throws SystemException
{
	Iterator sli_iterator = aTarget.createServiceLineItemsIterator();

	while(sli_iterator.hasNext())
	{
		ServiceLineItem sli = (ServiceLineItem)sli_iterator.next();

		Money base_pc =  sli.getBasePricePC();

		// The base price is copied unchanged into the net or the gross price. The other value is
		// left for CalculateTax to derive.
		if(sli.isBasedOnNetPrice())
		{
			sli.setNetPricePC(base_pc);
		}
		else
		{
			sli.setGrossPricePC(base_pc);
		}

	}

	// 1 is PIPELET_NEXT. This step never reports an error.
	return 1;
}

}
