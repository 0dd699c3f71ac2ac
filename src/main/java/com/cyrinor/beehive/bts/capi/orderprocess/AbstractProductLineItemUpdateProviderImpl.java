package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 * Abstract base class for implementations of the {@link ProductLineItemUpdateProvider}.
 */
public abstract class AbstractProductLineItemUpdateProviderImpl implements ProductLineItemUpdateProvider
{
}
