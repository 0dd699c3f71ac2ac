/*
 * Primary key for an application attribute value, built from the owner's ID, the attribute name
 * and a locale ID, all passed unchanged to AttributeValuePOKey.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class ApplicationPOAttributeValuePOKey extends AttributeValuePOKey
{

    private static final long serialVersionUID = 1L;

    /**
     * Constructs the new primary key.
     */
    public ApplicationPOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Constructs the new primary key.
     */
    public ApplicationPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        super(ownerID, name, localeID);
    }
}
