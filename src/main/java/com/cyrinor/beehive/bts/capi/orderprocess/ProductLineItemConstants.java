package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 * Constants related to ProductLineItems.
 *
 */
public interface ProductLineItemConstants
{
	/** Attribute value name for the name of the shipping method for this product line item. */
	public static final String SHIPPING_METHOD_DISPLAY_NAME_AV = "ShippingMethodDisplayName";
}
