package com.cyrinor.beehive.core.internal.currency;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * @generated
 * @abstracttype
 */
public class BasicExchangeRateServiceConfigPOKey extends ExtensibleObjectPOKey  {

    /**
     * This serial version UId is necessary to serialize this object.
     * @generated
     */
    private static final long serialVersionUID = 1L;

    /**
     * Basic constructor: it is used from BDL/JDM for creating instances of the key.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOKey()
    {

    }

    /**
     * Generated constructor. Calls the Finder Attributes parent constructor.
     * @generated
     */
    public BasicExchangeRateServiceConfigPOKey(final String UUID)
    {
    super(UUID);
    }

}
