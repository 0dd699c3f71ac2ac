package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key data object of {@link BasketPOAttributeValuePO}.
 * @see AttributeValuePOKey
 */
public class BasketPOAttributeValuePOKey 
    extends AttributeValuePOKey
{
    /**
     * A unique serializable UID for the Java class, which remains constant over time for all versions of classes 
     * that can be considered serialization-compatible. 
     * 
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public BasketPOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Constructor using the owner id, name and locale id
     * 
     * @param ownerID unique identifier of the owning object
     * @param name name of the attribute value
     * @param localeID locale id of the attribute value
     */
    public BasketPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // All three parts identify one value: the same name in two locales, or under two baskets,
        // gives distinct keys.
        super(ownerID, name, localeID);
    }
}
