package com.cyrinor.beehive.bts.capi.tax;

/**
 * Constants used by the tax handling.
 */
public interface TaxConstants
{
    /**
     * Key for the tax rate provider setting
     */
    String TAX_RATE_PROVIDER_PREFERENCE_NAME = "TaxRateProvider";

    /**
     * Indicates that the tax rates were assigned
     */
    int TAXRATES_ASSIGNED = 0;

    /**
     * Indicates that the tax prices were assigned (tax rates were also assigned automatically or were not necessary)
     */
    int TAXPRICES_ASSIGNED = 1;

    /**
     * Indicates an error during tax calculation.
     */
    int TAX_CALCULATION_ERROR = 1000;
    
    /** The tax default domain */
    String TAX_DEFAULT_DOMAIN = "Operations";
}
