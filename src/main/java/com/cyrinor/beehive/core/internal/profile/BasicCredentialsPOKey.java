/*
 * Primary key type for BasicCredentialsPO; BasicCredentialsPOFactory wraps a UUID string in it to
 * create, find or remove credentials.
 */
package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

public class BasicCredentialsPOKey extends PersistentObjectPOKey
{
	private static final long serialVersionUID = 1L;

	/**
		* BasicCredentialsPOKey constructor.
		*/
	public BasicCredentialsPOKey()
	{
		super();
	}

	/**
	* BasicCredentialsPOKey constructor.
	*
	* @param aUUID
	*/
	public BasicCredentialsPOKey(String aUUID)
	{
		// The UUID here is the one that BasicCredentialsPOFactory.create receives or generates.
		super(aUUID);
	}
}
