package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Primary key for the class StaticAddressPOAttributeValuePO. 
 */
@SuppressWarnings("serial")
public class StaticAddressPOAttributeValuePOKey extends AttributeValuePOKey
{
	/**
	* Creates an empty key.
	*/
	public StaticAddressPOAttributeValuePOKey()
	{
		super();
	}


	/**
	* Creates a new key with the given parameters.
	* 
	* @param ownerID the ID of the owning object
	* @param name the attribute name
	* @param localeID the locale ID
	*/
	public StaticAddressPOAttributeValuePOKey(String ownerID, String name, String localeID)
	{
		// Owner ID, attribute name and locale ID together form the key. The factory's create
		// passes the owner's UUID as ownerID.
		super(ownerID, name, localeID);
	}


   /**
	* The serial version UID.
	*/
	private static final long serialVersionUID = 1L;
}
