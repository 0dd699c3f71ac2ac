package com.cyrinor.beehive.core.internal.currency;

/**
 * This holds the preference name used for the exchange rate configuration.
 */
public interface ExchangeRateProviderConstants
{
	/**
	 * the preference name to retrieve the current preferences
	 */
	public static final String PREFERENCENAME_EXCHANGERATECONFIG = "BasicExchangeServiceConfig";

}
