/*
 * Sets up, in the naming module's configure step, one singleton custom attribute names provider,
 * four price provider bindings and one entry in a Guice set of business object repository
 * factories. The four price bindings share one interface and differ only by registered name and
 * qualifier, so each new fallback needs a name and qualifier of its own.
 */
package com.cyrinor.beehive.xcs.internal.modules;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceProvider;
import com.cyrinor.beehive.xcs.capi.product.ProductFilteredCustomAVNamesProvider;
import com.cyrinor.beehive.xcs.internal.price.ProductListPriceProviderImpl;
import com.cyrinor.beehive.xcs.internal.price.ScaledProductPriceProviderImpl;
import com.cyrinor.beehive.xcs.internal.price.UserGroupProductPriceProviderImpl;
import com.cyrinor.beehive.xcs.internal.product.ProductFilteredCustomAVNamesProviderImpl;
import com.cyrinor.component.repository.internal.RepositoryBORepositoryImpl;
import com.google.inject.multibindings.Multibinder;

import javax.inject.Singleton;

/**
 * Module to bind additional providers, such as the custom attribute names provider
 * and the product price providers.
 */
public class XcsAdditionalModule extends AbstractNamingModule
{
    /**
     * {@inheritDoc}
     */
    @Override
    protected void configure()
    {
        // Singleton scope means the injector creates this implementation once and gives the same
        // instance to every consumer of this binding.
        bindProvider(ProductFilteredCustomAVNamesProvider.class).to(
                        ProductFilteredCustomAVNamesProviderImpl.class).in(Singleton.class);

        // price providers: default, primary and fallbacks
        bindProvider(ProductPriceProvider.class).to(UserGroupProductPriceProviderImpl.class).in(Singleton.class);
        // The unnamed binding above and this Primary binding both resolve to
        // UserGroupProductPriceProviderImpl; the extra name and qualifier let a consumer ask for
        // the primary provider explicitly.
        bindProvider(ProductPriceProvider.class, "ProductPriceProvider_Primary",
                        named("Primary")).to(UserGroupProductPriceProviderImpl.class).in(
                        Singleton.class);
        bindProvider(ProductPriceProvider.class, "ProductPriceProvider_Fallback1",
                        named("Fallback1")).to(ScaledProductPriceProviderImpl.class).in(
                        Singleton.class);
        // Nothing in this module ranks Primary, Fallback1 and Fallback2 against each other; the
        // qualifier names are the only thing tying the three together.
        bindProvider(ProductPriceProvider.class, "ProductPriceProvider_Fallback2",
                        named("Fallback2")).to(ProductListPriceProviderImpl.class).in(
                        Singleton.class);

        // the repositories of the domains, at the business object engine
        Multibinder.newSetBinder(binder(), BusinessObjectRepositoryFactory.class)
                        .addBinding().to(RepositoryBORepositoryImpl.Factory.class);
    }
}
