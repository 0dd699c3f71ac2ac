package com.cyrinor.component.address.orm.capi;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key of an {@link AddressPO}, consisting only of its UUID.
 */
public class AddressPOKey extends ExtensibleObjectPOKey
{
    /**
     * serialVersionUID of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a key without UUID.
     */
    public AddressPOKey()
    {
        super();
    }

    /**
     * @param UUID the UUID of the address
     */
    public AddressPOKey(String UUID)
    {
        super(UUID);
    }
}
