/*
 * Primary key for attribute values of a payment service configuration, made of owner ID, attribute
 * name and locale ID. All key state and behavior are inherited from AttributeValuePOKey.
 */
package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * PaymentServiceConfigurationPOAttributeValuePOKey Key
 */
public  class PaymentServiceConfigurationPOAttributeValuePOKey extends AttributeValuePOKey
{
	/**
	 * serialVersionUID for Serializable
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Default Constructor.
     */
    public PaymentServiceConfigurationPOAttributeValuePOKey()
    {
    		super();
    }
    /**
     * Primary Key constructor.
     */
    public PaymentServiceConfigurationPOAttributeValuePOKey(String ownerID, String attributeName, String localeID)
    {
        // The arguments go to the superclass in the same order: owner, attribute name, locale.
        super(ownerID, attributeName, localeID);
    }
}
