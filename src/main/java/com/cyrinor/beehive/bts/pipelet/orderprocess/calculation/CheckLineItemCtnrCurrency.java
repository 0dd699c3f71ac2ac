package com.cyrinor.beehive.bts.pipelet.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

/**
 * This pipelet checks if the currency of line item container is the same as the currency from
 * the session.
 * <DL>
 * <DT><STRONG>Pipeline Dictionary Input:</STRONG></DT>
 * <DT>LineItemCtnr: CalculationTarget</DT>
 * <DT><STRONG>Pipeline Dictionary Output:</STRONG></DT>
 * <DT>Stati:</DT>
 * <DT>PIPELET_NEXT   Currencies are the same</DT>
 * <DT>PIPELET_ERROR  Currencies are different</DT>
 * </DL>
 */
@Deprecated
public class CheckLineItemCtnrCurrency extends CalculationStep
{

	/**
	 * Compares the purchase currency of the line item container with the currency of the
	 * current request.
	 *
	 * @param pipelineDictionary PipelineDictionary.
	 * @param aTarget the shopping cart or order
	 * @return PipeletStatus <code>PIPELET_NEXT</code> if the currencies are the same, otherwise <code>PIPELET_ERROR</code>.
	 * @exception SystemException If any exceptions occur
	 */
	@Override
	public int executeTarget(PipelineDictionary pipelineDictionary, LineItemCtnr aTarget) throws SystemException
	{
		// get the currency code from session
		String sessionCurrency = Request.getCurrent().getCurrencyCode();

		// get the purchase currency code from the constructed line item ctnr
		String lineItemCtnrCurrency = aTarget.getPurchaseCurrencyCode();

		// compare currency code from session and line item container
		if(lineItemCtnrCurrency.equals(sessionCurrency))
			return 1;
		else
			// Currency codes are different
			return 2;
	}
}
