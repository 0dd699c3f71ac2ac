package com.cyrinor.beehive.xcs.capi.price;

/**
 * Base class for implementations of the product price provider interface.
 */
public abstract class AbstractProductPriceProviderImpl implements ProductPriceProvider
{

}
