package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * The primary key class for a basket AddressPO's attribute values.
 */
public class BasketAddressPOAttributeValuePOKey extends AttributeValuePOKey 
{
    /**
     * The serialVersionUID of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty primary key for a basket AddressPO's attribute value.
     */
    public BasketAddressPOAttributeValuePOKey()
    {
        // Leaves owner, name and locale unset; create always uses the three-argument form.
        super();
    }

    /**
     * Creates a primary key for a basket addressPO's AttributeValue.
     * 
     * @param owner the key of the persistent object to which the attribute value belongs
     * @param name the name of the persistent object
     * @param locale the locale of the AttributeValue
     */
    public BasketAddressPOAttributeValuePOKey(String owner, String name, String locale)
    {
        // Argument order is owner, name, locale; the factory passes the owner's UUID first, so
        // swapping them builds a different key.
        super(owner, name, locale);
    }
}
