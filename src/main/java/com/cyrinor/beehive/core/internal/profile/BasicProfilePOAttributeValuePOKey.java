package com.cyrinor.beehive.core.internal.profile;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * Composite key of owner ID, attribute name and locale ID. The same name may appear once per
 * locale ID for a single owner.
 */
public class BasicProfilePOAttributeValuePOKey extends AttributeValuePOKey
{
	/**
	 * the serial version UID
	 */
	private static final long serialVersionUID = 1L;
	/**
		* BasicProfilePOAttributeValuePOKey constructor.
		*/
	public BasicProfilePOAttributeValuePOKey()
	{
		super();
	}

	/**
	* BasicProfilePOAttributeValuePOKey constructor.
	*
	* @param aOwnerID
	* @param aName
	* @param aLocaleID
	*/
	public BasicProfilePOAttributeValuePOKey(String aOwnerID, String aName, String aLocaleID)
	{
		super(aOwnerID, aName, aLocaleID);
	}
}
