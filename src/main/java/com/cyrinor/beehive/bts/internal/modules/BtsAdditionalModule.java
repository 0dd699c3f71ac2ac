package com.cyrinor.beehive.bts.internal.modules;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItemUpdateProvider;
import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemUpdateProviderImpl;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;

import javax.inject.Singleton;

/**
 * This class declares all subsequently required naming module customizations for
 * the BTS domain.
 */

public class BtsAdditionalModule extends AbstractNamingModule {
    /**
     * Implementation of the <code>configure()</code> method defined in
     * <code>AbstractModule</code>.
     */
    @Override
    protected void configure() {
        // Singleton scope means one ProductLineItemUpdateProviderImpl instance serves every
        // injection of ProductLineItemUpdateProvider. It is shared across all callers.
        bindProvider(ProductLineItemUpdateProvider.class).to(ProductLineItemUpdateProviderImpl.class).in(Singleton.class);
    }
}
