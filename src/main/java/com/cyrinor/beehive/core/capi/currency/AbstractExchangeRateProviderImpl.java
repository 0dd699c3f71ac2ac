package com.cyrinor.beehive.core.capi.currency;

/**
 * Abstract class for {@link ExchangeRateProvider} implementations
 *
 */
public abstract class AbstractExchangeRateProviderImpl implements ExchangeRateProvider
{
}
