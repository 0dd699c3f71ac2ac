package com.cyrinor.beehive.btc.internal.common;

/**
 * Interface definition for preference names.
 */
public interface BTCPreferenceConstants
{
    /**
     * The provider name for the default BasicTaxRateProviderImpl
     */
    public static final String DEFAULT_TAX_RATE_PROVIDER_NAME = "BasicTaxRateProviderImpl"; 
}
