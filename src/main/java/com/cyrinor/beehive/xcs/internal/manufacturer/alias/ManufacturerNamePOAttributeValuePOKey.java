package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 *
 * This class is the primary key class for instances of <CODE>ManufacturerNamePOAttributeValuePO</CODE>.
 *
 */
public class ManufacturerNamePOAttributeValuePOKey extends AttributeValuePOKey
{
    /**
     * The serialVersionUID required by Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Created a new instance of ManufacturerNamePOAttributeValuePOKey.
     * This constructor is only needed for deserialization.
     */
    public ManufacturerNamePOAttributeValuePOKey()
    {
        // This leaves the owner, name and locale parts unset and exists only so deserialization
        // can build the object.
        super();
    }

    /**
     * This constructor creates a new instance of ManufacturerNamePOAttributeValuePOKey.
     * @param ownerID The ownerID of the primary key
     * @param name The name of the primary key
     * @param localeID The localeID of the primary key
     */
    public ManufacturerNamePOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // The order is owner UUID, attribute name, locale ID; the factory passes them in this
        // order.
        super(ownerID,name,localeID);
    }
}
