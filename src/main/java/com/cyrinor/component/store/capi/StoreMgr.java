package com.cyrinor.component.store.capi;

import com.cyrinor.beehive.core.capi.profile.Address;

/**
 * Resolves stores.
 */
public interface StoreMgr
{
    /**
     * Returns the address of a store.
     *
     * @param storeID the ID (UUID) of the store
     * @return the address of the store, <code>null</code> if there is no store of that ID
     */
    Address resolveStoreByID(String storeID);
}
