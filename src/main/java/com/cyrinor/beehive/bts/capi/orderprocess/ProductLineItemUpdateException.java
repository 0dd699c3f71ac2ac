package com.cyrinor.beehive.bts.capi.orderprocess;

/**
 * Class encapsulating a ProductLineItem update exception.
 */

public class ProductLineItemUpdateException extends Exception
{
	/**
	 * Creates the exception with the given message.
	 * @param s the detail message
	 */
	public ProductLineItemUpdateException(String s)
	{
		// Message only; this class offers no constructor that takes a cause.
		super(s);
	}
}
