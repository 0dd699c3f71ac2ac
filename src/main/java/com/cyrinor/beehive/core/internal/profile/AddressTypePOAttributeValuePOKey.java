package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Composite key of owner UUID, attribute name and locale ID, passed in that order to the
 * superclass.
 */
public class AddressTypePOAttributeValuePOKey extends AttributeValuePOKey {
    private static final long serialVersionUID = 1L;

    public AddressTypePOAttributeValuePOKey() {
        super();
    }

    public AddressTypePOAttributeValuePOKey(String anUUID, String aName,
                    String aLocaleID) {
        super(anUUID, aName, aLocaleID);
    }
}
