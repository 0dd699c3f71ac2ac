/*
 * Configures the injection wiring for BTS. Each manager and provider interface for baskets,
 * fulfillment, state definitions, tax, payment, address resolution and shipping configuration is
 * mapped to its implementation class, most in singleton scope. Guice multibinders add
 * BasketMgrImpl to the SessionObserver set and OrderCheckAuditor to the Auditor set.
 */
package com.cyrinor.beehive.bts.internal.modules;

import com.google.inject.multibindings.Multibinder;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketQueryMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.FulfillmentQueryMgr;
import com.cyrinor.beehive.bts.capi.payment.PaymentAuthorizationStrategy;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceSelectionStrategy;
import com.cyrinor.beehive.bts.capi.payment.PaymentSitesProvider;
import com.cyrinor.beehive.bts.capi.shipping.MultipleShippingConfigProvider;
import com.cyrinor.beehive.bts.capi.state.StateDefinitionMgr;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.bts.internal.impex.ImportStateDefinitionMgr;
import com.cyrinor.beehive.bts.internal.orderprocess.AddressBOResolverImpl;
import com.cyrinor.beehive.bts.internal.orderprocess.AddressResolverImpl;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketMgrImpl;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketQueryMgrImpl;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.FulfillmentMgrImpl;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.FulfillmentQueryMgrImpl;
import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderCheckAuditor;
import com.cyrinor.beehive.bts.internal.payment.DefaultPaymentSitesProviderImpl;
import com.cyrinor.beehive.bts.internal.payment.PaymentAuthorizationStrategyImpl;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceMgrImpl;
import com.cyrinor.beehive.bts.internal.payment.PaymentServiceSelectionStrategyImpl;
import com.cyrinor.beehive.bts.internal.shipping.MultipleShippingConfigProviderImpl;
import com.cyrinor.beehive.bts.internal.state.StateDefinitionMgrImpl;
import com.cyrinor.beehive.bts.internal.tax.TaxMgrImpl;
import com.cyrinor.beehive.bts.pipelet.orderprocess.basket.AddressResolver;
import com.cyrinor.beehive.core.capi.license.Auditor;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.request.SessionObserver;
import com.cyrinor.component.address.capi.resolver.AddressBOResolver;

import javax.inject.Singleton;

/**
 * This class declares all bindings and customizations for the naming module for
 * BTS.
 */

public class BtsNamingModule extends AbstractNamingModule {
    /**
     * Implementation of the <code>configure()</code> method defined in
     * <code>AbstractModule</code>.
     */
    @Override
    protected void configure() {
        // Register the BasketMgr
        bindManager(BasketMgr.class).to(BasketMgrImpl.class);
        // The singleton scope is set on the implementation class itself rather than on the
        // BasketMgr binding. A plain Guice link to BasketMgrImpl, such as the session observer
        // added below, then resolves to this one shared instance instead of creating a second one.
        bind(BasketMgrImpl.class).in(Singleton.class);
        // Query access to baskets has its own manager, bound apart from BasketMgr.
        bindManager(BasketQueryMgr.class).to(BasketQueryMgrImpl.class)
                .in(Singleton.class);

        // Fulfillment is split the same way: this query manager is bound before the FulfillmentMgr
        // it works beside.
        bindManager(FulfillmentQueryMgr.class).to(FulfillmentQueryMgrImpl.class)
                .in(Singleton.class);

        // Register the FulfillmentMgr; line item selections resolve their items through it
        bindManager(FulfillmentMgr.class).to(FulfillmentMgrImpl.class).in(Singleton.class);

        // ImportStateDefinitionMgr, bound at the end of this method, is a separate binding and is
        // not reached through this interface.
        bindManager(StateDefinitionMgr.class).to(StateDefinitionMgrImpl.class)
            .in(Singleton.class);

        // Register the tax manager
        bindManager(TaxMgr.class).to(TaxMgrImpl.class).in(Singleton.class);

        // Register payment service related subsystems
        bindManager(PaymentServiceMgr.class).to(PaymentServiceMgrImpl.class).in(Singleton.class);
        
        // Both payment strategies are bound as providers with one shared instance each.
        bindProvider(PaymentAuthorizationStrategy.class).to(PaymentAuthorizationStrategyImpl.class).
        in(Singleton.class);
        
        bindProvider(PaymentServiceSelectionStrategy.class).to(PaymentServiceSelectionStrategyImpl.class).
        in(Singleton.class);
        
        // This binding carries the name "PaymentSitesProvider.Default", so a lookup must use that
        // name as well as the type to reach this implementation.
        bindProvider(PaymentSitesProvider.class, "PaymentSitesProvider.Default").
        to(DefaultPaymentSitesProviderImpl.class).in(Singleton.class);
        
        // Add session observers
        Multibinder<SessionObserver> sessionObservers = Multibinder.newSetBinder(binder(), SessionObserver.class);
        // Guice merges set bindings for the same type across modules, so this adds BasketMgrImpl
        // to one shared Set of SessionObserver instead of replacing other entries.
        sessionObservers.addBinding().to(BasketMgrImpl.class);

        // Add auditor
        Multibinder<Auditor> auditors = Multibinder.newSetBinder(binder(), Auditor.class);
        // OrderCheckAuditor joins the Auditor set in the same way, alongside any auditors that
        // other modules contribute.
        auditors.addBinding().to(OrderCheckAuditor.class);
        
        // Resolves the address URNs of line items and containers.
        bind(AddressBOResolver.class).to(AddressBOResolverImpl.class).in(Singleton.class);

        // The default ship-to address of a user and the multiple shipping configuration.
        bindProvider(AddressResolver.class).to(AddressResolverImpl.class).in(Singleton.class);
        // Both bindings in this group have one instance each, and AddressResolver is bound through
        // bindProvider, not bindManager.
        bindProvider(MultipleShippingConfigProvider.class).to(MultipleShippingConfigProviderImpl.class).in(Singleton.class);

        // Bind import bindings
        bind(ImportStateDefinitionMgr.class).in(Singleton.class);
    }
}
