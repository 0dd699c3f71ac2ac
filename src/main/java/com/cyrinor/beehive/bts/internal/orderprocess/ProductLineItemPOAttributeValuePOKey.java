package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * This class represents the primary key for the attribute values of the ProductLineItemPO object.
 * It extends AttributeValuePOKey.
 */
public class ProductLineItemPOAttributeValuePOKey extends AttributeValuePOKey
{
    /**
     * <p>Needed for serialization</p>
     * <p>All Serializable objects should have a serialVersionUID to control
     * the serialization between different versions of an object.</p>
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs an empty instance of ProductLineItemPOAttributeValuePOKey for Serialization
     */
    public ProductLineItemPOAttributeValuePOKey()
    {
        // Serialization uses this no-argument form. The key parts are restored afterwards.
        super();
    }
    
    /**
     * Constructs a new instance of ProductLineItemPOAttributeValuePOKey
     * @param ownerId String with the owner id of this key
     * @param name String with the name of the current key
     * @param localeId String with the locale id for a new key
     */
    public ProductLineItemPOAttributeValuePOKey(String ownerId, String name, String localeId)
    {
        // The three parts are passed unchanged to AttributeValuePOKey. Owner id, name and locale
        // id together form the primary key of one attribute value of a ProductLineItemPO.
        super(ownerId, name, localeId);
    }
}
