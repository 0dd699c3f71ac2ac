package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet persists the calculation of a basket.
 * @deprecated Obsolete.
 */
@Deprecated
public class PersistCalculation extends Pipelet
{

	/**
	 * Execute method of this Pipelet
	 *
	 * @param dict A dictionary containing all attributes
	 * @return 1 after persisting the calculation
	 */
	public int execute (PipelineDictionary dict)
		throws PipeletExecutionException
	{
		// Basket is required; without it, the call below throws a NullPointerException.
		Basket basket = (Basket) dict.get("Basket");
		basket.persistCalculation();
		return 1;
	}
}
