/*
 * Primary key for a process's attribute values, made from the owner UUID, attribute name and
 * locale ID and held by the inherited key type.
 */
package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class ProcessPOAttributeValuePOKey extends AttributeValuePOKey
{

	private static final long serialVersionUID = 1L;

	public ProcessPOAttributeValuePOKey()
	{
	}

	/**
	 * The factory's create method builds this key from the owning process's UUID.
	 */
	public ProcessPOAttributeValuePOKey(String ownerUUID, String name, String localeID)
	{
		super(ownerUUID, name, localeID);
	}

}
