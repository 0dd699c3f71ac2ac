package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 * Constants used in queries
 */

public interface OrderProcessQueryConstants
{
	/**
	 * Marker for a query parameter that is not used.
	 */
	public final static int QUERY_NOTUSED = -1;
}
