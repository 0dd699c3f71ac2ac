package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Key class for the service line item AttributeValue entity
 *
 */
public  class ServiceLineItemPOAttributeValuePOKey extends 	AttributeValuePOKey
{
	/**
	 * Fixed version for serialized keys.
	 */
	private static final long serialVersionUID = 1L;
    
	/**  Constructor */
	public ServiceLineItemPOAttributeValuePOKey()
	{
    }

  	/**  Constructor */
  	public ServiceLineItemPOAttributeValuePOKey(String ownerID, String name, String localeID)
	{
 		// The key is the triple of owner ID, attribute name and locale ID.
 		super(ownerID,name,localeID);
    }

}
