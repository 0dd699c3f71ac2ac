package com.cyrinor.beehive.bts.capi.tax;

/**
 * Abstract tax rate provider base class, which inherits the behaviour of {@link AbstractTaxRateProviderImpl}.
 */
public abstract class AbstractTaxRateImpl extends AbstractTaxRateProviderImpl
{  
	
}
