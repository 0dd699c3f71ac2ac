package com.cyrinor.component.store.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * The business object of a store (a shop or warehouse location).
 */
public interface StoreBO extends BusinessObject
{
}
