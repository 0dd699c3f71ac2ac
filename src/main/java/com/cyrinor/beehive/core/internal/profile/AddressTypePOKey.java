/*
 * Primary key of an address type record, built from a single UUID string.
 */
package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

public class AddressTypePOKey extends ExtensibleObjectPOKey {
    private static final long serialVersionUID = 1L;

    public AddressTypePOKey() {
        super();
    }

    public AddressTypePOKey(String UUID) {
        super(UUID);
    }
}
