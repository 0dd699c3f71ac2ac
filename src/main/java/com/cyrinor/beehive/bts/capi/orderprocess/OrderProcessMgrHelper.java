package com.cyrinor.beehive.bts.capi.orderprocess;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * Class to resolve the OrderProcessMgr instance automatically, based on the given
 * LineItemCtnr. When an object is used independent from its life cycle state, but
 * capability of the states is still needed.
 */
public abstract class OrderProcessMgrHelper
{

	/**
	 * Resolves the OrderProcessMgr to use for a given LineItemCtnr.
	 *
	 * @param ctnr LineItemCtnr to resolve instance
	 *
	 * @return OrderProcessMgr fitting to the container
	 *
	 * @exception SystemException Resolution failed
	 */
	public static OrderProcessMgr getOrderProcessMgr(LineItemCtnr ctnr) throws SystemException
	{
		// Container type 2 is the only value mapped to FulfillmentMgr.
		String managerType;
		switch (ctnr.getLineItemCtnrType())
		{
			// fulfillment container type
			case 2:
				managerType = "FulfillmentMgr";
				break;
			// Every other container type, including values unknown here, resolves to BasketMgr
			// rather than failing.
			default:
				managerType = "BasketMgr";
		}
		// The cast assumes both registered managers implement OrderProcessMgr.
		return (OrderProcessMgr) NamingMgr.getInstance().lookupManager(managerType);
	}
}
