package com.cyrinor.beehive.xcs.capi.price;

/**
 * This interface defines constants used in price related classes
 */
public interface PriceConstants
{
	/**
	 * Key for scaled prices.
	 */
	String SCALED_PRICE = "ScaledPrice";

	/** constant defined for price type registry name */
   String PRICE_TYPE_REGISTRY = "priceTypeRegistry";

	/**
	 * These names act as plain string keys. Changing one changes what every user of the constant
	 * matches against.
	 */
	String SALE_PRICE_TYPE = "SalePrice";

	String LIST_PRICE_TYPE = "ListPrice";

	String COST_PRICE_TYPE = "CostPrice";

	String PRICE_TYPE_GROUP = "PriceList";

	/**
	 * Name of the context product object.
	 */
	String CONTEXT_PRODUCT = "ContextProduct";
	
}
