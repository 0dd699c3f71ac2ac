package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key of a BasicProfilePO, a single UUID. Unlike the credentials key, it extends
 * ExtensibleObjectPOKey.
 */
public class BasicProfilePOKey extends ExtensibleObjectPOKey
{
	/**
	 * the serial version UID
	 */
	private static final long serialVersionUID = 1L;
	/**
		* BasicProfilePOKey constructor.
		*/
	public BasicProfilePOKey()
	{
		super();
	}

	/**
	* BasicProfilePOKey constructor.
	*
	* @param aUUID
	*/
	public BasicProfilePOKey(String aUUID)
	{
		super(aUUID);
	}
}
