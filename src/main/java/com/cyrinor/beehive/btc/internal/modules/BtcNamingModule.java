package com.cyrinor.beehive.btc.internal.modules;

import com.cyrinor.beehive.btc.capi.tax.BasicTaxRateProviderImpl;
import com.cyrinor.beehive.btc.internal.common.BTCPreferenceConstants;
import com.cyrinor.beehive.bts.capi.tax.TaxRateProvider;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;

import javax.inject.Singleton;

/**
 * This class defines the naming bindings for the BTC module.
 */
public class BtcNamingModule
  extends AbstractNamingModule
{
    /**
     * Registers BasicTaxRateProviderImpl as the TaxRateProvider under
     * DEFAULT_TAX_RATE_PROVIDER_NAME and named Basic; Singleton keeps one shared instance for all
     * lookups.
     */
    protected void configure()
    {
        /* basic tax rate provider */
        bindProvider(TaxRateProvider.class, BTCPreferenceConstants.DEFAULT_TAX_RATE_PROVIDER_NAME, named("Basic"))
          .to(BasicTaxRateProviderImpl.class)
          .in(Singleton.class);
    }
}
