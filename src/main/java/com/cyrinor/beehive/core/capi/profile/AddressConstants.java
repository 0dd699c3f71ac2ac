package com.cyrinor.beehive.core.capi.profile;

/**
 * Common constants, able to be used for any implementation
 * of addresses.
 *
 */
public interface AddressConstants extends DataSheetConstants
{
	/**
	 * Name of the attribute defining a profile attribute value to hold
	 * the default address.
	 */
	String DEFAULT_ADDRESS_NAME = "Default Address";

	/**
	 * The unique identifier for the serviceToAddress in the shoppingCart.
	 */
	String SERVICE_TO_ADDRESS_ID = "ServiceToAddressID";
	/**
	 * This key name sits next to SERVICE_TO_ADDRESS_ID. The flags below are distinct powers of
	 * two, so they combine with bitwise OR. NONE here hides the inherited DataSheetConstants.NONE,
	 * and both are zero.
	 */
	String SERVICE_TO_ADDRESS_FLAG = "ServiceToAddressFlag";

	/**
	 * Flag to mark an address unused.
	 */
	int NONE = 0;

	/**
	 * invoice to
	 */
	int INVOICE_TO = 1;

	/**
	 * ship to (destination)
	 */
	int SHIP_TO = 2;

	/**
	 * ship from (shipper, source)
	 */
	int SHIP_FROM = 4;

	/**
	 * service to
	 */
	int SERVICE_TO = 8;

	/**
	 * install to
	 */
	int INSTALL_TO = 16;
	
	/**
	 * Store address
	 */
	int STORE_ADDRESS = 32;

}
