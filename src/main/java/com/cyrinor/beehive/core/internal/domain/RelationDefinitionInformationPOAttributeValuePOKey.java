package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key for persistent object of type 
 * {@link RelationDefinitionInformationPOAttributeValuePO}.
 *
 */
public class RelationDefinitionInformationPOAttributeValuePOKey extends AttributeValuePOKey
{
    /**
     * Version timestamp for this object (serialization).
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new key with default (null) values.
     */
    public RelationDefinitionInformationPOAttributeValuePOKey()
    {
    }

    /**
     * Creates a new key with the given values.
     *@param  ownerID     value of primary key attribute.
     *@param  name        value of primary key attribute.
     *@param  localeID    value of primary key attribute.
     */
    public RelationDefinitionInformationPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // All three parts are passed to AttributeValuePOKey in owner, name, locale order. Swapping
        // name and localeID yields a different key.
        super(ownerID, name, localeID);
    }
}
