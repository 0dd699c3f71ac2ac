package com.cyrinor.beehive.bts;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedProductLineItemImpl;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.items.ComputedServiceLineItemImpl;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.bts.capi.payment.calculation.ComputedPaymentInstrumentItemImpl;
import com.cyrinor.beehive.bts.internal.orderprocess.basket.BasketLRUCache;
import com.cyrinor.beehive.bts.internal.payment.PaymentConfigurationLRUCache;
import com.cyrinor.beehive.bts.internal.payment.service.PaymentZeroService;
import com.cyrinor.beehive.cache.capi.common.Cache;
import com.cyrinor.beehive.cache.capi.engine.CacheEngine;
import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.foundation.capi.spreadsheet.orm.ComputedItemTypesRegistry;

import java.util.Properties;

public class BTSCartridge extends Cartridge {

    /**
     * Read once in onInitHook and applied in onPreloadCache. It is 0 when the property is missing
     * or is not a valid int.
     */
    private int basketCacheSize;

    /**
     * Returns the name of this {@link com.cyrinor.beehive.core.capi.cartridge.Cartridge cartridge}.
     * 
     * @return The name of the cartridge is returned
     */
    public String getName()
    {
        return "bts";
    }

    /**
     * Reads the basket cache size and registers the computed item types.
     * 
     * @param props The properties the Cartridge is initialized with
     */
    @Override
    public void onInitHook(final Properties props) throws LifecycleListenerException
    {
        super.onInitHook(props);

        try {
            // The "0" default keeps the lookup from returning null. Values such as "abc", " 10" or
            // "3000000000" (beyond int range) throw NumberFormatException, which sets the size to
            // 0. Negative numbers pass through unchanged.
            basketCacheSize = Integer.valueOf(props.getProperty("cyrinor.cartridges.bts.basket.cache.size", "0"));
        }
        catch (NumberFormatException nfe) {
            basketCacheSize = 0;
        }

        // Set up ORM mapping necessary for storage of computed items
        ComputedItemTypesRegistry.registerType(ComputedProductLineItemImpl.class);
        // Registers the three computed item types with the spreadsheet ORM registry so that items
        // of these classes can be stored.
        ComputedItemTypesRegistry.registerType(ComputedServiceLineItemImpl.class);
        ComputedItemTypesRegistry.registerType(ComputedPaymentInstrumentItemImpl.class);
    }

    @Override
    public void onStartupHook() throws LifecycleListenerException
    {
        // Update PaymentService registry with PaymentZeroService implementation
        PaymentServiceMgr paymentServiceMgr = NamingMgr.getManager(PaymentServiceMgr.class);
        // Registers the zero payment service with PaymentServiceMgr before the base class startup
        // hook runs.
        paymentServiceMgr.registerPaymentService(PaymentZeroService.class);

        super.onStartupHook();
    }

    /**
     * Sets the size of the basket LRU cache.
     * 
     * @return <b>true</b> if the super class preloaded its caches successfully or <b>false</b> if not.
     */
    @Override
    public boolean onPreloadCache()
    {
        // If the base preload fails, the basket cache size is not applied and false is passed on.
        if (!super.onPreloadCache()) {
            return false;
        }

        // Uses the size read at init, which may be 0. What 0 means is up to BasketLRUCache.
        BasketLRUCache.getInstance().setCacheSize(basketCacheSize);

        return true;
    }

    /**
     * Invokes the onFlushCache method of the super class (Cartridge) and then calls the clearLRUCaches method to clear
     * all cached items.
     * 
     * @return <b>true</b> if the caches were successfully flushed or <b>false</b> if not.
     */
    @Override
    public boolean onFlushCache()
    {
        // If the base flush fails, the LRU caches of this cartridge are not cleared.
        if (!super.onFlushCache()) {
            return false;
        }

        clearLRUCaches();
        return true;
    }

    /**
     * Clears all caches cached by this cartridge
     */
    private void clearLRUCaches()
    {
        // Any exception is logged and swallowed, so onFlushCache still returns true. If clearing
        // the basket cache fails, the payment configuration cache is skipped.
        try {
            BasketLRUCache.getInstance().clear();
            Logger.debug(this, "Cleared BasketLRUCache.");

            PaymentConfigurationLRUCache cache = getCache();
            if (cache != null) {
                cache.clear();
                Logger.debug(this, "Cleared PreferenceDefinitionLRUCache.");
            }
        }
        catch (Exception ex) {
            Logger.error(this, "Error clearing caches.", ex);
        }
    }

    /**
     * Returns null when the CacheEngine has no cache of that name. A cache of another type raises
     * ClassCastException, which clearLRUCaches catches.
     */
    private PaymentConfigurationLRUCache getCache()
    {
        NamingMgr nmgr = NamingMgr.getInstance();
        ComponentMgr cm = nmgr.getManager(ComponentMgr.class);

        CacheEngine engine = (CacheEngine) cm.getGlobalComponentInstance("CacheEngine");
        Cache cache = engine.getCache("PaymentConfigurationLRUCache");

        // Cast to type PaymentConfigurationLRUCache
        if (cache != null) {
            return (PaymentConfigurationLRUCache) cache;
        }

        return null;
    }
}
