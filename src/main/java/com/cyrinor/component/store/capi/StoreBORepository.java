package com.cyrinor.component.store.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

/**
 * The repository of the stores of a repository (domain).
 */
public interface StoreBORepository extends BusinessObjectRepository
{
    /**
     * @param storeID the ID of the store
     * @return the store, <code>null</code> if there is none of that ID
     */
    StoreBO getStoreBOByID(String storeID);
}
