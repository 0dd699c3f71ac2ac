package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.component.address.orm.capi.AddressPOKey;

/**
 * The primary key class for the basket address persistent object
 */
public class BasketAddressPOKey extends AddressPOKey 
{
    /**
     * serialVersionUID of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty primary key basket address persistent object
     */
    public BasketAddressPOKey()
    {
        // Leaves the UUID unset; create always uses the one-argument form.
        super();
    }
    /**
     * Creates a primary key for a basket address persistent object
     *
     * @param UUID the UUID of the primary key
     */
    public BasketAddressPOKey(String UUID)
    {
        // The UUID alone identifies a basket address; domain and basket play no part in the key.
        super(UUID);
    }
}
