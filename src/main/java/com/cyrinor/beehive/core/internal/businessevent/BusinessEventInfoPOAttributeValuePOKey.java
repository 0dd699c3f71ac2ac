/*
 * Primary key of a business event info's attribute value, passing owner ID, name and locale ID
 * unchanged to AttributeValuePOKey.
 */
package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class BusinessEventInfoPOAttributeValuePOKey
	extends AttributeValuePOKey
{
	private static final long serialVersionUID = 1L;

	public BusinessEventInfoPOAttributeValuePOKey()
	{
		super();
	}
	
	public BusinessEventInfoPOAttributeValuePOKey(java.lang.String ownerID, java.lang.String name, java.lang.String localeID)
	{
		super(ownerID, name, localeID);
	}
}
