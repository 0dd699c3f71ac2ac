package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 * Constants related to ServiceLineItems
 */
public interface ServiceLineItemConstants
{
	/** Name of a ServiceLineItem for Shipping */
	public static final String SHIPPING = "Shipping";

	/** Name of a ServiceLineItem for Handling */
	public static final String HANDLING = "Handling";

	/** Name of a ServiceLineItem for PaymentMethodCost */
	public static final String PAYMENT_METHOD_COST = "PaymentMethodCost";
}
