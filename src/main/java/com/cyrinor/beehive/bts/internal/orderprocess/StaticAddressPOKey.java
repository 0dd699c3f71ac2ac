package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key for the class StaticAddressPO. 
 */
@SuppressWarnings("serial")
public class StaticAddressPOKey extends ExtensibleObjectPOKey
{
	/**
	* Creates an empty key.
	*/
	public StaticAddressPOKey()
	{
		super();
	}


	/**
	* Creates a new key with the given parameters.
	* 
	* @param UUID the active classes UUID to set
	*/
	public StaticAddressPOKey(String UUID)
	{
		// The UUID alone identifies the address. It is the same value that
		// StaticAddressPOFactory.create passes in.
		super(UUID);
	}


   /**
	* The serial version UID.
	*/
	private static final long serialVersionUID = 1L;
}
