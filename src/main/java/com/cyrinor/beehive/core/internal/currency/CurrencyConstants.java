package com.cyrinor.beehive.core.internal.currency;

/**
 * CurrencyConstants is the interface describing constants for
 * the Currency Subsystem (string ids for preferences)
 *
 */
public interface CurrencyConstants
{
	/**
	 * Preference mnemonic of the lead currency stored on the system domain.
	 */
	public static final String LEAD_CURRENCY_MNEMONIC = "LeadCurrencyMnemonic";

	/**
	 * Preference mnemonic of active currencies stored on the system domain.
	 */
	public static final String ACTIVE_CURRENCIES = "ActiveCurrencies";
}
