package com.cyrinor.beehive.core.internal.currency;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * @generated
 * @abstracttype
 */
public class BasicExchangeRateServiceConfigPOAttributeValuePOKey extends AttributeValuePOKey  {

    /**
     * This serial version UId is necessary to serialize this object.
     * @generated
     */
    private static final long serialVersionUID = 1L;

    /**
     * Basic constructor: it is used from BDL/JDM for creating instances of the key.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOAttributeValuePOKey()
    {

    }

    /**
     * Generated constructor. Calls the Finder Attributes parent constructor.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOAttributeValuePOKey(final String ownerID, final String name, final String localeID)
    {
    super(ownerID, name, localeID);
    }

}
