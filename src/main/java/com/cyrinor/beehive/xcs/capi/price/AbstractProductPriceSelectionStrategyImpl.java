package com.cyrinor.beehive.xcs.capi.price;

import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 *  This is Base/Super class for Concret products selection strategy.
 *  All product concrete product strategy class should extend this call and implement getStrategyName()
 */
public abstract class AbstractProductPriceSelectionStrategyImpl implements ProductPriceSelectionStrategy
{
	/**
	 * Returns the strategy name
	 */
	@Override
	public String getStrategyName() throws SystemException
	{
		// Callers get null unless a subclass overrides this with a name.
		return null;
	}
}
