/*
 * Primary key for address attribute values, made of the owner UUID, attribute name and locale ID;
 * both constructors only pass their arguments through to AttributeValuePOKey.
 */
package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class BasicAddressPOAttributeValuePOKey extends AttributeValuePOKey
{
    private static final long serialVersionUID = 1L;

    /**
     * basic constructor
     */
    public BasicAddressPOAttributeValuePOKey()
    {
        super();
    }

    public BasicAddressPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        super(ownerID, name, localeID);
    }
}
