package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.profile.Address;

/**
 * A StaticAddress represents a non-changeable address. Objects are
 * only created only while adding a new product to a Basket that needs
 * to be assigned with a ship-from address.
 */

public interface StaticAddress extends Address, ExtensibleObject
{

	/**
	 * Sets the address ID; a static address is meant to stay unchanged once it is created.
	 */
	public void setAddressID(String value);

	/**
	 * Returns the oid of the LineItemCtnr.
	 *
	 * @return the LineItemCtnr oid.
	 */
	public String getLineItemCtnrID();

	public LineItemCtnr getLineItemCtnr();

	/**
	 * Binds the address to its container, which getLineItemCtnrID then reports.
	 */
	public void setLineItemCtnr(LineItemCtnr value);
}
