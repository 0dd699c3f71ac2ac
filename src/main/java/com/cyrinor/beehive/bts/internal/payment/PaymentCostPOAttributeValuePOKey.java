package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key implementation.
 */
public class PaymentCostPOAttributeValuePOKey extends AttributeValuePOKey
{
    /**
     * uid for serializable classes: {@value}.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * No-arg constructor.
	 */
    public PaymentCostPOAttributeValuePOKey()
    {
        super();
    }

    /**
     * Constructor with attributes.
     * 
     * @param ownerID the owner id
     * @param name the name
     * @param localeID the locale id
     */
    public PaymentCostPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // The argument order is owner ID, name, locale ID. The factory builds the owner ID from
        // the owner's UUID.
        super(ownerID, name, localeID);
    }

}
