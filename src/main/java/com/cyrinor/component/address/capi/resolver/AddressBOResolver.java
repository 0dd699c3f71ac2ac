package com.cyrinor.component.address.capi.resolver;

import com.cyrinor.component.address.capi.AddressBO;

/**
 * Resolves the business object of an address from its URN or address ID.
 */
public interface AddressBOResolver
{
    /**
     * @param urn the URN or address ID
     * @return the address business object, or <code>null</code> if there is no such address
     */
    public AddressBO resolve(String urn);
}
