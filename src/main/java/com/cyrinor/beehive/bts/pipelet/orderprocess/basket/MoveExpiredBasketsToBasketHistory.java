package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Moves the expired baskets of the current domain with the configured basket type
 * to the basket history.
 * 
 * @deprecated Obsolete.
 */
@Deprecated
public class MoveExpiredBasketsToBasketHistory extends BasketHandling
{

    public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
    {
		
		Domain domain = (Domain)pipelineDictionary.get("CurrentDomain");

		// CurrentDomain is required; the basket type comes from getConfiguredBasketType.
		if (domain == null)
		{
			throw new PipeletExecutionException("Could not get domain from dictionary.");
		}
				
		// Always returns 1 once the move has been started.
		moveExpiredBasketsToBasketHistory(domain, getConfiguredBasketType());

		return 1;
    }
}
