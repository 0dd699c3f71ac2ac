package com.cyrinor.beehive.bts.internal.orderprocess;

/**
 * Key class for the service line item entity
 */
public  class ServiceLineItemPOKey extends 	LineItemPOKey
{
	private static final long serialVersionUID = 1L;

	/**  Constructor */
	public ServiceLineItemPOKey()
	{
    }

  	/**  Constructor */
  	public ServiceLineItemPOKey(String UUID)
	{
 		// A service line item is keyed by its UUID alone.
 		super(UUID);
    }

}
